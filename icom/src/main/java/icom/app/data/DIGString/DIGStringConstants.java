package icom.app.data.DIGString;

/**
 * Kind numbers index tokenImage, so both must change together. Kinds 1 to 5 have no constant, and
 * the parser never asks for them.
 */
public interface DIGStringConstants {
// RegularExpression Id.
 int EOF = 0;
  // RegularExpression Id.
   int TOP = 6;
  // RegularExpression Id.
   int BOTTOM = 7;
  // RegularExpression Id.
   int NUM = 8;
  // RegularExpression Id.
   int AND = 9;
  // RegularExpression Id.
   int OR = 10;
  // RegularExpression Id.
   int NOT = 11;
  // RegularExpression Id.
   int ALL = 12;
  // RegularExpression Id.
   int SOME = 13;
  // RegularExpression Id.
   int INVERSE = 14;
  // RegularExpression Id.
   int DOT = 15;
  // RegularExpression Id.
   int ASSOCOF = 16;
  // RegularExpression Id.
   int CLASSOF = 17;

   // DLR extension Ids.
   int DLRSELECT = 18;
   int DLRATLEAST = 19;  //< These (ATLEAST, ATMOST) apply to inverted roles.
   int DLRATMOST = 20;
   /**
    * These four forms emit some, atleast or atmost and accept only a plain role name.
    */
   int DLRPROJECT = 21;
  // RegularExpression Id.
   int ATLEAST = 22;
  // RegularExpression Id.
   int ATMOST = 23;
  // RegularExpression Id.
   int ID = 24;
  // RegularExpression Id.
   int RBRAC = 25;


  // Lexical state.
   int DEFAULT = 0;

  // Literal token values.
   String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"(\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "\":TOP\"",
    "\":BOTTOM\"",
    "<NUM>",
    "\"and\"",
    "\"or\"",
    "\"not\"",
    "\"all\"",
    "\"some\"",
    "\"inv\"",
    "\".\"",
    "\"assocOf\"",
    "\"classOf\"",
    "\"select\"",
    "\"atleastr\"",
    "\"atmostr\"",
    "\"project\"",
    "\"atleast\"",
    "\"atmost\"",
    "<ID>",
    "\")\"",
  };

}
