/*
 * An Undoable whose edit can also be made permanent through commitEdit; the implementations here
 * always return true from it.
 */
package icom.app.data.undoable;

public interface Temporary extends Undoable {
  public boolean commitEdit();
}
