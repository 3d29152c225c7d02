package icom3.dig.modelbuilderImpl;

/**
 * Rolke in the DL model representation of an ER model
 */
public class DLRole {

	private String role_name;
		
	/** Constructor for the role.
	 * @param name Name of the role
	 */
	public DLRole(String name) {
		// The name is fixed here, since the class has no setter.
		this.role_name = name;
	}
	
	/**	Return the name of the role. */
	public String getName() {
		return this.role_name;
	}

}
