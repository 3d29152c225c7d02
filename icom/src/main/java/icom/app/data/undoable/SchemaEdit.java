/*
 * Records a batch of nodes added to or deleted from a schema. Undo and redo either cut the nodes
 * or re-add and re-set them up on the schema's drawing board, depending on the op code. Removal
 * walks the list backwards and reinsertion walks it forwards, and the diagram is redrawn after
 * each node. commitEdit marks every node non-temporary.
 */
package icom.app.data.undoable;

import icom.app.data.ICOM3Node;
import icom.app.data.ICOM3Schema;
import icom.app.ui.giny.GinyDrawingBoard;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

//Undoable live schema edit op
public class SchemaEdit implements Undoable,Temporary {

  public static final int UNKNOWN = 0;
  public static final int UNDO_ADD = 1;
  public static final int UNDO_DEL = 2;

  ICOM3Schema schema;
  /**
   * Only ICOM3Node elements are acted on; any other object is skipped, and list order sets the
   * processing order.
   */
  Vector nodesAndEdges;
  int op;
  ListIterator lit;
  Iterator it;

  public SchemaEdit(ICOM3Schema as, Vector n, int op) {
    this.schema = as;
    this.nodesAndEdges = n;
    this.op = op;
  }

  /**
   * Starts empty; items are appended through addItem.
   */
  public SchemaEdit(ICOM3Schema as, int op) {
    this(as,new Vector(),op);
  }

  public void addItem(Object n) {
    nodesAndEdges.addElement(n);
  }

  public boolean undoEdit() {
    switch (op) {
      case UNDO_ADD:
        Object o;
        // Reverse order: for items [A,B,C], undoing the add cuts C, then B, then A.
        lit = nodesAndEdges.listIterator(nodesAndEdges.size());
        while (lit.hasPrevious()) {
          o = lit.previous();
          if (o instanceof ICOM3Node) {
            // The schema renderer must be a GinyDrawingBoard, or this cast throws.
            GinyDrawingBoard schemaBoard = (GinyDrawingBoard) schema.getRenderer();
            ((ICOM3Node) o).cutNode();
            schemaBoard.drawDiagram();
            ((ICOM3Node) o).isTemporary = false;
          }
        }
        break;
      case UNDO_DEL:
        it = nodesAndEdges.iterator();
        while (it.hasNext()) {
          o = it.next();
          if (o instanceof ICOM3Node) {
            GinyDrawingBoard schemaBoard = (GinyDrawingBoard) schema.getRenderer();
            // Each node is put back into the schema before its node and edge setup on the board.
            schema.addNode((ICOM3Node) o);
            ((ICOM3Node) o).setupNode(schemaBoard);
            ((ICOM3Node) o).setupEdges(schemaBoard);
            ((ICOM3Node) o).isTemporary = false;
            ((ICOM3Node) o).setDeleted(false);
            schemaBoard.drawDiagram();
          }
        }
        break;
      default:
        return false;
    }
    return true;
  }

  public boolean redoEdit() {
    switch (op) {
      case UNDO_ADD:
        Object o;
        it = nodesAndEdges.iterator();
        while (it.hasNext()) {
          o = it.next();
          if (o instanceof ICOM3Node) {
            GinyDrawingBoard schemaBoard = (GinyDrawingBoard) schema.getRenderer();
            // Redoing an add also calls createLinks, a step that undoing a delete does not take.
            schema.addNode((ICOM3Node) o);
            ((ICOM3Node) o).createLinks();
            ((ICOM3Node) o).setupNode(schemaBoard);
            ((ICOM3Node) o).setupEdges(schemaBoard);
            ((ICOM3Node) o).setDeleted(false);
            schemaBoard.drawDiagram();
            ((ICOM3Node) o).isTemporary = true;
          }
        }
        break;
      case UNDO_DEL:
        lit = nodesAndEdges.listIterator(nodesAndEdges.size());
        while (lit.hasPrevious()) {
          o = lit.previous();
          if (o instanceof ICOM3Node) {
            GinyDrawingBoard schemaBoard = (GinyDrawingBoard) schema.getRenderer();
            ((ICOM3Node) o).cutNode();
            schemaBoard.drawDiagram();
            ((ICOM3Node) o).isTemporary = true;
          }
        }
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * The op code is not checked: every node item is marked non-temporary.
   */
  public boolean commitEdit() {
    Object o;
    it = nodesAndEdges.iterator();
    while (it.hasNext()) {
      o = it.next();
      if (o instanceof ICOM3Node) {
        ((ICOM3Node) o).isTemporary = false;
      }
    }
    return true;
  }
}
