package icom.app.data;

import java.util.Vector;

/**
 * The interface for concept nodes in the conceptual data model.
 * 
 * <p>
 * A concept node is an instance of one of the subtypes of Concept,
 * for example - entity types and UML classes.
 * 
 */
public interface Concept {

    /**
     * Returns the identifier of this concept.
     * 
     * @return the identifier of this concept.
     */
    public String getConceptId();
    
    /**
     * Returns the list of attributes defined for this concept.
     * 
     * @return Vector of attributes
     * @see icom.app.data.Attribute
     */
    public Vector getAttrList();

    /**
     * Sets the list of attributes for this concept.
     * 
     * @param attrList    list of attributes for this concept
     */
    public void setAttrList(Vector attrList);

    /**
     * Returns the definition of this concept.
     * 
     * @return the definition of this concept
     */
    public String getDefinition();

    /**
     * Sets the definition of this concept.
     * 
     * @param definition
     *            the definition of this concept
     */
    public void setDefinition(String definition);

    /**
     * Returns the name of this concept.
     * 
     * @return the name of this concept
     */
    public String getName();

    /**
     * Sets the name of this concept.
     * 
     * @param name
     *            the name of this concept
     */
    public void setName(String name);

    /**
     * Returns the prefix of this concept.
     * 
     * @return the prefix of this concept
     */
    public String getPrefix();

    /**
     * Sets the prefix of this concept.
     * 
     * @param prefix
     *            the prefix of this concept
     */
    public void setPrefix(String prefix);

    /**
     * Returns the concept type of this concept.
     * 
     * @return the concept type of this concept
     */
    public String getCtype();

    /**
     * Sets the concept type of this concept.
     * 
     * @param ctype
     *            the concept type of this concept
     */
    public void setCtype(String ctype);

    /**
     * Adds an attribute to the list of concept attributes.
     * 
     * @param attribute	the attribute to be added
     */
    public void addAttribute(Attribute attribute);
    
    /**
     * Removes an attribute from the list of concept attributes.
     * 
     * @param attribute	the attribute to be removed
     */
    public void removeAttribute(Attribute attribute);

}
