/*
 * Schema type that builds untitled schemas named from the shared ICOM3Schema.count counter; both
 * constructors run init() after the superclass constructor.
 */
package icom.app.data.nodes.uml;

import icom.app.data.ICOM3Schema;
import icom.util.data.Project;

public class UMLSchema extends ICOM3Schema {

	private static final long serialVersionUID = -7491128372877108472L;

	public UMLSchema(Project p) {
	  super("UntitledSchema"+(++ICOM3Schema.count), p); 
		init();
	}
	
    public UMLSchema(String name, Project p) {
      super(name, p);
  		init();
    }

}
