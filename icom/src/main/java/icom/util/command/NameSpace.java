/*
 * Holds shared string constants: a register name, lookup keys, state names, command and action
 * names, panel identifiers and names for focus, closing and renaming of project and schema panels.
 */
package icom.util.command;

/** The NameSpace contains keys and labels of components, actions and tools,
 * menus and submenus.
 * */
public class NameSpace{
	
	
	/**
	 * Register in which CommandBridge stores the types a value provider should supply, just before
	 * asking it.
	 */
	public static final String EXPECTED_ITEM_TYPES = "EXPECTED_ITEM_TYPES";
	
	
	/**
	 * Dotted lookup keys, not the values themselves: the project directory, window title,
	 * workspace image and the busy and not-busy images.
	 */
	public static final String PROJECT_DIR_KEY = "WorkSpace.projects.dir";
	public static final String APP_TITLE = "WorkSpace.title";
	public static final String WORKSPACE_ICON = "WorkSpace.image";
	public static final String BUSY_ICON = "StatusBar.images.busy";
	public static final String FREE_ICON = "StatusBar.images.notbusy";
	/**
	 * Action name of the exit command.
	 */
	public static final String	EXIT_ACTION	=	"Exit";
	
	/**
	 * State names for CommandModule.setState; APP_DEFAULT is the state main enables after showing
	 * the window.
	 */
	public static final String APP_DEFAULT_STATE = "APP_DEFAULT";
	public static final String PROJECT_PANEL_DEFAULT_STATE = "PROJECT_PANEL_DEFAULT";
	
	/**
	 * Command names covering project, schema and edit operations.
	 */
	public static final String NEW_PROJECT_COMM_NAME = "NewProject";
	public static final String OPEN_PROJECT_COMM_NAME = "OpenProject";
	public static final String CLOSE_PROJECT_COMM_NAME = "CloseProject";
	public static final String SAVE_PROJECT_COMM_NAME = "SaveProject";
	public static final String EXPORT_PROJECT_COMM_NAME = "ExportProject";
	public static final String SAVEAS_PROJECT_COMM_NAME = "SaveAsProject";
	public static final String NEW_SCHEMA_COMM_NAME = "NewSchema";
	public static final String OPEN_SCHEMA_COMM_NAME = "OpenSchema";
	public static final String SAVE_SCHEMA_COMM_NAME = "SaveSchema";
	public static final String SAVEAS_SCHEMA_COMM_NAME = "SaveAsSchema";
	public static final String CLOSE_SCHEMA_COMM_NAME = "CloseSchema";
	public static final String UNDO_EDIT_COMM_NAME = "UndoEdit";
	public static final String REDO_EDIT_COMM_NAME = "RedoEdit";
	public static final String CUT_OBJ_COMM_NAME = "CutObj";
	public static final String COPY_OBJ_COMM_NAME = "CopyObj";
	public static final String PASTE_OBJ_COMM_NAME = "PasteObj";
	
	
	/**
	 * Identifiers for the panels that create a new project and a new schema.
	 */
	public static final String NEW_PROJECT_PANEL = "NEW_PROJECT_PANEL";
	public static final String NEW_SCHEMA_PANEL = "NEW_SCHEMA_PANEL";
	
	
	/**
	 * Project panel names: the focused panel, its project, and its closing and renaming; the
	 * schema group below follows the same pattern.
	 */
	public static final String FOCUSED_PROJECT_PANEL = "FOCUSED_PROJECT_PANEL";
	public static final String FOCUSED_PROJECT = "FOCUSED_PROJECT";
	public static final String PROJECT_PANEL_CLOSED = "PROJECT_PANEL_CLOSED";
	public static final String PROJECT_PANEL_RENAMED = "PROJECT_PANEL_RENAMED";
	
	public static final String FOCUSED_SCHEMA_PANEL = "FOCUSED_SCHEMA_PANEL";
	public static final String FOCUSED_SCHEMA = "FOCUSED_SCHEMA";
	public static final String SCHEMA_PANEL_CLOSED = "SCHEMA_PANEL_CLOSED";
	public static final String SCHEMA_PANEL_RENAMED = "SCHEMA_PANEL_RENAMED";
	
	/**
	 * Image keys for schema, project, concept and association items. Like the field and role keys
	 * below, image keys end in .image and tooltip keys in .tooltip, the suffix CommandModule uses
	 * for tool tips.
	 */
	public static final String SCHEMA_ICON = "Schema.image";
	public static final String PROJECT_ICON = "Project.image";
	public static final String CONCEPT_ICON	= "Concept.image";
	public static final String ASSOCIATION_ICON	= "Association.image";

	public static final String NEW_FIELD_ICON= "NewField.image";
	public static final String DELETE_FIELD_ICON= "DeleteField.image";
	public static final String NEW_METADATA_FIELD_ICON= "NewMetadata.image";
	public static final String DELETE_METADATA_FIELD_ICON= "DeleteMetadata.image";
	public static final String NEW_FIELD_TOOLTIP= "NewField.tooltip";
	public static final String DELETE_FIELD_TOOLTIP= "DeleteField.tooltip";
	public static final String NEW_METADATA_FIELD_TOOLTIP= "NewMetadata.tooltip";
	public static final String DELETE_METADATA_FIELD_TOOLTIP= "DeleteMetadata.tooltip";

	public static final String NEW_ROLE_EQUIV_ICON = "NewRoleEquiv.image";
	public static final String DELETE_ROLE_EQUIV_ICON = "DeleteRoleEquiv.image";
	public static final String NEW_ROLE_EQUIV_TOOLTIP = "NewRoleEquiv.tooltip";
	public static final String DELETE_ROLE_EQUIV_TOOLTIP = "DeleteRoleEquiv.tooltip";

}
