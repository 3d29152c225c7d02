/*
 * Undo and redo pair; each returns whether the edit was applied, and op-based edits return false
 * for an unknown op code.
 */
package icom.app.data.undoable;

public interface Undoable {
  public boolean undoEdit();
  public boolean redoEdit();
}
