package it.pelsarex.krdb.datamodel;

import java.util.List;

/**
 * <p>Title: Project</p>
 * <p>Description: Models a project in the Karma Project Manager
 *
 */
public interface Project extends DatamodelItem {

            /**
             * Gets this name of the project
             *
             * @return the name of this project
             */
            public String getName();

            /**
             * Sets the new name of this project
             *
             * @param n the new name of this project
             */
            public void setName(String n);

            /**
             * Gets the path of this project
             *
             * @return the path of this project
             */
            public String getPath();

            /**
             * Sets the path of the project
             *
             * @param p The absolute pathname.
             */
            public void setPath(String p);

            /**
             * Adds a new schema with the provided name to this project.
             *
             * @param n The name of the new schema
             * @return Schema The created schema
             */

            public Schema addSchema(String n);

            /**
             * Returns the schema identified by the string of the project
             *
             * @param n The name of the schema
             * @return Schema The schema asked for or null
             */
            public Schema getSchema (String n);

            /**
             * Returns the list with all the schemas of the project
             *
             * @return List The list with all the schemas of the project
             */

            public List getSchemas ();

            /**
            Removes a schema from the list
            *
            * @param s The name of the schema to remove
            */
            public void removeSchema(String s);


            /** Creates a new disjoint axiom between two schema elements
             *
             * @return The new inter schema axiom
             */
            public Disjoint newDisjointAxiom(Schema.SchemaElement s1, Schema.SchemaElement s2);

            /** Creates a new equivalence axiom between two schema elements
             *
             * @return The new inter schema axiom
             */
            public Equivalent newEquivalentAxiom(Schema.SchemaElement s1, Schema.SchemaElement s2);

            /** Creates a new specialisation axiom between two schema elements
             *
             * @return The new inter schema axiom
             */
            public Specialise newSpecialiseAxiom(Schema.SchemaElement s1, Schema.SchemaElement s2);

            /**
             * Return all the InterSchemaAxioms in the project
             *
             * @return List The list with elements of type InterSchemaAxiom
             */

            public List getAxioms();

            /**
             * To remove an InterSchemaAxiom.
             *
             * @param ax The axiom to remove.
             */
            public void removeAxiom(Project.InterSchemaAxiom ax);

            /**
             * Return all the RoleEquivMapping in the project
             *
             * @return List The list of RoleEquivMapping
             */
            public List getRoleEquivAxioms();

            /**
             * To remove a RoleEquivMapping.
             *
             * @param ax The axiom to remove.
             */
            public void removeRoleEquivAxiom(RoleEquivMapping ax);

            /**
             * To add a new RoleEquivMapping to the equivalent roles
             *
             * @param startElement The start element to be added to the equivalent role
             * @param targetElement The target element to be added to the equivalent role
             */
            public void newRoleEquivAxiom(String startElement, String targetElement);

            /**
             * To know which role represents this role
             *
             * @param startElement The start role
             * @return String The target role
             */
            public String getRoleRepresentative(String startElement);

            /**
             * Interface providing the methods needed to have a RoleName that should represent
             * a startRole and his equivalent in a targetRole.
             */
            public interface RoleEquivMapping {

            /**
             * Returns the string that identifies the first role of this RoleEquivMapping
             *
             * @return the string that identifies the first role of this RoleEquivMapping
             */
            public String getStartRole();

            /**
             * Returns the string that identifies the second role of this RoleEquivMapping
             *
             * @return the string that identifies the second role of this RoleEquivMapping
             */
            public String getTargetRole();

            /**
             * Sets the string that identifies the first role of this RoleEquivMapping.
             *
             * @param r The string that identifies the first role of this RoleEquivMapping
             */
            public void setStartRole(String r);

             /**
             * Sets the string that identifies the second role of this RoleEquivMapping.
             *
             * @param r The string that identifies the second role of this RoleEquivMapping
             */
            public void setTargetRole(String r);
            }

            /**
             * Interface providing the method needed to handle inter schema axioms.
             * InterSchemaAxioms reference schema elements that may lie in different Schemas.
             */
            public interface InterSchemaAxiom extends DatamodelItem {

            /**
             * Gets the schema element that starts the axiom.
             *
             * @return SchemaElement The element at the beginning of the axiom
             */
            public Schema.SchemaElement getStartElement();

            /**
             * Sets the schema element that starts the axiom.
             *
             * @param el The new SchemaElement
             */
            public void setStartElement(Schema.SchemaElement el);

            /**
             * Gets the schema element that ends the axiom
             *
             * @return SchemaElement The element at the destination of the axiom
             */
            public Schema.SchemaElement getTargetElement();

            /**
             * Sets the schema element that ends the axiom.
             *
             * @param el The new SchemaElement
             */
            public void setTargetElement(Schema.SchemaElement el);
            };

            /**
             * Interface providing the method needed by a no-reflexive,symmetric
             * axiom
             */
            public interface Disjoint extends InterSchemaAxiom {
            };


            /**
             * Interface providing the method needed by a symmetric axiom
             */
            public interface Equivalent extends InterSchemaAxiom {
            };

            /**
             * Interface providing the methods needed by a antisymmetric, transitive,
             * reflexive axiom
             */
            public interface Specialise extends InterSchemaAxiom {
            };
}
