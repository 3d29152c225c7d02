/*
 * Panel holding a combo box of five language names, with its initial selection taken from a suffix
 * code such as ".en". Any other code leaves "default" at index 0. Selection and listeners pass
 * straight through to the combo box.
 */
package icom.util.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class LanguageChooser extends JPanel {
private static final long serialVersionUID = -8394731311095420283L;

JComboBox comboBox;

public LanguageChooser(String language) {
	super();
	setLayout(new FlowLayout());
	// Index order must match the suffix checks below and the name mapping in
	// MetaDataTabPanel.actionPerformed.
	comboBox = new JComboBox(new String[]{"default", "english", "italiano","deutsch","espa\u00f1ol"});
	setBorder(new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),"Language"));
	if (language.equals(".en")) comboBox.setSelectedIndex(1); 	
	else if (language.equals(".it")) comboBox.setSelectedIndex(2);
	else if (language.equals(".de")) comboBox.setSelectedIndex(3);
	else if (language.equals(".es")) comboBox.setSelectedIndex(4);
	add(comboBox);
	revalidate();
}
public Object getSelectedItem() {
	return comboBox.getSelectedItem();	
}
public void addActionListener(ActionListener l) {
	comboBox.addActionListener(l);	
}

}
