package icom3.dig.modelbuilderImpl;

import java.util.Vector;

/**
* Declares an ISA node of an entity family.<br>
* It holds the primitive (parent) entity, the descendent (specialized) entities,
* and whether the node is disjoint and/or union.
*/
public class AREntIsa extends ARIsa{


/**
* A constructor with fixed disjoint/union values.
 * @param primitive - The primitive entity of the ISA node.
* @param disjoint - Declare if the ISA node is disjoint.
 * @param union - Declare if the ISA node is union.
 */
 public AREntIsa(AREntity primitive, boolean disjoint, boolean union){
  // this(primitive) sets only the primitive; disjoint and union are then set from the arguments.
  this(primitive);
  this.disjoint=disjoint;
  this.union=union;
 }

 /**
* A constructor with fixed disjoint/union values and descendents vector
 * @param primitive - The primitive entity of the ISA node.
 * @param descendent - A Vector containing the descendents of the ISA node.
 * @param disjoint - Declare if the ISA node is disjoint.
 * @param union - Declare if the ISA node is union.
 */
 public AREntIsa(AREntity primitive, Vector descendent, boolean disjoint, boolean union){
  this(primitive);
  // The passed Vector becomes the descendent list by reference, so later additions to it are seen
  // here.
  this.descendents = descendent;
  this.disjoint=disjoint;
  this.union=union;
 }

/**
* Constructor.
 * @param primitive - The primitive entity of the ISA node.
*/
public AREntIsa(AREntity primitive){
 // Sets only the primitive; the other constructors call this one first.
 this.primitive=primitive;
}

 }
