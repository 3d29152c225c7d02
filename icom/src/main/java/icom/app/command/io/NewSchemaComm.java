/*
 * Creates a schema for the current project, gives it a panel, and registers which metadata fields
 * each kind of schema element may edit. createNewSchema instantiates the class in register
 * "Schema.type" with the project stored under "CURRENT_PROJECT", then publishes the schema as
 * "FOCUSED_SCHEMA". createNewSchemaPanel wraps that schema in the "SchemaPanel.type" class and
 * publishes the panel as "NEW_SCHEMA_PANEL". execute runs the two in that order and then fills the
 * editable properties from the private Parameters constants. If the panel step fails, that is only
 * logged, and the properties are still added.
 */
package icom.app.command.io;

import icom.util.command.Command;
import icom.util.command.CommandBridge;
import icom.util.ui.ProjectItemPanel;

import it.pelsarex.krdb.datamodel.Schema;

public class NewSchemaComm extends Command
{
	public NewSchemaComm(String name)
	{
	}
	
	
	public boolean execute()
	{
		// A null schema skips both the panel and the properties; execute returns true either way.
		Schema s = NewSchemaComm.createNewSchema();
		if( s != null )
		{
			ProjectItemPanel pip = NewSchemaComm.createNewSchemaPanel(s);
			if( pip == null )
				System.err.println("NewSchemaComm: Create SchemaPanel failed.");
			setEditableProperties(s);
		}else{
			System.err.println("NewSchemaComm: Create Schema failed.");
		}
		return true;
	}
	
	/**
	 * Feeds each Parameters array into the matching add...EditableProperty call. Two arrays serve
	 * two element kinds: concept names also go to datatypes, and axiom names also go to is-a
	 * links. As a result, is-a receives "description" and "lexicalisation" from
	 * AXIOM_LING_METADATA, then "inverse_lexicalisation" from ISA_LING_METADATA.
	 */
	private static void setEditableProperties(Schema schema)
	{
		for( int i = 0; i < Parameters.SCHEMA_LING_METADATA.length; i++)
		{
			schema.addSchemaEditableProperty(Parameters.SCHEMA_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.CONCEPT_LING_METADATA.length; i++)
		{
			schema.addConceptEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
			schema.addDatatypeEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.ATTRIBUTE_LING_METADATA.length; i++)
		{
			schema.addAttributeEditableProperty(Parameters.ATTRIBUTE_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.RELATION_LING_METADATA.length; i++)
		{
			schema.addAssociationEditableProperty(Parameters.RELATION_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.AXIOM_LING_METADATA.length; i++)
		{
			schema.addAxiomEditableProperty(Parameters.AXIOM_LING_METADATA[i]);
			schema.addIsAEditableProperty(Parameters.AXIOM_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.ISA_LING_METADATA.length; i++)
		{
			schema.addIsAEditableProperty(Parameters.ISA_LING_METADATA[i]);
		}
		for( int i = 0; i < Parameters.CONCEPT_ENTRY_LING_METADATA.length; i++)
		{
			schema.addConceptEntryEditableProperty(Parameters.CONCEPT_ENTRY_LING_METADATA[i]);
		}
	}
	
	// ------------------------------------------------------------------------//
	// Create a new Schema belonging to the current project
	// ------------------------------------------------------------------------//
	public static Schema createNewSchema()
	{
		CommandBridge bridge = (CommandBridge) CommandBridge.getInstance();
		String vo_type = (String) bridge.getRegister("Schema.type");
		Schema s = null;
		// The constructor is chosen by the parameter type "icom.util.data.Project". The argument
		// is whatever the register holds under "CURRENT_PROJECT", which
		// NewProjectComm.createNewProject and OpenProjectComm.execute set.
		s = (Schema) Command.createObjInstance(vo_type,
				new String[]{"icom.util.data.Project"},
				new Object[]{bridge.getRegister("CURRENT_PROJECT")});

		//1.1 Schema is selected
		returnValue("FOCUSED_SCHEMA", s);

		return s;
	}

	// ------------------------------------------------------------------------//
	// Allocate a new SchemaPanel communicated with Schema s
	// ------------------------------------------------------------------------//
	public static ProjectItemPanel createNewSchemaPanel(Schema s)
	{
		CommandBridge bridge = (CommandBridge) CommandBridge.getInstance();
		String vo_type = (String) bridge.getRegister("SchemaPanel.type");
		ProjectItemPanel sp = (ProjectItemPanel) Command.createObjInstance(vo_type,
				new String[]{"icom.util.data.Schema"},
				new Object[]{s});
		
		returnValue("NEW_SCHEMA_PANEL", sp);
		
		return sp;
	}	
	
	
	/**
	 * Metadata field names grouped by element kind. setEditableProperties walks each array from
	 * first to last, so the order here is the order in which properties are added.
	 */
	private interface Parameters
	{
		/*** constants that indicate the different linguistic metadata attached to the different objects ***/
		public final static String[] SCHEMA_LING_METADATA = {"description"};
		public final static String[] CONCEPT_LING_METADATA = {"description", "lexicalisation"}; 
		public final static String[] ATTRIBUTE_LING_METADATA = {"lexicalisation", "inverse_lexicalisation"};
		public final static String[] RELATION_LING_METADATA = {"lexicalisation"};
		public final static String[] AXIOM_LING_METADATA = {"description", "lexicalisation"};
		public final static String[] ISA_LING_METADATA = {"inverse_lexicalisation"};
		public final static String[] CONCEPT_ENTRY_LING_METADATA = {"description", "lexicalisation", "inverse_lexicalisation"};
		
		public final static String[] LANGUAGES = {"en", "it", "de", "es"};
	}
}
