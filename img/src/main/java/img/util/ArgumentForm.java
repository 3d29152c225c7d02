/*
 * Shows a modal dialog with one labelled single-line text field per field, each pre-filled with
 * the matching value. Pressing Enter in any field, or Ok, accepts the dialog, and CANCEL aborts
 * it. The caller constructs the form, calls show, which blocks until the dialog is hidden, and
 * then reads aborted and getArg. All components live in the dialog jd; show is overridden to
 * display it instead of this frame.
 */
package img.util;

import java.awt.BorderLayout;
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
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ArgumentForm
    extends JFrame {
  private JTextField[] argFields;
  /**
   * Holds the most recently created field. The loop uses it as a temporary while wiring listeners
   * and layout.
   */
  JTextField argField;
  static final int CANCEL = 0;
  static final int ACCEPT = 1;
  private String[] args;
  public JDialog jd;
  protected Frame parent;
  private ActionListener dialogAction;
  
  /**
   * Stays false if the window is closed without either button, because closing only hides the
   * dialog.
   */
  private boolean aborted = false;
  
  /**
   * values must have at least as many entries as fields, or the loop fails with an index
   * exception.
   */
  public ArgumentForm (Frame parent, String[] fields, String[] values) {
    
    // Prepare Dialog:
    // ===================================================================
    
    int size = fields.length;
    // The dialog is modal, so jd.show blocks until doAction or a window close hides it.
    jd = new JDialog (parent, "Login", true);
    this.parent = parent;
    this.argFields = new JTextField[size];
    args = new String[size];
    
    // Data panel:
    JPanel main = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout ();
    main.setLayout (mainLayout);
    main.setBorder (new TitledBorder ("Arguments"));
    
    for (int i=0; i<size; i++) {
      // A new accept listener is built on each pass and attached to that field. Enter in any field
      // therefore accepts the dialog.
      dialogAction = new ActionListener () {
          public void actionPerformed (ActionEvent ev) {
              doAction (ACCEPT);
          }
      };
      JLabel fieldLabel = new JLabel (fields[i]);
      this.argFields[i] = new JTextField (values[i],25);
      argField = this.argFields[i];
      argField.addActionListener (dialogAction);
      // Selecting all text on focus lets typing replace the pre-filled value.
      argField.addFocusListener (new FocusAdapter () {
          public void focusGained (FocusEvent e) {
              ((JTextField) e.getComponent ()).selectAll ();
          }
      }
      );
      fieldLabel.setLabelFor (argField);
      GridBagConstraints fieldLabelGbc = new GridBagConstraints ();
      fieldLabelGbc.weightx = 0.0;
      fieldLabelGbc.weighty = 100.0;
      fieldLabelGbc.gridx = 0;
      // One grid row per field: the label sits in column 0 and the field spans columns 1 to 3.
      fieldLabelGbc.gridy = i;
      fieldLabelGbc.gridwidth = 1;
      fieldLabelGbc.gridheight = 1;
      fieldLabelGbc.anchor = GridBagConstraints.NORTHEAST;
      mainLayout.setConstraints (fieldLabel, fieldLabelGbc);
      main.add (fieldLabel);
      
      GridBagConstraints fieldTfGbc = new GridBagConstraints ();
      fieldTfGbc.weightx = 100.0;
      fieldTfGbc.weighty = 100.0;
      fieldTfGbc.gridx = 1;
      fieldTfGbc.gridy = i;
      fieldTfGbc.gridwidth = 3;
      fieldTfGbc.gridheight = 1;
      fieldTfGbc.fill = GridBagConstraints.BOTH;
      mainLayout.setConstraints (argField, fieldTfGbc);
      main.add (argField);
    }
    
    // Menu Panel:
    JPanel menu = new JPanel (new FlowLayout ());
    
    JButton okButton = new JButton ("Ok");
    okButton.setMnemonic ('o');
    // Ok reuses the listener from the last loop pass. Every pass builds an equivalent listener
    // that accepts.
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
    jd.setLocationRelativeTo (this.parent);
  }
  
  // show dialog:
  public void show () {
    // Returns only after the modal dialog is hidden.
    jd.show ();
  }
  
  public boolean aborted () {
    return aborted;
  }
  
  public String getArg (int i) {
    // Reads the live text of field i. i must be below the number of fields.
    return argFields[i].getText ();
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
    // Hiding the dialog releases the blocked show call.
    jd.setVisible (false);
  }
}
