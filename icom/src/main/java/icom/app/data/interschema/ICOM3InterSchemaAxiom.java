package icom.app.data.interschema;

import icom.app.data.ICOM3Concept;
import icom.app.ui.RenderScheme;
import icom.util.command.CommandAction;
import icom.util.command.CommandActionListener;
import icom.util.command.CommandBridge;
import icom.util.command.CommandModule;

import java.awt.Graphics;

import javax.swing.JOptionPane;

/**
 * An axiom between concepts of two schemas, drawn on the project's axiom layer while it is
 * visible. While it has the focus it takes the CutObj command.
 */
public abstract class ICOM3InterSchemaAxiom extends ICOM3InterSchemaEdge implements CommandActionListener {

  private boolean visible;

  public ICOM3InterSchemaAxiom(ICOM3Concept from, ICOM3Concept to, String type, boolean visible) {
    super(from, to, type, type);
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void toggleVisibility() {
    visible = !visible;
  }

  /** Draws nothing while hidden. */
  public void draw(Graphics g, RenderScheme rs) {
    if (visible)
      super.draw(g, rs);
  }

  private static CommandBridge command() {
    return (CommandBridge) CommandBridge.getInstance();
  }

  public void focusGained() {
    command().addCommandActionListener("CutObj", this);
    CommandModule.setState("CutObj", true);
  }

  public void focusLost() {
    CommandModule.setState("CutObj", false);
    command().removeCommandActionListener("CutObj", this);
  }

  public void commandActionPerformed(CommandAction action) {
    if (action.getActionCommand().equals("CutObj"))
      executeCut();
  }

  /** Deletes the axiom after the user confirms. */
  public void executeCut() {
    focusLost();
    int answer = JOptionPane.showConfirmDialog(null, "Delete " + getName() + " " + this + "?",
        "Confirmation request", JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.YES_OPTION)
      cutEdge();
  }
}
