/*
 * Toggles a node's inconsistency flag and redecorates it; commitEdit clears the flag exactly as
 * undo does.
 */
package icom.app.data.undoable;

import icom.app.data.ICOM3Node;

//Undoable node inconsistency edit operation
public class InconsistentEdit implements Undoable,Temporary  {
  ICOM3Node node;

  public InconsistentEdit(ICOM3Node n) {
    this.node = n;
  }

  public boolean undoEdit() {
    node.isInconsistent = false;
    node.decorate(null);
    return true;
  }

  public boolean redoEdit() {
    node.isInconsistent = true;
    node.decorate(null);
    return true;
  }

  public boolean commitEdit() {
    return undoEdit();
  }
}
