/*
 * Contract for tracking selected ICOM3Node objects, including the most recent selection and all
 * selections as a Vector.
 */
package icom.app.ui;

import icom.app.data.ICOM3Node;

import java.util.Vector;

public interface NodeCollection {
  public void addSelection(ICOM3Node node);
  public void removeSelection(ICOM3Node node);
  public void removeAllSelection();
  public boolean isSelected(ICOM3Node t);
  public ICOM3Node getLastSelection();
  public Vector getAllSelection();
}
