/*
 * Joins an attribute name to its owning object and its value domain; the DIG translation makes
 * each a functional role from owner into domain.
 */
package icom3.dig.modelbuilderImpl;

/**
*	ARAttribute - Class defining a Attributte.
*	<br>
*/
public class ARAttribute{

	protected String name;
	protected ARObject owner_object;
	protected ARDomain value_domain;

	public ARAttribute(String name, ARObject owner_object, ARDomain value_domain){
		this.name = name;
		this.owner_object = owner_object;
		this.value_domain = value_domain;
	}

	public String getName(){ return name; }
	public ARObject getOwnerObject(){ return owner_object; }
	public ARDomain getValueDomain(){ return value_domain; }
	
	/**
	 * Only the owner can change after construction.
	 */
	public void setOwnerObject(ARObject aro){owner_object=aro;}
}
