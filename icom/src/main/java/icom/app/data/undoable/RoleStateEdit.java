/*
 * Switches a concept entry's functional state (maximum cardinality) or mandatory state (minimum
 * cardinality) between an old and a new boolean. After every call the entry's edge decoration is
 * refreshed, and the temporary flag is set only after redo.
 */
package icom.app.data.undoable;

import icom.app.data.ICOM3ConceptEntry;

//Undoable role state edit operation
public class RoleStateEdit implements Undoable,Temporary {
  ICOM3ConceptEntry node;
  String property;
  boolean redo_status;
  boolean undo_status;

  public RoleStateEdit(ICOM3ConceptEntry e, String p, boolean u, boolean r) {
    this.node = e;
    this.property = p;
    this.redo_status = r;
    this.undo_status = u;
  }

  public boolean undoEdit() {
    // Matching uses ==, so p must be the same String object as these literals. An equal but
    // distinct string matches neither branch, and only the flag and decoration are updated.
    if (property=="Set Functional") node.setMaxCardState(undo_status);
    else if (property=="Set Mandatory") node.setMinCardState(undo_status);
    node.isTemporary = false;
    node.decorateEdge(false);
    return true;
  }

  public boolean redoEdit() {
    if (property=="Set Functional") node.setMaxCardState(redo_status);
    else if (property=="Set Mandatory") node.setMinCardState(redo_status);
    node.isTemporary = true;
    node.decorateEdge(false);
    return true;
  }

  public boolean commitEdit() {
    node.isTemporary = false;
    node.decorateEdge(false);
    return true;
  }
}
