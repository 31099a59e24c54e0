/*
 * Script-callable function that ignores its arguments and always throws ExitException, so call
 * never returns; accept does nothing and getReferencedName gives a new empty string.
 */
package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

public class ExitMethod implements ESCallInterface {
  public void accept(ESRunObjectVisitorInterface visitor) { }
  public String getReferencedName() { return new String(); }
  public ESRunObject call(ESRunObject params[], ContextInterface context) {
    throw new ExitException();
  }
}
