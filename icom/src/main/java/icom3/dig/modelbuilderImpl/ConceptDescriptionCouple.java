/*
 * Pairs two concept names, each wrapped in a CONCEPT element at construction, so both getters
 * return ready-made markup rather than bare names.
 */
package icom3.dig.modelbuilderImpl;

public class ConceptDescriptionCouple {

	private String concept1, concept2;
	
	public ConceptDescriptionCouple(String concept_1, String concept_2) {
		// For input A, concept1 becomes <CONCEPT>A</CONCEPT>.
		concept1 = "<CONCEPT>" + concept_1 + "</CONCEPT>";
		concept2 = "<CONCEPT>" + concept_2 + "</CONCEPT>";
	}
	
	public String getConcept1() {
		return concept1;
	}
	
	public String getConcept2() {
		return concept2;
	}

}
