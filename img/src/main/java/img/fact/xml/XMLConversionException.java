/*
 * Checked exception carrying only a message, thrown when an XML term cannot be converted.
 */
package img.fact.xml;

public class XMLConversionException extends Exception {
  public XMLConversionException(String message){
    super(message);
  }
}
