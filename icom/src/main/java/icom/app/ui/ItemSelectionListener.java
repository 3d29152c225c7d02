package icom.app.ui;

import java.awt.Component;

/**
 * This is the most ordinary interface that would be defined so that any <x,y> position
 * can respond to mouse clicks.
 */
public interface ItemSelectionListener{
  /**
   * Receives the chosen item, its x and y position, the click count and the component it came
   * from.
   */
  public void itemSelected(Object item, int x, int y, int clicks, Component source);
  public void itemsUnselected(Object source);
}
