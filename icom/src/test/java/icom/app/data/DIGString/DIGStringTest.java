/*
 * Feeds prefix concept expressions to the DIGString parser and compares the DIG XML it returns,
 * one construct at a time, then checks that malformed input is rejected. The cases show that the
 * opening parenthesis may be left out, but not the closing one.
 */
package icom.app.data.DIGString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

/** The prefix concept grammar and its DIG XML. */
public class DIGStringTest {

    /**
     * Drops the namespace declaration and collapses runs of spaces, so the expected strings hold
     * only elements and attributes.
     */
    private static String dig(String expression) throws ParseException {
        return new DIGString(new StringReader(expression)).description()
            .replace(" xmlns:lang=\"http://dl.kr.org/dig/2003/02/lang\" ", "").replaceAll(" +", " ");
    }

    @Test
    public void translatesEachConstruct() throws Exception {
        assertEquals("<lang:and><lang:catom name=\"A\"/><lang:catom name=\"s/Class#B\"/></lang:and>", dig("and A s/Class#B)"));
        assertEquals("<lang:or><lang:catom name=\":TOP\"/><lang:catom name=\":BOTTOM\"/></lang:or>", dig("(or :TOP :BOTTOM)"));
        assertEquals("<lang:not><lang:catom name=\"A\"/></lang:not>", dig("not A)"));
        assertEquals("<lang:some><lang:ratom name=\"r\"/><lang:catom name=\"C\"/></lang:some>", dig("some r C)"));
        assertEquals("<lang:all><lang:ratom name=\"r\"/><lang:catom name=\"C\"/></lang:all>", dig("all r C)"));
        // (inv R) wraps the role in inverse, and the count becomes the num attribute.
        assertEquals("<lang:atleast num=\"2\"><lang:inverse><lang:ratom name=\"R\"/></lang:inverse><lang:catom name=\"C\"/></lang:atleast>",
                     dig("atleast 2 (inv R) C)"));
        assertEquals("<lang:atmost num=\"1\"><lang:ratom name=\"R\"/><lang:catom name=\"C\"/></lang:atmost>", dig("atmost 1 R C)"));
    }

    @Test
    public void reportsMalformedExpressions() {
        // A missing closing parenthesis, a missing concept and a non-numeric count must each raise
        // ParseException; fail names the input that got through.
        for (String bad : new String[] {"and A B", "some r)", "atleast x R C)"}) {
            try {
                dig(bad);
                fail(bad);
            } catch (ParseException e) {
                // expected
            }
        }
        try {
            // An unknown character may be stopped by the token manager, whose TokenMgrError is an
            // Error rather than an Exception, or by the parser, so both are caught.
            dig("and A ! B)");
            fail();
        } catch (TokenMgrError | ParseException e) {
            // expected
        }
    }
}
