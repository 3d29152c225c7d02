package it.pelsarex.krdb.datamodel;

import java.util.Collection;
import java.util.List;

/**
 * <p>Title: Schema</p>
 * <p>Description: This interface models a schema part of a project in the Karma Project Manager. This great
 * box contains all the elements that define a schema in the data model: Schema elements, schema axioms, ...</p>
 */

public interface Schema extends DatamodelItem {

            /**
             * Gets the name of this schema
             *
             * @return the name of this schema
             */
            public String getName();

           /**
            * Sets the name of the schema
            *
            * @param n The new name of the schema
            */
            public void setName(String n);

            /**
             * Gets the path of this schema (without the name of the schema)
             *
             * @return the path of this schema
             */
            public String getPath();

            /**
             * Sets the path of the schema
             *
             * @param p The absolute pathname.
             */
            public void setPath(String p);

            /**
             * Creates a new datatype with the provided name in this schema.
             *
             * @param n The name of the new datatype
             * @return Datatype The created datatype
             */

public Datatype newDatatype(String n);

/**
 * Returns the Datatype identified by the string
 *
 * @param n The name of the datatype
 * @return Datatype The datatype asked for or null
 */
public Datatype getDatatype(String n);

/**
 * Returns the list with all the datatypes of the schema
 *
 * @return List The list with all the datatypes of the schema
 */

public List getDatatypes();

/**
 * Creates a new concept with the provided name in this schema.
 *
 * @param n The name of the new concept
 * @return Concept The created concept
 */
public Concept newConcept(String n);

/**
 * Returns the Concept identified by the string of the schema
 *
 * @param n The name of the concept
 * @return Concept The concept asked for or null
 */
public Concept getConcept(String n);

/**
 * Returns the list with all the concepts of the schema
 *
 * @return List The list with all the concepts of the schema
 */

public List getConcepts();

/**
 * Returns the parents of the given concept
 *
 * @param c The concept
 * @return List The parents of the concept
 */
public List getParents(Concept c);

/**
 * Creates a new association with the provided name in this schema.
 *
 * @param n The name of the association
 * @return Association The created association
 */
public Association newAssociation(String n);

/**
 * Returns the Association identified by the string of the schema
 *
 * @param n The name of the Association
 * @return Association The Association asked for or null
 */
public Association getAssociation(String n);

/**
 * Returns the list with all the association of the schema
 *
 * @return List The list with all the association entities of the schema
 */

public List getAssociations();


/**
Removes a schema element from the schema
*
* @param se The schema element to remove
*/
public void removeElement(Schema.SchemaElement se);


/** Creates a new disjoint axiom among the given elements
*
* @return The new schema axiom
*/
public Disjoint newDisjointAxiom(Collection e);

/** Creates a new equality axiom among the given elements
 *
 * @return The new schema axiom
 */
public Equality newEqualityAxiom(Collection e);

/**
 * Creates an ISA axiom with one super element and one sub element
 *
 * @param sup
 * @param s2
 * @return ISA
 */
public ISA newISAAxiom(SchemaElement sup, SchemaElement s2);

/**
 * Creates an ISA axiom with one super element,
 * a collection of sub elements, and two boolean parameters that decides the covering and the disjoint
 * fields of the axiom
 *
 * @param sup
 * @param s2
 * @param covering
 * @param disjoint
 * @return ISA
 */
public ISA newISAAxiom(SchemaElement sup, Collection s2, boolean covering, boolean disjoint);

            /**
             * Returns the list of all the ISAs connected to a particular concept
             *
             * @return List The list of all the ISAs connected to a particular concept
             */
            public List getConnectedIsAs(Schema.Concept c);

            /**
             * To add a new editable property on all Concepts.
             *
             * @param label The name of the editable property to add
             */
            public void addConceptEditableProperty(String label);

            /**
             * To add a new editable property on all Associations.
             *
             * @param label The name of the editable property to add
             */
            public void addAssociationEditableProperty(String label);

