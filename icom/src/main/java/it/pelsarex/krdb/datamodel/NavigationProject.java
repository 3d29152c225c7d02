package it.pelsarex.krdb.datamodel;

/**
 * <p>Title: NavigationProject</p>
 * <p>Description: Classes that implements NavigationProject can access and modify
 * this objects that define the structure of a project (NavigationProject)</p>
 */
public interface NavigationProject extends NavigationSchema {

    /**
     * Adds a new schema
     *
     * @param s The schema to add
     */
    public void addSchema(Schema s);
    /**
     * Removes a schema
     *
     * @param s The schema to remove
     */
    public void removeSchema(Schema s);
    /**
     * Renames a schema
     *
     * @param s The schema to be renamed
     * @param e_name The old name of the schema
     * @param n_name The new name for the schema
     *
     */
    public void renameSchema(Schema s, String e_name, String n_name);
}
