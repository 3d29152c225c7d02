package icom3.dig.modelbuilderImpl;

/**
 * Class to hold entity descendents of entity ISAs.
 * This class keeps a reference to both, the ENT and the AREntIsa representing
 * the source entity of the ISA.
*/
public class AREntIsaDesc extends ARIsaDesc {

/**
* Constructor.
 * @param isa_node A reference to the ENTISA node that holds this descendent.
 * @param desc A reference to an entity inheriting from the primitive of the ENTISA node.
 */
public AREntIsaDesc(AREntIsa isa_node, AREntity desc){
 // super stores the owning ISA node, whose primitive is the parent of desc.
 super(isa_node);
 this.desc=desc;
}
}
