/*
 * Editable combo box that lists the distinct, non-empty datatype names of one ICOM3Schema. The
 * list is rebuilt when the box is built and each time it gains focus, so names added elsewhere
 * appear.
 */
package icom.util.ui;

import icom.app.data.ICOM3Schema;

import it.pelsarex.krdb.datamodel.Schema;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DatatypeComboBox extends JComboBox implements FocusListener {
    private static final long serialVersionUID = -5541954871675229825L;
    private ICOM3Schema schema;
    
public DatatypeComboBox(ICOM3Schema s) {
	schema = s;
	setEditable(true);
	addFocusListener(this);
	updateModel();			
}

public void updateModel() {
    List<Schema.Datatype> l = (List<Schema.Datatype>) schema.getDatatypes();
    Vector<String> v = new Vector<String>();
    
    // Names keep their order of first appearance, e.g. "int", "", "int", "string" gives [int,
    // string].
    for (Schema.Datatype d : l) {
        String s = d.getName();
        // skip duplicates and the empty "no datatype" name
        if (!v.contains(s) && !s.equals("")){
            v.add(s);
        }
    }
    
    // the chosen datatype stays chosen when the list is refreshed
    Object selected = getSelectedItem();
    // Because the box is editable, a typed value that is not in the new list is also put back as
    // the selection.
    setModel(new DefaultComboBoxModel<String>(v));
    if (selected != null)
        setSelectedItem(selected);
}
public void focusGained(FocusEvent e) {
	updateModel();
}
public void focusLost(FocusEvent e) {}
}
