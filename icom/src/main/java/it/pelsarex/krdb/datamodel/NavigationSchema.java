package it.pelsarex.krdb.datamodel;

/**
 * <p>Title: NavigationSchema</p>
 * <p>Description: Classes that implements NavigationSchema can access and modify
 * this objects that define the structure of a project (NavigationSchema)</p>
 */
public interface NavigationSchema {

        /**
         * Adds a concept to the project
         *
         * @param c The concept object to add
         */

        public void addConcept(Schema.Concept c);

        /**
         * Removes a concept
         *
         * @param c The concept object to remove
         *
         */

        public void removeConcept(Schema.Concept c);

        /**
         * Renames a concept
         *
         * @param c The concept object whose name is updated
         * @param e_name The old name of the concept
         * @param n_name The new name for the concept
         */

        public void renameConcept(Schema.Concept c, String e_name, String n_name);

        /**
         * Adds an inclusion axiom to the data model
         *
         * @param i The inclusion axiom to add
         */
        public void addIsA(Schema.ISA i);

        /**
         * Removes an inclusion axiom from the data model
         *
         * @param i The inclusion axiom to remove
         */
        public void removeIsA(Schema.ISA i);
}
