/*
 * Stand-in for the giny/phoebe/luna graph library, which no registry serves. Written from the
 * calls of the schema editor, on piccolo2d.
 */
package phoebe.util;

import edu.umd.cs.piccolo.nodes.PText;

/** A text node that is drawn as glyphs at every scale, so that it also prints. */
public class PrintingFixTextNode extends PText {
    public PrintingFixTextNode(String text) {
        super(text);
        setGreekThreshold(0);
    }
}
