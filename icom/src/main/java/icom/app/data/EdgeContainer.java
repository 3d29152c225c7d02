package icom.app.data;

import icom.app.data.interschema.InterSchemaEdge;

import java.util.Vector;

/**
 * The interface for sub-types of ICOM3ProjectItem that can participate in
 * interschema edges. 
 * 
 */
public interface EdgeContainer {
    
    /**
     * Adds an edge to this edge container
     * 
     * @param edge
     */
    public void addEdge(InterSchemaEdge edge);
    
    /**
     * removes an edge from this edge container
     * 
     * @param edge
     */
    public void removeEdge(InterSchemaEdge edge);

    /**
     * Returns all edges
     * 
     * @return Vector of InterSchemaEdge
     */
    public Vector getAllEdges();

}
