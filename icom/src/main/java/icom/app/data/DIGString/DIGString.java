/*
 * Translates a prefix description-logic concept expression into XML text whose element names carry
 * the lang: prefix, using recursive descent. description() is the entry point. concept() peeks at
 * one token and hands off to one method per construct. Each of those consumes its head keyword,
 * parses its operands through concept() and role(), consumes a closing RBRAC and returns the
 * assembled XML string. All methods share the token chain, the cached lookahead kind jj_ntk and
 * the counter jj_gen, which a constructor or ReInit must set before parsing starts.
 */
package icom.app.data.DIGString;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

public class DIGString implements DIGStringConstants {
  /**
   * Parses args[0] and prints the XML. The System.in stream given to the constructor is swapped
   * out by ReInit before any token is read. Lexer failures arrive as TokenMgrError and grammar
   * failures as ParseException.
   */
  public static void main(String args[]) throws ParseException {
    DIGString parser = new DIGString(System.in);
    System.out.println("Translating:"+args[0]);
    parser.ReInit(new StringReader(args[0]));
    try {
      System.out.println(parser.description());
    }
    catch (ParseException e) {
      System.out.println("Error in parsing expression.");
      System.out.println(e.getMessage());
    }
    catch (TokenMgrError e) {
      System.out.println("Error in parsing lexicon.");
      System.out.println(e.getMessage());
    }		
  }

  /**
   * Prefix put before every element name, so "catom" is written as "lang:catom".
   */
  String namespace = "lang:";
  /**
   * Namespace declaration inserted into opening tags; its leading and trailing spaces separate it
   * from the element name and from any following attribute or ">".
   */
  String namespace2 = " xmlns:lang=\"http://dl.kr.org/dig/2003/02/lang\" ";

  final public String description() throws ParseException {
    String concept;
    concept = concept();
    // Requiring kind 0 (EOF) here rejects any input left over after one complete concept.
    jj_consume_token(0);
{if (true) return concept;}
    // The if (true) wrapper on the return lets this unreachable throw compile; every grammar
    // method ends with the same pattern.
    throw new Error("Missing return statement in function");
  }

