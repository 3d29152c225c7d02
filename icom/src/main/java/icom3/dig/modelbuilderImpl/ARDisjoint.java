package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
*	Class defining a Disjointness relationship between AR Objects
*	<p>
*	<code> disjoint { ARObject + } </code>
*	<br>
*	Examples:
*	<br>
*	<code> e1 and e2 are disjoint </code>
*	<br>
*	<code> r1 and r2 and r3 are disjoint </code>
*	<br>
*
*/
public class ARDisjoint{

    /**
    * Disjoint elements
    */
    protected Vector elements;


    /**
    * Constructor with "list of elements".
    * @param elements - one or more ARObjects
    */
    public ARDisjoint( Vector elements ){
        // The given Vector is kept, not copied; later changes to it change this disjointness.
        this.elements = elements;
    }


    /**
    * Constructor with "two elements".
    * @param e1, e2 - The elements to declare disjoint
    */
    public ARDisjoint( ARObject e1, ARObject e2 ){
        // Two-element form. The order e1, e2 is the order used when the statement is written out.
        elements = new Vector();
        elements.add( e1 );
        elements.add( e2 );
    }


    /**
    * @return the disjoint elements
    */
    public Vector getElements(){ return elements; }

}