            /**
             * To add a new editable property on all Attributes.
             *
             * @param label The name of the editable property to add
             */
            public void addAttributeEditableProperty(String label);

            /**
             * To add a new editable property on the main schema.
             *
             * @param label The name of the editable property to add
             */
            public void addSchemaEditableProperty(String label);

            /**
             * To add a new editable property on all AssociationEntries.
             *
             * @param label The name of the editable property to add
             */
            public void addConceptEntryEditableProperty(String label);

            /**
             * To add a new editable property on all SchemaAxioms.
             *
             * @param label The name of the editable property to add
             */
            public void addAxiomEditableProperty(String label);

            /**
             * To add a new editable property on all DataTypes.
             *
             * @param label The name of the editable property to add
             */
            public void addDatatypeEditableProperty(String label);

            /**
             * To add a new editable property on all ISAs.
             *
             * @param label The name of the editable property to add
             */
            public void addIsAEditableProperty(String label);

            /**
             * Gets all the editable properties that could belong to a concept
             *
             * @return String[] The array with all the label of the editable properties that could belong to a concept
             */
            public String[] getConceptEditableProperties();

            /**
             * Gets all the editable properties that could belong to all Associations
             *
             * @return String[] The array with all the label of the editable properties that could belong to an association
             */
            public String[] getAssociationEditableProperties();

            /**
             * Gets all the editable properties that could belong to all Attributes
             *
             * @return String[] The array with all the label of the editable properties that could belong to an attribute
             */
            public String[] getAttributeEditableProperties();

            /**
             * Gets all the editable properties that could belong to the main schema.
             *
             * @return String[] The array with all the label of the editable properties that could belong to the main schema
             */
            public String[] getSchemaEditableProperties();

            /**
             * Gets all the editable properties that could belong to an AssociationEntry
             *
             * @return String[] The array with all the label of the editable properties that could belong to an AssociationEntry
             */
            public String[] getConceptEntryEditableProperties();

            /**
             * Gets all the editable properties that could belong to an SchemaAxiom
             *
             * @return String[] The array with all the label of the editable properties that could belong to an SchemaAxiom
             */
            public String[] getAxiomEditableProperties();

            /**
             * Gets all the editable properties that could belong to all DataTypes
             *
             * @return String[] The array with all the label of the editable properties that could belong to all DataTypes
             */
            public String[] getDatatypeEditableProperties();

            /**
             * Gets all the editable properties that could belong to all ISAs
             *
             * @return String[] The array with all the label of the editable properties that could belong to all ISAs
             */
            public String[] getIsAEditableProperties();


            /**
             * Return all the SchemaAxioms in the schema: may be of type Disjoint, or ISA,...
             *
             * @return List The list with elements of type SchemaAxiom
             */

            public List getAxioms();

            /**
             * Removes the input parameters
             *
             * @param ax AxiomType The axiom to remove
             */
            public void removeAxiom(Schema.SchemaAxiom ax);

            /**
             * Returns the the list of all Roles present in that schema
             *
             * @return List The list of the roles of the schema
             */
            public List getRoles();

            /** Return the Project
             *
             * @return Project The project that stores this schema
             */
            public Project getProject();

            /**
             * Interface providing the method needed by a Schema to handle SchemaAxiom.
             */
            public interface SchemaAxiom extends DatamodelItem {

            /**
             * Gets the schema in which this Schema axiom lies
             *
             * @return Schema The schema in which this Schema axiom lies
             */
            public Schema getSchema();
            };

            /**
             * Interface providing the method needed by a Schema to handle SchemaElements
             */
            public interface SchemaElement extends DatamodelItem {

            /**
             * Gets the name of this schema element.
             *
             * @return The name of the schema element.
             */
            public String getName();

           /**
            * Sets the name of the schema element
            *
            * @param n The new name of the schema element
            */
            public void setName(String n);

