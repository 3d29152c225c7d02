/*
 * Records one addition or deletion of an interschema axiom in a project. undoEdit and redoEdit
 * invert each other through addAxiom and removeAxiom, chosen by the op code. commitEdit either
 * keeps the axiom as a persistent interschema axiom or, when both concepts are in the same
 * container, withdraws it and adds the matching local axiom to that schema instead.
 */
package icom.app.data.undoable;

import icom.app.data.ICOM3Concept;
import icom.app.data.ICOM3Schema;
import icom.app.data.ICOMProject;
import icom.app.data.interschema.ICOM3InterSchemaAxiom;
import icom.app.data.interschema.ICOM3InterSchemaDisjointAxiom;
import icom.app.data.interschema.ICOM3InterSchemaEquivAxiom;
import icom.app.data.interschema.ICOM3InterSchemaSubsumeAxiom;

import icom3.app.command.axiom.AddDisjointAxiomComm;
import icom3.app.command.axiom.AddEquivAxiomComm;
import icom3.app.command.uml.AddIsAComm;

//Undoable LIVE axiom edit operation
public class AxiomEdit implements Undoable,Temporary {

  /**
   * Op codes name what undo reverses: UNDO_ADD means the edit added the axiom, so undoing it
   * removes the axiom.
   */
  public static final int UNKNOWN = 0;
  public static final int UNDO_ADD = 1;
  public static final int UNDO_DEL = 2;

  ICOMProject project;
  ICOM3InterSchemaAxiom axiom;
  int op;

  public AxiomEdit(ICOMProject s, ICOM3InterSchemaAxiom axiom, int op) {
    this.project = s;
    this.axiom = axiom;
    this.op = op;
  }

  public boolean undoEdit() {
    switch (op) {
      case UNDO_ADD:
        project.removeAxiom(axiom);
        break;
      case UNDO_DEL:
    	  project.addAxiom(axiom);
          break;
      default:
        return false;
    }
    // Undo leaves the axiom non-temporary and redo marks it temporary again; an unknown op returns
    // false without touching the flag.
    axiom.isTemporary = false;
    return true;
  }

  public boolean redoEdit() {
    switch (op) {
      case UNDO_ADD:
    	  project.addAxiom(axiom);
        break;
      case UNDO_DEL:
    	  project.removeAxiom(axiom);
        break;
      default:
        return false;
    }
    axiom.isTemporary = true;
    return true;
  }

  public boolean commitEdit() {
    ICOM3Concept fromC = axiom.getFrom();
    ICOM3Concept toC = axiom.getTo();
    // The NODE_CONTAINER values are compared by reference, not with equals.
    if (toC.getValue("NODE_CONTAINER") != 
    		fromC.getValue("NODE_CONTAINER")) {
      // two ontology schemas are involved so convert these into persistent interschema axioms
      axiom.isTemporary = false;
    } else {
        // same schema: drop the interschema axiom and add a local one instead
        undoEdit();
        if (axiom instanceof ICOM3InterSchemaSubsumeAxiom) {
        	AddIsAComm.addIsa((ICOM3Schema)toC.getValue("NODE_CONTAINER"), fromC, toC);
        } else if (axiom instanceof ICOM3InterSchemaEquivAxiom) {
        	AddEquivAxiomComm.addLocalAxiom((ICOM3Schema)toC.getValue("NODE_CONTAINER"), fromC, toC);
        } else if (axiom instanceof ICOM3InterSchemaDisjointAxiom) {
        	AddDisjointAxiomComm.addLocalAxiom((ICOM3Schema)toC.getValue("NODE_CONTAINER"), fromC, toC);
        }
    }
    // Always reports success, including when the axiom type matched no local replacement.
    return true;
  }
}
