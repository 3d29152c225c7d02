/*
 * Records removing one child from an IsA node and changing its covered flag. Undo re-adds the
 * child live and restores the cover value read at construction; redo removes the child and applies
 * the new cover value. With a null child, only the cover flag changes.
 */
package icom.app.data.undoable;

import icom.app.data.ICOM3Concept;
import icom.app.data.IsA;

import java.util.Vector;

//Undoable IsA children edit operation
public class IsAChildrenEdit implements Undoable,Temporary {
  IsA node;
  Vector undoChildren;
  ICOM3Concept c2go = null;
  boolean undoCover;
  boolean redoCover;

  public IsAChildrenEdit(IsA a, ICOM3Concept c, boolean cc) {
    this.node = a;
    this.c2go = c;
    undoCover = a.isCovered();
    redoCover = cc;
    undoChildren = (Vector) a.getLinks().clone();
  }

  public boolean undoEdit() {
    if (c2go != null) node.addChildLive(c2go);
    node.setCover(undoCover);
    return true;
  }

  public boolean redoEdit() {
    if (c2go != null) node.removeChild(c2go);
    node.setCover(redoCover);
    return true;
  }

  public boolean commitEdit() {
    node.isTemporary = false;
    return true;
  }
}
