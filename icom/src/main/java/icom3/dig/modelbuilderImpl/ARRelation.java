package icom3.dig.modelbuilderImpl;

/**
 * Relation object in an ER model.
 */
public class ARRelation extends ARObject {

	public ARRelation(String name){
		super();
		// Only the name is set here. DLRExp keeps its empty default.
		this.setName(name);
	}
}
