/*
 * Adds a parameter string to the parsed doc comment of a function; the string is stored at
 * construction and returned by getParams.
 */
package com.jalleria.concerto.utils.scriptdoc;

import java.util.Vector;

public class FunctionDoc extends FragmentDoc {
  
  //the parameters to this function
  private String params;

/**
 * Constructor
 */
public FunctionDoc(String funcName, Vector lines, String params) {
  super(funcName, lines);
  this.params = params;
}

public String getParams() {
  return params;
}

}
