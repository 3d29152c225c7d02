package icom3.dig.modelbuilderImpl;

/**
 * Concept in the DL model representation of an ER model
 */
public class DLConcept {

	private String concept_name;
	private String concept_definition;

	/**
	 * Constructor for the concept.
	 * @param name Name of the concept
	 * @param definition Definition of the concept (in DLR format)
	 */
	public DLConcept(String name, String definition) {
		this(name);
		this.concept_definition = definition;
	}

	/**
	 * Constructor for the concept.
	 * @param name Name of the concept
	 */
	public DLConcept(String name) {
		// The definition stays null until the two-argument constructor or addDefinition sets it.
		this.concept_name = name;
	}
	
	/**
	 * Replaces any earlier definition rather than adding to it.
	 */
	public void addDefinition(String concept_def) {
		this.concept_definition = concept_def;
	}
	
	/**	Return the name of the concept. */
	public String getName() {
		return this.concept_name;
	}
	
	/** Return the definition for the concept in DL format. */
	public String getDefinition() {
		return this.concept_definition;
	}
}
