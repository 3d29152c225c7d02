package icom3.dig.modelbuilderImpl;

/**
 * Domain (datatype) object in an ER model.
 */
public class ARDomain extends ARObject {

	public ARDomain(String name){
		super();
		this.setName(name);
	}
}
