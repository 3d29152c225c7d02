/*
 * Checked exception carrying only a message, thrown by command-line parsing.
 */
package img.util;

public class CommandLineArgumentsException extends Exception {
  public CommandLineArgumentsException(String message){
    super(message);
  }
}
