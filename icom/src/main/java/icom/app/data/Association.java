package icom.app.data;

import java.util.Hashtable;

/**
 * The interface for all association nodes in the conceptual data model.
 * 
 * <p>
 * The common methods provided are those for managing <i>arity</i> (the number
 * of roles it connects) and <i>roles</i> (that is, the entities it connects
 * and the participation constraints).
 * 
 */
public interface Association extends Concept {

    /** Zero-to-one participation */
    public static final String ZERO_ONE = "0..1";

    /** Zero-to-many participation */
    public static final String ZERO_MANY = "0..n";

    /** One-to-one participation */
    public static final String ONE = "1";

    /** One-to-many participation */
    public static final String ONE_MANY = "1..n";

    /**
     * Returns the arity of this node - that is, the number of entities this
     * association connects.
     * 
     * @return the arity of this association
     */
    public abstract int getArity();

    /**
     * Sets the arity of this node - that is, the number of entities this
     * association connects.
     * 
     * @param arity
     *            the arity of this association
     */
    public abstract void setArity(int arity);

    /**
     * Returns all the concepts connected to this association. Entries are
     * indexed by the entry name, and their values are of ICOM3ConceptEntry
     * types.
     * 
     * @return a Hashtable of all the concepts connected to this association.
     */
    public abstract Hashtable getConceptList();

    /**
     * Sets the list of all the concepts connected to this association. Entries
     * are indexed by the entry name, and their values are of ICOM3ConceptEntry
     * types.
     * 
     * @param concepts
     *            the Hashtable of concepts connected to this association.
     */
    public abstract void setConceptList(Hashtable concepts);

    /**
     * Adds a new concept entry to this association.
     * 
     * @param entry
     *            the concept entry to be added
     */
    public abstract void addConceptEntry(ICOM3ConceptEntry entry);

    /**
     * Removes a concept entry from this association.
     * 
     * @param entryName
     *            the name of the entry to be removed
     */
    public abstract void removeConceptEntry(String entryName);

    /**
     * Removes a concept entry from this association.
     * 
     * @param concept
     *            the concept of the entry to be removed
     */
    public abstract void removeConceptEntry(ICOM3Concept concept);

    /**
     * Returns the <i>degree</i> of this association - that is,
     * <tt>arity</tt> - <tt>number of aggregations</tt>.
     * 
     * @return the number of roles which connect inderectly or directly by
     *         aggregation.
     */
    public int getDegree();

}
