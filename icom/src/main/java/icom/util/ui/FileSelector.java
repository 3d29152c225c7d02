/*
 * Shows file dialogs that remember the last directory, kept separately for opening and for saving.
 * The constructor sets both paths, defaulting to the user's home, and also replaces the static
 * instance that getInstance returns. getFileName returns the chosen file's absolute path and
 * remembers its directory, or returns null on cancel.
 */
package icom.util.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class FileSelector {

/**
 * Holds the most recently constructed selector; it is null until one is built.
 */
static FileSelector instance = null;

public static final int OPEN = 0;
public static final int SAVE = 1;

/**
 * Indexed by OPEN (0) and SAVE (1); any other dialogType throws ArrayIndexOutOfBoundsException.
 */
protected File openSavePaths[];
protected JFrame parent;

/**
 * Constructor FileSelector using the user's home directory for both paths
 */
public FileSelector(JFrame parent) {
	this(null, null, parent);
}
/**
* Constructor FileSelector
*/
public FileSelector(String savePath, String openPath, JFrame parent) {
	if (savePath == null) savePath = System.getProperty("user.home");
	if (openPath == null) openPath = System.getProperty("user.home");
	openSavePaths = new File[2];
	openSavePaths[OPEN] = new File(openPath);
	openSavePaths[SAVE] = new File(savePath);
	this.parent = parent;
	instance = this;
}
public static FileSelector getInstance() {
	return instance;
}
public String getFileName(String informationName, String fileChooserDescription, int dialogType, FileFilter filter) {
	if (openSavePaths[dialogType] == null) 
	    openSavePaths[dialogType] = new File(System.getProperty("user.dir"));
	File startFile = openSavePaths[dialogType];
	JFileChooser fc = new JFileChooser(startFile);
	fc.addChoosableFileFilter(filter);
	fc.setFileFilter(filter);
	fc.setDialogType(dialogType == SAVE ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.setDialogTitle(fileChooserDescription);
	fc.setSelectedFile(new File(informationName));
	// A null approve-button text lets the chooser use the default for its dialog type.
	int selected = fc.showDialog(parent, null);
	if (selected == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    // Only the slot for this dialog type changes, so the next open dialog and the next save
	    // dialog can start in different places.
	    openSavePaths[dialogType] = fc.getCurrentDirectory();
	    return file.getAbsolutePath();
	}
	return null;
}
}