  final public String concept() throws ParseException {
    String name;
    // A new lookahead token is fetched only when jj_ntk is -1, meaning a token was consumed since
    // the last peek; otherwise the cached kind is reused without advancing.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case DLRSELECT:
      name = selectDLRExp();
{if (true) return name;}
      break;
    case DLRATLEAST:
    case DLRATMOST:
      name = cardinDLRExp();
{if (true) return name;}
      break;
    case DLRPROJECT:
      name = projectDLRExp();
{if (true) return name;}
      break;
    case ASSOCOF:
      name = assocOfExp();
{if (true) return name;}
      break;
    case CLASSOF:
      name = classOfExp();
{if (true) return name;}
      break;
    // The token text becomes the name attribute, so ID Person yields a lang:catom element with the
    // namespace declaration and name="Person".
    case ID:
      name = jj_consume_token(ID).image;
{if (true) return "<"+ namespace+"catom "+ namespace2+"name=\"" + name + "\"/>";}
      break;
    // The keyword's literal image, for example ":TOP", is used unchanged as the name.
    case TOP:
      name = jj_consume_token(TOP).image;
{if (true) return "<"+ namespace+"catom "+ namespace2+"name=\"" + name + "\"/>";}
      break;
    case BOTTOM:
      name = jj_consume_token(BOTTOM).image;
{if (true) return "<"+ namespace+"catom "+ namespace2+"name=\"" + name + "\"/>";}
      break;
    case AND:
    case OR:
      name = andOrExp();
{if (true) return name;}
      break;
    case NOT:
      name = notExp();
{if (true) return name;}
      break;
    case ALL:
    case SOME:
      name = someAllExp();
{if (true) return name;}
      break;
    case ATLEAST:
    case ATMOST:
      name = cardinExp();
{if (true) return name;}
      break;
    default:
      // Stamping slot 0 with the current generation tells generateParseException that this choice
      // failed at the current token. Consuming kind -1 never matches and throws the detailed
      // exception, so the plain throw below is not reached.
      jj_la1[0] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * "and" and "or" take at least two operands, and conceptList picks up any further ones. For
   * example, "and A B C" becomes one lang:and element containing the three converted atoms in
   * order.
   */
  final public String andOrExp() throws ParseException {
    String head;
    String concept1;
    String concept2;
    String conceptList;
    head = andOrHead();
    concept1 = concept();
    concept2 = concept();
    conceptList = conceptList();
{if (true) return "<"+ head+ namespace2+">"+ concept1+ concept2 + conceptList+"</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  /**
   * Right-recursive: each call appends one concept and recurses. Reaching RBRAC returns "" and
   * consumes the bracket, which is why andOrExp never consumes its own closing bracket. Recursion
   * depth grows with the number of operands.
   */
  final public String conceptList() throws ParseException {
    String concept;
    String conceptList;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case DLRSELECT:
    case DLRATLEAST:
    case DLRATMOST:
    case DLRPROJECT:
    case ASSOCOF:
    case CLASSOF:
    case ID:
    case TOP:
    case BOTTOM:
    case AND:
    case OR:
    case NOT:
    case ALL:
    case SOME:
    case ATLEAST:
    case ATMOST:
      concept = concept();
      conceptList = conceptList();
{if (true) return concept+ conceptList;}
      break;
    case RBRAC:
      jj_consume_token(RBRAC);
{if (true) return "";}
      break;
    default:
      jj_la1[1] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * The returned name serves as both the opening and the closing tag of the caller's element.
   */
  final public String andOrHead() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case AND:
      jj_consume_token(AND);
{if (true) return namespace + "and";}
      break;
    case OR:
      jj_consume_token(OR);
{if (true) return namespace + "or";}
      break;
    default:
      jj_la1[2] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Takes exactly one operand; a second concept before RBRAC fails at the consume below.
   */
  final public String notExp() throws ParseException {
    String concept;
    jj_consume_token(NOT);
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ namespace+"not"+ namespace2 +">" + concept + "</" + namespace + "not>";}
    throw new Error("Missing return statement in function");
  }

  /**
   * The role is written before the concept inside the lang:all or lang:some element.
   */
  final public String someAllExp() throws ParseException {
    String head;
    String role;
    String concept;
    head = someAllHead();
    role = role();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ head+ namespace2+">"+ role + concept + "</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  final public String someAllHead() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case ALL:
      jj_consume_token(ALL);
{if (true) return namespace + "all";}
      break;
    case SOME:
      jj_consume_token(SOME);
{if (true) return namespace + "some";}
      break;
    default:
      jj_la1[3] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  final public String cardinExp() throws ParseException {
    String head;
    Token num;
    String role;
    String concept;
    head = cardinHead();
    // After a successful consume, token is the NUM just read. Its text is copied into the num
    // attribute as is, without any numeric check.
    jj_consume_token(NUM);
    num = token;
    role = role();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ head+ namespace2+ " num=\"" + num.image + "\">"+ role + concept + "</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  final public String cardinHead() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case ATLEAST:
      jj_consume_token(ATLEAST);
{if (true) return namespace + "atleast";}
      break;
    case ATMOST:
      jj_consume_token(ATMOST);
{if (true) return namespace + "atmost";}
      break;
    default:
      jj_la1[4] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Roles can nest, so "inv" inside "inv" gives a lang:inverse element inside another. Role atoms
   * are written without the namespace declaration.
   */
  final public String role() throws ParseException {
    String name;
    String role;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case INVERSE:
      jj_consume_token(INVERSE);
      role = role();
      jj_consume_token(RBRAC);
{if (true) return "<"+ namespace+"inverse"+ namespace2 +">" + role + "</" + namespace + "inverse>";}
      break;
    case ID:
      name = jj_consume_token(ID).image;
{if (true) return "<"+ namespace+"ratom " + "name=\"" + name + "\"/>";}
      break;
    default:
      jj_la1[5] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * "select" produces the same lang:some shape as someAllExp, but its role goes through roleDLR,
   * which accepts only a plain ID.
   */
  final public String selectDLRExp() throws ParseException {
 String head;
    String concept;
    String role;
    head = selectDLRHead();
    role = roleDLR();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ head+ namespace2+">"+ role + concept + "</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  final public String selectDLRHead() throws ParseException {
    jj_consume_token(DLRSELECT);
{if (true) return namespace + "some";}
    throw new Error("Missing return statement in function");
  }

  /**
   * Wraps the role in lang:inverse. For example, "atleastr 2 r C" becomes lang:atleast num="2"
   * containing lang:inverse around the ratom r, followed by C.
   */
  final public String cardinDLRExp() throws ParseException {
    String head;
    Token num;
    String role;
    String concept;
    head = cardinDLRHead();
    jj_consume_token(NUM);
    num = token;
    role = roleDLR();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ head+ namespace2+ " num=\"" + num.image + "\">" + "<" + namespace + "inverse>"
        + role + "</" + namespace + "inverse>" + concept + "</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  final public String cardinDLRHead() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case DLRATLEAST:
      jj_consume_token(DLRATLEAST);
{if (true) return namespace + "atleast";}
      break;
    case DLRATMOST:
      jj_consume_token(DLRATMOST);
{if (true) return namespace + "atmost";}
      break;
    default:
      jj_la1[6] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * "project" becomes lang:some over the inverse of a plain ID role.
   */
  final public String projectDLRExp() throws ParseException {
String head;
    String concept;
    String role;
    head = projectDLRHead();
    role = roleDLR();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ head+ namespace2+">"+ "<" + namespace + "inverse>"
        + role + "</" + namespace + "inverse>" + concept + "</" + head + ">";}
    throw new Error("Missing return statement in function");
  }

  final public String projectDLRHead() throws ParseException {
    jj_consume_token(DLRPROJECT);
{if (true) return namespace + "some";}
    throw new Error("Missing return statement in function");
  }

  /**
   * Accepts only an ID token; an inv form here fails in the consume.
   */
  final public String roleDLR() throws ParseException {
    String name;
    name = jj_consume_token(ID).image;
{if (true) return "<"+ namespace+"ratom " + "name=\"" + name + "\"/>";}
    throw new Error("Missing return statement in function");
  }

  /**
   * Produces the same output as projectDLRExp, except the role comes from role(), so inv forms are
   * accepted as well.
   */
  final public String classOfExp() throws ParseException {
    String role;
    String concept;
    jj_consume_token(CLASSOF);
    role = role();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ namespace+"some "+ namespace2 +">"
        + "<" + namespace + "inverse>"
        + role + "</" + namespace + "inverse>" 
        + concept + "</" + namespace + "some>";}
    throw new Error("Missing return statement in function");
  }

  /**
   * Like someAllExp with "some", but without an xmlns separator space before the declaration.
   */
  final public String assocOfExp() throws ParseException {
    String role;
    String concept;
    jj_consume_token(ASSOCOF);
    role = role();
    concept = concept();
    jj_consume_token(RBRAC);
{if (true) return "<"+ namespace+"some"+ namespace2 + ">"
        + role + concept + "</" + namespace+"some>";}
    throw new Error("Missing return statement in function");
  }

  /**
   * token is the last consumed token, and its next links hold any lookahead already read. jj_ntk
   * caches the kind of token.next, or -1 when unknown. jj_gen counts consumed tokens and
   * time-stamps the entries in jj_la1.
   */
  public DIGStringTokenManager token_source;
  SimpleCharStream jj_input_stream;
  public Token token;
  public Token jj_nt;
  private int jj_ntk;
  private int jj_gen;
  private static int[] jj_la1_0;
  static {
      jj_la1_0();
   }
   // Bit sets of the tokens expected at each choice point
   private static void jj_la1_0() {
      // One mask per choice point, indexed like jj_la1, where bit k means token kind k may appear
      // at that point.
      jj_la1_0 = new int[] {0x1ff3ec0,0x3ff3ec0,0x600,0x3000,0xc00000,0x1004000,0x180000,};
   }

  public DIGString(InputStream stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new DIGStringTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Seven slots, one for each switch with a default branch. Setting them to -1 keeps them from
    // matching any generation.
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  /**
   * Lets one parser object read new input. Replacing token drops any lookahead left over from the
   * previous input.
   */
  public void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  public DIGString(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new DIGStringTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  public DIGString(DIGStringTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  public void ReInit(DIGStringTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 7; i++) jj_la1[i] = -1;
  }

  /**
   * Advances one token, reusing an already peeked token if there is one. On a kind mismatch it
   * puts token back so the error refers to the last good token, and it records the wanted kind so
   * the expected list includes it.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }


  /**
   * Advances one token without checking its kind, and still bumps jj_gen so the recorded choice
   * points become stale.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead index tokens without moving; index 0 returns the current token. Tokens fetched
   * this way stay linked in the chain, so later consumes reuse them.
   */
  final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Fetches the next token into the chain if needed and caches its kind in jj_ntk.
   */
  final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;
  private final int[] jj_la1 = new int[7];

  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // 26 is the number of token kinds, 0 to 25, matching tokenImage.
    boolean[] la1tokens = new boolean[26];
    for (int i = 0; i < 26; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 7; i++) {
      // Only slots stamped with the current generation failed at the current token; older stamps
      // belong to choices that already succeeded.
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
	 }
      }
    }
    // Each expected kind becomes a sequence of length one.
    for (int i = 0; i < 26; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // tokenImage gives readable spellings for the expected kinds in the error message.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Tracing is accepted but has no effect; both methods are empty.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
