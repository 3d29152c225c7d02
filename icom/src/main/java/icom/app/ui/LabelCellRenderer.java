/*
 * List cell renderer drawn as a text area. getListCellRendererComponent reuses this one component
 * for every cell, setting the text from value.toString() and picking the background and border by
 * selection. setInFocus switches the selected look between a blue-bordered focus style and a gray
 * shadow style by swapping bckSColor and selectedBorder, which the next render picks up. getLabel
 * copies an unselected rendering into a standalone JLabel.
 */
package icom.app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class LabelCellRenderer extends JTextArea implements ListCellRenderer {

  private static final long serialVersionUID = -3800764072469299718L;
  protected Color bckColor;
  protected Color bckSColor;      // selected
  protected Color bckSColorFocus;
  protected Color bckSColorShadow;
  protected int   maxWidth;       // max label width
  protected Border selectedBorderFocus;
  protected Border selectedBorderShadow;
  protected Border plainBorder;
  protected Border selectedBorder;

  public LabelCellRenderer(Color bck, int maxW) {
    // The plain background is one step brighter than the colour given; for example, lightGray
    // becomes a lighter gray.
    bckColor=bck.brighter();
    try {
      // Selected background used while the renderer is in focus; setInFocus(false) swaps in
      // bckSColorShadow.
      bckSColorFocus = Color.decode("#ccccEE");
    }
    catch(NumberFormatException e) {
      System.out.println(e);
    }
    bckSColorShadow = Color.lightGray.brighter();
    bckSColor = bckSColorFocus;
    maxWidth=maxW;
    setOpaque(true);
    selectedBorderFocus=BorderFactory.
        createCompoundBorder(
            BorderFactory.createLineBorder(Color.blue,2),
            BorderFactory.createEmptyBorder(2,2,2,2));
    selectedBorderShadow = BorderFactory.
        createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray,2),
            BorderFactory.createEmptyBorder(2,2,2,2));
    selectedBorder = selectedBorderFocus;
    // Every border is a 2-pixel line plus 2 pixels of padding, so switching a cell between
    // selected and plain never changes its size.
    plainBorder=BorderFactory.
        createCompoundBorder(
            BorderFactory.createLineBorder(Color.white,2),
            BorderFactory.createEmptyBorder(2,2,2,2));
  }

  public LabelCellRenderer(int maxW) {
     this(Color.lightGray, maxW);
  }

  public LabelCellRenderer(Color c) {
     this(c, Integer.MAX_VALUE);
  }

  public LabelCellRenderer() {
     this(Color.lightGray, Integer.MAX_VALUE);
  }

  public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus) {
    setBackground(isSelected?bckSColor:bckColor);
    setForeground(Color.black);
    // value must be non-null, since toString is called on it.
    setText(value.toString());
    if (isSelected) {
      setBorder(selectedBorder);
    } else {
      setBorder(plainBorder);
    }
    return this;
  }

  public JLabel getLabel(Object value) {
    // the renderer is a text area, so a label is made from what it shows
    LabelCellRenderer renderer = (LabelCellRenderer)
    new LabelCellRenderer(bckColor).getListCellRendererComponent(
        null, value, 0, false, false);
    JLabel label = new JLabel(renderer.getText());
    label.setOpaque(true);
    label.setBackground(renderer.getBackground());
    label.setForeground(renderer.getForeground());
    label.setBorder(renderer.getBorder());
    return label;
  }

  public void setInFocus(boolean value) {
     if (value) {
        selectedBorder = selectedBorderFocus;
        bckSColor = bckSColorFocus;
     }
     else {
       selectedBorder = selectedBorderShadow;
       bckSColor = bckSColorShadow;
     }
  }
}
