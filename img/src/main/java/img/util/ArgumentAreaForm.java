/*
 * Shows a modal dialog with one labelled multi-line text area per field, each pre-filled with the
 * matching value. The caller constructs the form and calls show, which blocks until Ok or CANCEL
 * hides the dialog. The caller then reads aborted and getArg. All components live in the dialog
 * jd, and show is overridden to display jd instead of this frame.
 */
package img.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ArgumentAreaForm 
    extends JFrame {

  private JTextArea[] argAreas;
  /**
   * Holds the most recently created area. The loop uses it as a temporary while wiring listeners
   * and layout.
   */
  JTextArea argArea;
  /**
   * Command codes passed to doAction by the two buttons.
   */
  static final int CANCEL = 0;
  static final int ACCEPT = 1;
  private String[] args;
  public JDialog jd;
  protected Frame parent;
  private ActionListener dialogAction;
  
  /**
   * Only doAction changes this. Closing the dialog window hides it without calling doAction, so
   * the value stays false, or whatever the last button set.
   */
  private boolean aborted = false;
  
  /**
   * values must have at least as many entries as fields, or the loop fails with an index
   * exception.
   */
  public ArgumentAreaForm (Frame parent, String[] fields, String[] values) {
    
    // Prepare Dialog:
    // ===================================================================
    
    int size = fields.length;
    // The dialog is modal, so jd.show blocks the calling thread until the dialog is hidden.
    jd = new JDialog (parent, "Login", true);
    this.parent = parent;
    this.argAreas = new JTextArea[size];
    args = new String[size];
    
    // Data panel:
    JPanel main = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout ();
    main.setLayout (mainLayout);
    main.setBorder (new TitledBorder ("Arguments")); 
    
    for (int i=0; i<size; i++) {
      JLabel fieldLabel = new JLabel (fields[i]);
      this.argAreas[i] = new JTextArea (values[i],4,25);
      this.argAreas[i].setBorder(new LineBorder(Color.black));
      argArea = this.argAreas[i]; 
      // Selects all text when an area gains focus, so typing replaces the pre-filled value.
      argArea.addFocusListener (new FocusAdapter () {
	  public void focusGained (FocusEvent e) {
	    ((JTextArea) e.getComponent ()).selectAll ();
	  }
	}
			      );
      fieldLabel.setLabelFor (argArea);
      GridBagConstraints fieldLabelGbc = new GridBagConstraints ();
      fieldLabelGbc.weightx = 0.0;
      fieldLabelGbc.weighty = 100.0;
      fieldLabelGbc.gridx = 0;
      // Each field takes a band of three grid rows because its area spans three rows: field 0 uses
      // rows 0 to 2, field 1 uses rows 3 to 5. The label sits in the top row of its band, anchored
      // north-east.
      fieldLabelGbc.gridy = i*3; 
      fieldLabelGbc.gridwidth = 1;
      fieldLabelGbc.gridheight = 1;
      fieldLabelGbc.anchor = GridBagConstraints.NORTHEAST;
      mainLayout.setConstraints (fieldLabel, fieldLabelGbc);
      main.add (fieldLabel);
      
      GridBagConstraints fieldTfGbc = new GridBagConstraints ();
      fieldTfGbc.weightx = 100.0;
      fieldTfGbc.weighty = 100.0;
      fieldTfGbc.gridx = 1;
      fieldTfGbc.gridy = i*3;
      fieldTfGbc.gridwidth = 3;
      fieldTfGbc.gridheight = 3;
      fieldTfGbc.fill = GridBagConstraints.BOTH;
      mainLayout.setConstraints (argArea, fieldTfGbc);
      main.add (argArea);
    }
    
    // Menu Panel:
    JPanel menu = new JPanel (new FlowLayout ());
    // Only the Ok button uses this listener. Enter inside a text area does not accept the dialog.
    dialogAction = new ActionListener () {
      public void actionPerformed (ActionEvent ev) {
	doAction (ACCEPT);
      }
    };
    
    JButton okButton = new JButton ("Ok");
    okButton.setMnemonic ('o');
    okButton.addActionListener (dialogAction);
    menu.add (okButton);
    JButton cancelButton = new JButton ("CANCEL");
    cancelButton.setMnemonic ('a');
    cancelButton.addActionListener (new ActionListener () {
	public void actionPerformed (ActionEvent ev) {
	  doAction (CANCEL);
	}
      }
				    );
    menu.add (cancelButton);
    
    jd.getContentPane ().add (main, BorderLayout.CENTER);
    jd.getContentPane ().add (menu, BorderLayout.SOUTH);
    jd.pack ();
    // Centers the dialog over the parent; with a null parent, it is centered on the screen.
    jd.setLocationRelativeTo (this.parent);
  }
  
  // show dialog:
  public void show () {
    // Returns only after doAction hides the modal dialog.
    jd.show ();
  }
  
  public boolean aborted () {
    return aborted;
  }
  
  /**
   * Reads the live text of area i. i must be below the number of fields.
   */
  public String getArg (int i) {
    return argAreas[i].getText ();
  }
  
  private void doAction (int command) {
    switch (command) {
      case CANCEL:
	aborted = true;
	break;
      case ACCEPT:
	aborted = false;
	break;
      default:
	break;
    }
    // Hiding the dialog releases the blocked show call, whichever button was pressed.
    jd.setVisible (false);
  }
}
