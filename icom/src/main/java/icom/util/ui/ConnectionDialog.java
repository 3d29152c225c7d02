/*
 * Asks the user for a server host name and port in a modal dialog. The given host and port fill
 * the fields and stay the values returned by getHost and getPort until the user accepts. Because
 * the dialog is modal, show blocks until Ok, Enter in either field, or Abort hides it, and aborted
 * then tells those outcomes apart. Default puts the kept values back into the fields without
 * closing.
 */
package icom.util.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConnectionDialog {

    /**
     * Action codes passed to doAction by the buttons and the field listeners.
     */
    static final int CANCEL = 0;
    static final int ACCEPT = 1;
    static final int DEFAULT = 2;

    protected Frame parent;
    public JDialog jd;
    protected JTextField jhn, jpn;
    /**
     * One listener, shared by Ok and by Enter in both text fields, that accepts the entered
     * values.
     */
    private ActionListener dAction;
    protected boolean aborted = false;

    protected String host, port, prompt;

    public ConnectionDialog(Frame pa, String prompt, String host, String port) {
        this.host = host;
        this.port = port;

        this.prompt = prompt;

        // Modal, so setVisible(true) in show returns only once the dialog is hidden again.
        jd = new JDialog(pa, "Server Connection", true);
        parent = pa;

        // main panel
        JPanel dPanel = new JPanel();
        dPanel.setLayout(new BoxLayout(dPanel, BoxLayout.Y_AXIS));
        TitledBorder tb = new TitledBorder(prompt);
        dPanel.setBorder(tb);

        // button panel
        JPanel bPanel = new JPanel(new FlowLayout());

        JButton dB;
        dAction = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {

                doAction(ACCEPT);

            }
        };

        // Host panel
        JPanel hPanel = new JPanel(new FlowLayout());
        JLabel hLab = new JLabel("Hostname:");
        jhn = new JTextField(host, 15);
        jhn.addActionListener(dAction);

        // Selecting all text on focus lets a typed value replace the old one at once.
        jhn.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent fe) {

                jhn.selectAll();

            }
        });

        hLab.setLabelFor(jhn);
        hLab.setDisplayedMnemonic('H');

        hPanel.add(hLab);
        hPanel.add(jhn);

        // Port panel

        JPanel pPanel = new JPanel(new FlowLayout());
        JLabel pLab = new JLabel("Port Number:");
        jpn = new JTextField(port, 15);
        jpn.addActionListener(dAction);

        jpn.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent fe) {
                jpn.selectAll();

            }
        });

        pLab.setLabelFor(jpn);
        pLab.setDisplayedMnemonic('p');

        pPanel.add(pLab);
        pPanel.add(jpn);

        dB = new JButton("Ok");
        dB.setMnemonic('o');
        dB.addActionListener(dAction);
        bPanel.add(dB);

        dB = new JButton("Abort");
        dB.setMnemonic('a');
        dB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doAction(CANCEL);
            }
        });
        bPanel.add(dB);

        dB = new JButton("Default");
        dB.setMnemonic('d');
        dB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doAction(DEFAULT);
            }
        });
        bPanel.add(dB);

        dB = new JButton("Help");
        dB.setMnemonic('e');
        dB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                doHelp();
            }
        });
        bPanel.add(dB);

        dPanel.add(hPanel);
        dPanel.add(pPanel);

        jd.getContentPane().add(dPanel, BorderLayout.CENTER);
        jd.getContentPane().add(bPanel, BorderLayout.SOUTH);
        jd.pack();
        jd.setLocationRelativeTo(parent);
    }

    public void show() {
        jd.setVisible(true);
    }

    public boolean aborted() {
        return aborted;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    /**
     * CANCEL sets aborted and closes without touching host or port. DEFAULT refills the fields
     * from the kept host and port, which are the constructor's values or the last accepted ones.
     * ACCEPT stores the field texts unchecked and closes. Any other code does nothing.
     */
    public void doAction(int which) {

        switch (which) {
            case CANCEL:
                aborted = true;
                jd.setVisible(false);
                break;

            case DEFAULT:

                jhn.setText(host);
                jpn.setText(port);

                break;

            case ACCEPT:

                host = jhn.getText();
                port = jpn.getText();

                aborted = false;
                jd.setVisible(false);
                break;
        }

    }

    public void doHelp() {

        // The help text ends with the prompt that also titles the dialog's border.
        String helpMessage = "Please specify the hostname and \nthe portnumber of the\n " + prompt;
        String title = "Connection help";

        JOptionPane.showMessageDialog(parent, helpMessage, title, JOptionPane.INFORMATION_MESSAGE);

    }

}
