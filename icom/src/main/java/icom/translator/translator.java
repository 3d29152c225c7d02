package icom.translator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a DIG document to a file.
 */
public class translator {

	/**
	 * Writes doc to the file fileName; a failure is printed.
	 */
	public void translate(String doc, String fileName) {
		try (Writer out = new FileWriter(fileName)) {
			out.write(doc);
		} catch (IOException e) {
			System.out.println("Cannot write " + fileName + ": " + e.getMessage());
		}
	}
}