            /**
             * Gets the schema in which this schema element lies
             *
             * @return Schema The schema of this schema element
             */
            public Schema getSchema();
            };


            /**
             * Interface providing the methods needed by a Schema
             */
            public interface Datatype extends SchemaElement {
            };


            /**
             * Interface providing the methods needed by a Schema to handle
             * SchemaElements that can have attributes
             */
            public interface Concept extends SchemaElement {

            /**
             * Creates a new attribute with the provided name and range in this concept.
             *
             * @param n The name of the new attribute
             * @param r The datatype of the new attribute
             * @return Attribute The created attribute
             */

            public Attribute newAttribute(String n, Datatype r);

            /**
             * Given the name of the attribute, it returns the actual attribute
             *
             * @param n The name of the attribute.
             */
            public Attribute getAttribute(String n);

            /**
             * Return the list with the attributes
             *
             * @return List The list with the attributes
             */
            public List getAllAttribs();

            /**
            Removes an attribute from the list
            *
            */
            public void removeAttribute(Schema.Concept.Attribute a);

            /**
             * Gets the definition of this schema entity.
             *
             * @return The definition of this schema entity.
             */
            public String getDefinition();

            /**
             * Sets the definition of this schema entity.
             *
             * @param d The new definition of this schema entity.
             */
            public void setDefinition(String d);

            /**
             * Interface providing the methods needed by an attribute of a schema
             */
            public interface Attribute extends SchemaElement {
            /**
             * Returns the datatype this attribute ranges over. It is first set by the r argument
             * of Concept.newAttribute and can later be replaced through setRange. The range is a
             * Datatype, unlike an AssociationEntry, whose range is a Concept.
             */
            public Datatype getRange();
            /**
             * Replaces the datatype this attribute ranges over. The new value does not have to be
             * the one given to newAttribute.
             */
            public void setRange(Datatype d);
            };
            };

            /**
             * Interface providing the methods needed by a relation
             * SchemaElements that can have attributes
             */

            public interface Association extends Concept {

            /**
             * Creates an entry of this association with the given name and range. The range
             * parameter is typed as Concept, and Association extends Concept, so another
             * association is also accepted as the range of an entry.
             */
            public AssociationEntry newEntry (String n, Concept range);

            /**
             * Looks up an entry of this association by the name that was given to newEntry. It
             * works like Concept.getAttribute for attributes.
             */
            public AssociationEntry getEntry (String n);

            /**
             * Returns all entries of this association. The list is raw, so callers cast each
             * element to AssociationEntry, the type that removeEntry expects.
             */
            public List getAllEntries ();

            /**
             * Removes a entry from the list
             *
             */
            public void removeEntry(Schema.Association.AssociationEntry e);


            /**
             * An entry extends SchemaElement rather than Concept, so it has a name and a schema
             * but no attributes of its own. Its range is a Concept, whereas an Attribute's range
             * is a Datatype. Editable properties for all entries are declared on the schema
             * through addConceptEntryEditableProperty.
             */
            public interface AssociationEntry extends SchemaElement {

            /**
             * Get the concept that is the range of this SchemaElement
             * of class AssociationEntry
             *
             * @return Concept The range of this entry
             */
            public Concept getRange();

            /**
             * Set the concept that is the range of this SchemaElement
             * of class AssociationEntry
             *
             * @param r The range of this entry
             */
            public void setRange(Concept r);

            /**
             * Returns the mandatory flag of this entry. The interface places no constraint linking
             * it to the functional flag, so the two flags are read and written independently.
             */
            public boolean isMandatory();

            /**
             * Sets the mandatory flag of this entry. newEntry takes no flag arguments, so the flag
             * is only changed through this setter.
             */
            public void setMandatory(boolean b);

            /**
             * Returns the functional flag of this entry. Like the mandatory flag, it is neither
             * set by newEntry's parameters nor tied to any other flag in this interface.
             */
            public boolean isFunctional();

