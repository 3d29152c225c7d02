package icom.app.ui;

import icom.util.command.CommandModule;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A central class to store all the information (images, logos ...) about
 * ICOM.
 *
 * Should be changed to allow any form of layout.
 */
public class ICOMInformation implements Serializable {

    private static final long serialVersionUID = -2647411746448439971L;
    // ordering for the splashd Windows -- maybe should be sorted.
    private static final int StartUp = 0, FaCT = 1;

    // The shiq logo and the Manchester University logo
    private ImageIcon shiqImage, logoImage, icomImage;
    private String shiqLabel, logoLabel;

    // shiq sound clip
    private transient AudioClip shiqClip;

    private JLabel shiqLogo, logoLogo;

    // splash and the about dialogs.
    private JWindow splash[];
    private JFrame aboutFrame;
    private JPanel aboutPanel;


    // The help frame
    private JFrame helpFrame;

    // Set if sound is enabled
    private boolean soundOn;

    // The default help document
    private Document helpDoc;

    /**
     * Create a new ICOMInformation with the default information.
     */
    ICOMInformation() {
        setup();
    }
    
    /**
     * Returns the help JFrame 
     */
    public JFrame getHelpFrame(){
        
       return helpFrame;     
        
    }
    

    /**
     * Load the help file.
     */
    private void loadHelpFile(InputStream in, Document doc) {
        loadFile(in, doc);
        helpFrame = new JFrame("Help");
        JTextArea helpText = new JTextArea(doc);
        helpText.setEditable(false); // no typing allowed
        JPanel helpPanel = new JPanel(new BorderLayout());
        helpPanel.add(new JScrollPane(helpText), BorderLayout.CENTER);
        helpPanel.setBorder(new TitledBorder("Help"));
        helpFrame.getContentPane().add(helpPanel);
        helpFrame.pack();
        helpFrame.setSize(400, 200);
    }

    /**
     * Loads images into icons, creates labels and loads sounds.
     */
    private void setup() {
    	URL sounds = CommandModule.getResource("icom/resources/dwqmix.wav");
    	URL Help = CommandModule.getResource("icom/resources/QuickHelp.txt");

        // Load up the shiq information
        // the image files should not be loaded here since shared by ICOM
        URL shiqGif = CommandModule.getResource("icom/resources/shiqlogo.gif");
        shiqLabel = "Shiq Inside";
        shiqImage = new ImageIcon(shiqGif, shiqLabel);
        shiqLogo = new JLabel(shiqImage);
        
        // info about manchester logo
        // the image files should not be loaded here since shared by ICOM
        URL logo = CommandModule.getResource("icom/resources/manulogo.gif");
        logoLabel = "Copyright \u00a9 2001 University of Manchester";
        logoImage = new ImageIcon(logo, logoLabel);
        logoLogo = new JLabel(logoImage);
        
        // info about the ICOM splash image
        // the image files should not be loaded here since shared by ICOM
        URL icom = CommandModule.getResource("icom/resources/icom-splash.gif");
        logoLabel = "Copyright \u00a9 2001 University of Manchester";
        icomImage = new ImageIcon(icom, logoLabel);
        

        shiqClip = Applet.newAudioClip(sounds);

        soundOn = true;
        // don't add the image here when general -- deal with it on-call
        // sometimes image will have to be shared between multiple launches.
        // note: could just leave sounds and labels here
        shiqLogo = new JLabel(); // advisable to make null and check on-call
        shiqLogo.setIcon(shiqImage);

        // create two splash windows, one for general and one for when FaCT starts up.
        splash = new JWindow[2];
        
    // load the help document. handle problem if cannot be found.
        helpDoc = new PlainDocument();
        try {
        	loadHelpFile(Help.openConnection().getInputStream() , helpDoc);
        } catch (IOException e) {
            System.err.println("Cannot load help file resources/QuickHelp.txt");
        }
        
        setUpAboutDialog();
        
    }

