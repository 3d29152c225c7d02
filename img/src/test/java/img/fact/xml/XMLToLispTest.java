/*
 * Tests XMLToLisp on one nested concept that uses every tag the converter is expected to handle,
 * and tests that an unknown tag and malformed XML both raise XMLConversionException.
 */
package img.fact.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class XMLToLispTest {

    @Test
    public void convertsNestedConcept() throws Exception {
        String xml = "<CONCEPT><AND><PRIMITIVE NAME=\"A\"/><TOP/>"
            + "<ATMOST NUM=\"2\"><PRIMROLE NAME=\"r\"/><NOT><PRIMITIVE NAME=\"C\"/></NOT></ATMOST>"
            + "<OR><ALL><PRIMROLE NAME=\"r\"/><BOTTOM/></ALL>"
            + "<ATLEAST NUM=\"1\"><INVROLE><PRIMROLE NAME=\"s\"/></INVROLE><PRIMITIVE NAME=\"B\"/></ATLEAST></OR>"
            + "<SOME><PRIMROLE NAME=\"s\"/><TOP/></SOME></AND></CONCEPT>";
        // Each element maps to a lower-case Lisp form. PRIMITIVE and PRIMROLE become their NAME,
        // TOP and BOTTOM become :TOP and :BOTTOM, and INVROLE becomes inv. NUM is written right
        // after atmost or atleast.
        assertEquals("(and A :TOP (atmost 2 r (not C)) (or (all r :BOTTOM) (atleast 1 (inv s) B)) (some s :TOP))",
                     new XMLToLisp().convert(xml));
    }

    @Test
    public void reportsUnknownTagAndMalformedXml() throws Exception {
        XMLToLisp converter = new XMLToLisp();
        try {
            converter.convert("<AND><FOO/></AND>");
            fail();
        } catch (XMLConversionException e) {
            assertEquals("Unexpected tag: FOO", e.getMessage());
        }
        try {
            converter.convert("<AND><TOP></AND>");
            fail();
        } catch (XMLConversionException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("** Parsing error, line 1"));
        }
    }
}