            /**
             * Sets the functional flag of this entry. newEntry takes no flag arguments, so the
             * flag is only changed through this setter.
             */
            public void setFunctional(boolean b);
            }
            }


            /**
             * Interface providing the method needed by a conceptual schema
             * (for example an ER-diagram) to handle SchemaAxioms
             */
            public interface Disjoint extends SchemaAxiom {

                /**
                 * Returns the elements declared disjoint by this axiom: those passed in the
                 * collection to Schema.newDisjointAxiom, plus any added later with addElement. The
                 * list is raw, so callers cast each element to SchemaElement themselves. This
                 * axiom lies within one schema, unlike Project.Disjoint, which links exactly two
                 * elements that may come from different schemas.
                 */
                public List getElements();

                /**
                 * Removes an element from this axiom's set of disjoint elements, as
                 * Equality.removeElement does for equal elements. Schema.removeElement has the
                 * same name and parameter type but is declared on the schema itself, so a call
                 * must target the intended receiver.
                 */
                public void removeElement(Schema.SchemaElement el);

                /**
                 * Adds a new element (concept or datatype) to the set of elements that
                 * are disjoint
                 *
                 * @param el The element to add
                 */
                public void addElement(Schema.SchemaElement el);
            }


            /**
             * Interface providing the method needed by a conceptual schema
             * (for example an ER-diagram) to handle SchemaAxioms
             */
            public interface Equality extends SchemaAxiom {

                /**
                 * Returns the elements declared equal by this axiom: those passed in the
                 * collection to Schema.newEqualityAxiom, plus any added later with addElement. The
                 * list is raw, so callers cast each element to SchemaElement themselves.
                 */
                public List getElements();

                /**
                 * Removes an element (concept or datatype) from the set of elements that
                 * are equal
                 *
                 * @param el The element to remove
                 */
                public void removeElement(Schema.SchemaElement el);

                /**
                 * Adds a new element (concept or datatype) to the set of elements that
                 * are equal
                 *
                 * @param el The element to add
                 */
               public void addElement(Schema.SchemaElement el);
            }


            /**
             * Interface providing the method needed by a conceptual schema
             * (for example an ER-diagram) to handle SchemaAxioms
             */

            public interface ISA extends SchemaAxiom {

                /**
                 * Returns the element that is the start of this ISA axiom
                 *
                 * @return SchemaElement The SchemaElement that is the start of this ISA axiom
                 */
                public Schema.SchemaElement getSuper();

                /**
                 * Sets the super element of the ISA
                 *
                 * @param sup The SchemaElement that is the start of this ISA axiom
                 */
                public void setSuper(SchemaElement sup);

                /**
                 * Returns the set of elements of which the first SchemaElement of this ISA axiom
                 * is the super class
                 *
                 * @return List List of SchemaElement
                 */
                public List getSubs();

               /**
                 * Removes an element from the set of elements of which the parent is a superClass
                 *
                 * @param sub The SchemaElement to remove
                 */
                public void removeSub(SchemaElement sub);

                /**
                 * Adds an element belonging to the set of elements of which the parent is a superClass
                 *
                 * @param sub A SchemaElement belonging to the list of elements of which the parent is a superClass
                 */
                public void addSub(SchemaElement sub);

               /**
                 * Returns TRUE if the set of SchemaElements of which this SchemaElement is a superClass
                 * are all the subClasses of this SchemaElement
                 *
                 * @return boolean Is this SchemaElement covering the subclasses ?
                 */
                public boolean isCovering();

               /**set Covering
                 *
                 * @param b boolean The boolean value
                 */
                public void setCovering(boolean b);

               /**is Disjoint
                 *
                 * @return boolean If the subclasses are disjoint
                 */
                public boolean isDisjoint();

               /**set Disjoint
                 *
                 * @param b boolean If the subclasses are disjoint
                 */
                public void setDisjoint(boolean b);
            }
}
