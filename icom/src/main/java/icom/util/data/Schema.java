package icom.util.data;

/**
 * A schema of a project. Made with its project, it is taken into it at once.
 */
public abstract class Schema extends ProjectItem implements it.pelsarex.krdb.datamodel.Schema
{
	private static final long serialVersionUID = -2360318788669063071L;

	public Schema(String name, Project project)
	{
		super(name, project);
		setNodeType("Schema");
		if (project != null)
			project.addSchema(this);
	}

	/** The project this schema is in. */
	public abstract void setProject(Project project);
}
