package icom3.dig.modelbuilderImpl;

/**
 * ER object in an ER model.  This class is the super class for entities,
 * relations, attributes and domains.
 */
public class ARObject {

	protected String name;
	/**
	 * Defaults to empty, so getDLRExp returns an empty string until a definition is set.
	 */
	protected String DLRExp = "";
		
	public void setName(String name){
		this.name = name;
	}
	
	public void setDLRExp(String DLRExp) {
		this.DLRExp = DLRExp;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDLRExp() {
		return this.DLRExp;
	}
	
}
