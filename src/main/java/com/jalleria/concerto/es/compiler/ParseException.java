package com.jalleria.concerto.es.compiler;

import java.util.Vector;

/**
 * Thrown when the EcmaScript parser meets an error; knows the line of the error
 */
public class ParseException extends Exception {

  /**
   * Stays 0 when no line is given.
   */
  protected int errorLine;

  public ParseException() {
  }

  public ParseException(String message) {
    super(message);
  }

  public ParseException(String message, int errorLine) {
    super(message);
    this.errorLine = errorLine;
  }

  /** Made by the parser: the token after currentToken was not one of the expected sequences */
  public ParseException(Token currentToken, int[][] expected, String[] tokenImage) {
    // The error belongs to the token after currentToken, so its line is the one reported.
    this(message(currentToken.next, expected, tokenImage), currentToken.next.beginLine);
  }

  private static String message(Token t, int[][] expected, String[] tokenImage) {
    // Kind 0 is end of input in JavaCC numbering, so its text comes from tokenImage[0].
    StringBuffer sb = new StringBuffer("Encountered \"").append(t.kind == 0 ? tokenImage[0] : t.image)
        .append("\" at line ").append(t.beginLine).append(", column ").append(t.beginColumn).append('.');
    Vector seen = new Vector();
    for (int i = 0; i < expected.length; i++) {
      StringBuffer seq = new StringBuffer();
      for (int j = 0; j < expected[i].length; j++) {
        seq.append(' ').append(tokenImage[expected[i][j]]);
      }
      // Repeated sequences are listed once. The first gets the header and later ones a comma, for
      // example " Was expecting one of: A, B".
      if (!seen.contains(seq.toString())) {
        sb.append(seen.isEmpty() ? " Was expecting one of:" : ",").append(seq);
        seen.addElement(seq.toString());
      }
    }
    return sb.toString();
  }

  public int getErrorLine() {
    return errorLine;
  }
}