    /**
     * Displays the spash window for when FaCT starts up.
     */
    public void showFaCTSplash(JFrame frame, boolean playSound) {
        JPanel shiqPanel;

        // Create this JWindow only once.
        if (splash[FaCT] == null) {
            splash[FaCT] = new JWindow(frame);
            shiqPanel = new JPanel(new BorderLayout());
            shiqPanel.add(shiqLogo, BorderLayout.CENTER);
            shiqPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createRaisedBevelBorder(),
                    BorderFactory.createLoweredBevelBorder()));
            splash[FaCT].getContentPane().add(shiqPanel);
            splash[FaCT].pack();
            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
            Dimension labelSize = splash[FaCT].getSize();
            splash[FaCT].setLocation(
                screenSize.width / 2 - labelSize.width / 2,
                screenSize.height / 2 - labelSize.height / 2);
        }

        // set sound flag.
        soundOn = playSound;
        
        // send it off as a thread, and then go seperately.
        new Thread() {
            public void run() {
                try {
                    splash[FaCT].setVisible(true);
                    if (soundOn) {
                        shiqClip.play();
                        sleep(6000); // length of shiq
                        shiqClip.stop();
                    } else {
                        System.out.println("Sound is disabled for 95 & 98 by default (Java 1.2+ bug).");
                        sleep(6000); // length of shiq
                    }
                    splash[FaCT].setVisible(false);
                } catch (Exception exp) {
                }
            }
        }
        .start(); // be sure to start it!
    }

    /**
     * Sets up the dialog that will be displayed in the about menu option.
     */
    private void setUpAboutDialog() {
        aboutFrame = new JFrame();
        aboutPanel = buildAboutPanel();
        aboutFrame.getContentPane().add(aboutPanel);
        aboutFrame.pack(); // note: do not use if size increases
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = aboutFrame.getSize();
        aboutFrame.setLocation(
            screenSize.width / 2 - labelSize.width / 2,
            screenSize.height / 2 - labelSize.height / 2);
        aboutFrame.setResizable(false);
    }

    /**
     * Builds the panel that will be displayed both in the startup splash
     * and in the about dialog.
     */
    public JPanel buildAboutPanel() {
    	JPanel aboutPanel = new JPanel(new BorderLayout());
    	aboutPanel.add(new JLabel(icomImage), BorderLayout.CENTER);

    	aboutPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder()));
        Package pkg = Package.getPackage("icom.app.ui");
       	String specTitle = null;
       	String specVersion = null;
       	String specVendor = null;
       	String implTitle  = null;
       	String implVersion  = null;
       	String implVendor  = null;
       	
        if (pkg != null) {
        	specTitle  = pkg.getSpecificationTitle();
        	specVersion  = pkg.getSpecificationVersion();
        	specVendor  = pkg.getSpecificationVendor();
        	implTitle  = pkg.getImplementationTitle();
        	implVersion  = pkg.getImplementationVersion();
        	implVendor  = pkg.getImplementationVendor();
        }

    	specTitle = (specTitle == null)? "Ontology Design Tool" : specTitle;
    	specVersion = (specVersion == null)? "Unknown" : specVersion;
    	specVendor = (specVendor == null)? "(c) A. Author, B. Writer, C. Coder, D. Maker" : specVendor;
    	implTitle = (implTitle == null)? "icom" : implTitle;
    	implVersion = (implVersion == null)? "Build: developing version" : implVersion;
    	implVendor = (implVendor == null)? "A. Author, B. Writer, C. Coder, D. Maker" : implVendor;
    	
    	JTextArea text = new JTextArea();

    	text.setEditable(false);
    	text.setFont(text.getFont().deriveFont((float)10.0));
    	text.append(specTitle + "\n");
    	text.append(implVersion + "\n");
    	text.append(specVendor);
    	aboutPanel.add(text,BorderLayout.SOUTH);

        return aboutPanel;
    }

    /**
     * Returns the about Dialog
     */
    public JFrame getAboutDialog()
    {
        return aboutFrame;
    }

    /**
     * Returns general splash window to be displayed when ICOM starts up.
     * Once created, it should be recycled.
     */
    public JWindow getIntroSplash(JFrame frame) {
        if (splash[StartUp] == null) {
            splash[StartUp] = new JWindow(frame);
            splash[StartUp].getContentPane().add(buildAboutPanel());
            splash[StartUp].pack();
            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
            Dimension labelSize = splash[StartUp].getSize();
            splash[StartUp].setLocation(
                screenSize.width / 2 - labelSize.width / 2,
                screenSize.height / 2 - labelSize.height / 2);
        }
        return splash[0];
    }

    /**
     * Accesor for the sound clip
     */
    public AudioClip getShiqClip() { return shiqClip; }

    /**
     * Accesor for the shiq image.
     */
    public JLabel getShiqImage() { return shiqLogo; }

    /**
     * Accesor for the logo image
     */
    public JLabel getLogoImage() { return logoLogo; }
 
	/**
     * Loads the information from previously saved file.
     * Throws an IOException if the file is not available or
     * a ClassNotFoundException if the class of the stored object
     * cannot be found.
     */
    public static ICOMInformation load (String fileName) throws IOException, ClassNotFoundException {
        try (ObjectInputStream objReader = new ObjectInputStream(new FileInputStream(fileName))) {
            return (ICOMInformation)objReader.readObject();
        }
     }

    /**
     * Loads the information from the given url.
     * Throws an IOException if the file is not available or
     * a ClassNotFoundException if the class of the stored object
     * cannot be found.
     */
	public static ICOMInformation load (URL url) throws IOException, ClassNotFoundException {
	    InputStream in = url.openStream();
	    ObjectInputStream objReader = new ObjectInputStream(in);
	    ICOMInformation information = (ICOMInformation)objReader.readObject();
	    objReader.close();
	    return information;
	 }

    /**
     * Saves current information to file.
     * Throws an IOException if the file cannot be saved to
     */
    public void save (String fileName) throws IOException {
        try (ObjectOutputStream objWriter = new ObjectOutputStream(new FileOutputStream(fileName))) {
            objWriter.writeObject(this);
            objWriter.flush();
        }
    }

    /**
     * Loads up a file.
     */
    public void loadFile(InputStream in, Document doc) {
         FileLoader loader;
        loader = new FileLoader(in, doc);
        loader.start();
     }


    /**
     * Main creates and saves default image.
     */
	public static void main(String args[]) {
	    ICOMInformation info = new ICOMInformation();
	    try {
	    	info.save("icom/app/ui/ICOMInfo.class");
	    } catch (IOException exp) {
	        System.out.println(exp.getMessage());
	        exp.printStackTrace();
	    }
	    System.out.println("Done");
	    System.exit(0);
	 }
	
	
	/**
	 * Private class used to load files to textarea
	 */
	private class FileLoader extends Thread {

	    InputStream stream;
	    Document doc;

	    /**
	     * Creates a new document loader.
	     */
	    FileLoader(InputStream in, Document doc) {
	        stream = in;
	        this.doc = doc;
	    }

	    /**
	     * Loads text from the given stream.
	     */
	    public void run() {
	        try (Reader r = new InputStreamReader(stream)) {
	            char[] buff = new char[4096];
	            int nch;
	            while ((nch = r.read(buff, 0, buff.length)) != -1) {
	                doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
	            }
	        } catch (IOException e) {
	            System.err.println(e.toString());
	        } catch (BadLocationException e) {
	            System.err.println(e.getMessage());
	        }
	    }
	}

}
