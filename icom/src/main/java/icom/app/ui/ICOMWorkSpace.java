package icom.app.ui;

import icom.app.command.io.ImportODLI3Project;
import icom.app.command.io.ImportUMLProjectComm;
import icom.app.command.io.ServerConnection;
import icom.util.ICOMLogger;
import icom.util.command.CommandAction;
import icom.util.command.CommandModule;
import icom.util.ui.ConnectionDialog;
import icom.util.ui.WorkSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ICOMWorkSpace extends WorkSpace {

  private static final long serialVersionUID = 121862674836206770L;
  /**
   * Base name of the bundle used when no bundle is named on the command line, or when the named
   * one cannot be found.
   */
  static String defaultProperties = "icom.resources.UML_ICOM";
  ICOMInformation copyrightInfo;
  ServerConnection sc; 
  /**
   * Inverted on each SoundOn command, and passed to showFaCTSplash after a successful connection.
   */
  boolean soundOn=true; /*default*/
  boolean factIsAlive=false;
  static boolean loadDisjunctions=false;
  /**
   * Mirrors whether logFrame is visible; ShowLog inverts it and applies it to the frame.
   */
  boolean showLog=false;
  JTextArea logArea;
  JFrame logFrame;
  Properties config;

  static Logger logger =
      Logger.getLogger(ICOMWorkSpace.class);

  public ICOMWorkSpace(Properties config) {
    super(config);
    this.config = config;
    
    // Installs log4j's basic console configuration first, then applies the file named by
    // Logger.cfg, which configuration defaults to logger.props.
    org.apache.log4j.BasicConfigurator.configure();
    PropertyConfigurator.configure(config.getProperty("Logger.cfg"));
  }

  protected void beginInit() {
    setUpInformation();
    /* show splash screen upfront */
    javax.swing.JWindow introSplash=copyrightInfo.getIntroSplash(this); 
    setBackground((Color)new RenderScheme().get(RenderScheme.NON_EDITABLE_BACKGROUND_COLOUR));
    introSplash.setVisible(true);
  }

  protected void endInit() {
    setUpSound();
    setUpLogArea();
    /* remove the intro splash */
    javax.swing.JWindow introSplash=copyrightInfo.getIntroSplash(this);
    introSplash.setVisible(false);
  }

  protected void registerInterests() {
    super.registerInterests();
    command.addCommandActionListener("FaCTConnect",this);
    command.addCommandActionListener("FaCTDisconnect",this);
    command.addCommandActionListener("AboutIcom", this);
    command.addCommandActionListener("HelpIcom", this);
    command.addCommandActionListener("ShowLog", this);
    command.addCommandActionListener("SoundOn", this);
    
    command.addCommandActionListener("LoadDisjunctionsOn", this);
    command.addCommandActionListener("ImportProject",this);
    command.addCommandActionListener("ImportProjectFromUML",this);
    
    setLoadDisjunctions(loadDisjunctions);
  }
  
  private boolean isSoundAvailable(){
	  return true;
  }

  private void setUpSound(){
	if(isSoundAvailable()){
	   // The state is set to true before the click is simulated; each SoundOn command that reaches
	   // commandActionPerformed inverts soundOn.
	   CommandModule.setState("SoundOn", true);
       command.doClick("SoundOn");
    }
  }

  /**
   * Builds the log window without showing it; it stays hidden until the first ShowLog command
   * makes showLog true.
   */
  private void setUpLogArea(){    
    logArea = ICOMLogger.createLogArea();    
    JPanel logAreaPanel = new JPanel(new BorderLayout());
    logAreaPanel.setBorder(new javax.swing.border.TitledBorder(""));
    JScrollPane scroller = new JScrollPane(
        logArea,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    String windowTitle = CommandModule.getString("UILog.title");
    logAreaPanel.add(scroller, BorderLayout.CENTER);
    logFrame = new JFrame(windowTitle);
    logFrame.getContentPane().add(logAreaPanel);
    logFrame.pack();
    
    ICOMLogger.copyToScreen(true);
    ICOMLogger.start(logArea);
  }

  private void setUpInformation(){
    try{
      copyrightInfo=new ICOMInformation();
    }
    catch(Exception e){
      System.out.println("Cannot find copyright information. Quitting...");
      e.printStackTrace();
      System.exit(0);
    }
    
  }


  /**
   * This method is used to make first time connection to reasoner.
   */
  protected void connectToReasoner(){
    // A fresh ServerConnection replaces any previous one on every call, so the dialog appears only
    // when this new object reports no reasoner.
    sc=new ServerConnection();

    if(!sc.hasReasoner()){
      // The host and port fields start from FaCTServer.HOST and FaCTServer.PORT in the
      // configuration.
      ConnectionDialog cd =
          new ConnectionDialog(this, 
              CommandModule.getString("FaCTServer.connection.title"), 
              config.getProperty("FaCTServer.HOST"), 
              config.getProperty("FaCTServer.PORT"));
      /* wait until cancel or the following works */
      cd.show();

      if (!cd.aborted()) {
         command.msg("Making connection to reasoner...");
         try{
           sc.connectToReasoner(cd.getHost(), cd.getPort());
         }
         catch(Exception e){
           // After a failure is reported, the hasReasoner check below still runs, so the states
           // and the register change only if sc reports a reasoner.
           JOptionPane.showMessageDialog(this,
               e  + "\n\n" + 
               CommandModule.getString("FaCTServer.connection.error") +
               " Host: " + cd.getHost() + 
               ", Port: " + cd.getPort() , 
               "Connection Failure",
               JOptionPane.ERROR_MESSAGE);
         }
         
         if(sc.hasReasoner()){
           System.out.println("Connected to reasoner");
           copyrightInfo.showFaCTSplash(this, soundOn);
           // Swaps the states of the connect and disconnect commands; disconnectFromReasoner swaps
           // them back.
           CommandModule.setState("FaCTConnect", false);
           CommandModule.setState("FaCTDisconnect", true);

           /* create connection register for all modules to InterpretFaCT*/
           command.setRegister("FACT_CONNECTION", sc);
           command.msg("Reasoner is alive and well.");
         }
      }
    }
  }

  protected void disconnectFromReasoner(){
    if(sc.hasReasoner()){
       command.msg("Disconnecting from reasoner");
       sc.disconnectReasoner();
       System.out.println("Disconnect from reasoner");
       CommandModule.setState("FaCTConnect", true);
       CommandModule.setState("FaCTDisconnect", false);
       // Clears the FACT_CONNECTION register filled by connectToReasoner, so it no longer holds
       // the closed connection.
       command.setRegister("FACT_CONNECTION", null, true);
       command.msg("Disconnected.");
    }
  }



  /**
   * Static: the value is shared by every instance and by callers without a workspace reference.
   */
  public static boolean getLoadDisjunctions() {
    return loadDisjunctions;
  }

  public static void setLoadDisjunctions(boolean value) {
    loadDisjunctions = value;
  }

  public void commandActionPerformed(CommandAction action) {
    // Dispatches on the exact command string; any name not matched below is passed to the
    // superclass.
    String actionCommand= action.getActionCommand();
    command.setBusy(true);
    // the flag is cleared even when a command throws
    try {
      if (actionCommand.equals("ShowLog")) {
        // A toggle: the first ShowLog shows the frame built in setUpLogArea, and the second hides
        // it again.
        showLog = !showLog;
        logFrame.setVisible(showLog);
      }
      else if (actionCommand.equals("AboutIcom")) {
        copyrightInfo.getAboutDialog().setVisible(true);
      }
      else if (actionCommand.equals("HelpIcom")) {
        copyrightInfo.getHelpFrame().setVisible(true);
      }
      else if (actionCommand.equals("SoundOn")) {
        soundOn = !soundOn;
      }
      else if (actionCommand.equals("FaCTConnect")){
        connectToReasoner();
      }
      else if (actionCommand.equals("FaCTDisconnect")){
        disconnectFromReasoner();
      }
      else if (actionCommand.equals("LoadDisjunctionsOn")){
        setLoadDisjunctions(!loadDisjunctions);
      }
      else if (actionCommand.equals("ImportProject")){
        // Both import commands receive the value of loadDisjunctions at construction, so toggling
        // it later does not affect a command already created.
        new ImportODLI3Project("IMPORT_PROJECT",loadDisjunctions).executeCommand();
      }
      else if (actionCommand.equals("ImportProjectFromUML")){
        new ImportUMLProjectComm("IMPORT_PROJECT",loadDisjunctions).executeCommand();
      }
      else{
        super.commandActionPerformed(action);
      }    
    } finally {
      command.setBusy(false);
    }
  }


  protected void doQuit(){
    if(closeAllProjectPanels()){
      if (sc!=null){
      }
      // Exits only when closeAllProjectPanels returns true; otherwise the window stays open.
      System.exit(0);
    }
  }

  public static void main(String[] args) throws Exception {

    /* initialize thread group and assign it to
     * all the threads
     */

    ExceptionDialogThreadGroup threadGroup = new ExceptionDialogThreadGroup("Logger");
    // The same handler object becomes the default for all threads and is also set explicitly on
    // the current thread.
    Thread.setDefaultUncaughtExceptionHandler(threadGroup);
    Thread.currentThread().setUncaughtExceptionHandler(threadGroup);
    new ICOMWorkSpace(configuration(args)).setVisible(true);
  }

  /**
   * The editor's settings: the CommandModule defaults merged with the bundle args[0] names, or
   * with the default bundle.
   */
  public static Properties configuration(String[] args) {
    // These five keys are the defaults handed to convertResource together with the bundle.
    Properties defaultCommandModuleProps = new Properties();
    defaultCommandModuleProps.setProperty("CommandModule.images.location", 
        "icom/resources");
    defaultCommandModuleProps.setProperty("CommandModule.menus", 
        "icom.resources.UMLmenus");
    defaultCommandModuleProps.setProperty("CommandModule.language", 
        "icom.resources.UMLlanguage");
    defaultCommandModuleProps.setProperty("CommandModule.states", 
        "icom.resources.UMLstates");
    defaultCommandModuleProps.setProperty("Logger.cfg", "logger.props");

    ResourceBundle bundle = null;
    // For example, an args[0] with no matching bundle falls back to icom.resources.UML_ICOM; if
    // the default bundle is also missing, getBundle throws MissingResourceException out of this
    // method.
    if(args.length > 0){
      try{
        bundle = ResourceBundle.getBundle(args[0]);
      }
      catch(MissingResourceException e){
        bundle = ResourceBundle.getBundle(defaultProperties);
      }
    }
    else{
      bundle = ResourceBundle.getBundle(defaultProperties);
    }
    
    /* Convert bundle to properties */
    return CommandModule.convertResource(bundle, defaultCommandModuleProps);
  }

}
