/*
 * Modal text-entry dialog. A constructor creates the JDialog, and init lays out a titled text area
 * with Ok, Cancel and Help buttons. show blocks while the modal dialog is open; the buttons call
 * doAction, which stores the result in userValue and hides the dialog, so getUserInput is read
 * after show returns. Cancel yields null and restores the original text, so a reused dialog
 * reopens with the initial value.
 */
package icom.app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

public class InstantiateDialog {
  /**
   * Option codes passed to doAction by the Cancel and Ok listeners.
   */
  static final int CANCEL = 0;
  static final int ACCEPT = 1;
  protected String origValue;
  protected String userValue;
  protected String userHelpStr;
  protected JDialog jd;
  protected JTextArea jt;
  protected Component parent;
  private ActionListener dAction;
  
  /**
   * Leaves jd null, so a subclass using this constructor must create jd before calling init.
   */
  public InstantiateDialog(){
  }
  
  public InstantiateDialog(String title, 
                             String message, 
                             String value, 
                             String hlpStr, 
                             Component parent){
    jd= new JDialog();
    jd.setTitle(title); 
    jd.setModal(true);                         
    init(message, value, null, hlpStr, parent);
  }
  
  public InstantiateDialog(String title, 
                              String message, 
                              String value, 
                              AbstractDocument document,
                              String hlpStr, 
                              Component parent){
     jd= new JDialog();
     jd.setTitle(title);
     jd.setModal(true);
     init(message, value, document, hlpStr, parent);
  }

  protected void init(String message, 
                      String value, 
                      AbstractDocument document, 
                      String hlpStr,
                      Component parent){
    userHelpStr=hlpStr;
    origValue=value;
    this.parent = parent;
    JPanel centerPane = new JPanel(new BorderLayout());
    JPanel controlsPane = new JPanel(new FlowLayout());
    centerPane.setBorder(new javax.swing.border.TitledBorder(message));
    dAction = new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        doAction(ACCEPT);
      }
    };
    // With a document, the text area edits that document and sets it to value; rows and columns of
    // 0 let pack size the area from its content.
    if(document==null){
      jt = new JTextArea(value);
    }
    else {
      jt = new JTextArea(document, value, 0, 0);
    }
    
    JButton ok=new JButton("Ok");
    ok.addActionListener(dAction);
    controlsPane.add(ok);

    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(
                             new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doAction(CANCEL);
      }
    });
    controlsPane.add(cancel);

    JButton help = new JButton("Help");
    help.addActionListener(
                           new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        doHelp();
      }
    });

    controlsPane.add(help);
    
    centerPane.add(new JScrollPane(jt));
    
    jd.getContentPane().add(centerPane, BorderLayout.CENTER);
    jd.getContentPane().add(controlsPane, BorderLayout.SOUTH);
    
    jd.pack();
    // Centres the dialog over parent; a null parent centres it on the screen.
    jd.setLocationRelativeTo(parent);
  }

  public void toFront() {
    jd.toFront();
  }

  public void hide() {
    jd.setVisible(false);
  }

  public void show() {
    jd.setVisible(true);
    toFront();
  }

  /**
   * Null after Cancel or before any button is pressed; otherwise the text as it stood when Ok was
   * pressed.
   */
  public String getUserInput() {
        return userValue;
  }

  public void doAction(int option) {
     switch(option) {
        case CANCEL:userValue=null;jt.setText(origValue);break;
        case ACCEPT:userValue=jt.getText(); break;
     }
     jd.setVisible(false);
  }

  /**
   * Shows the help string given to the constructor in an information box over parent.
   */
  public void doHelp() {
     JOptionPane.showMessageDialog(parent, userHelpStr,
         "Suggestion",
         JOptionPane.INFORMATION_MESSAGE);
  }
}
