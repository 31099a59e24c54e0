/*
 * Script-callable function that always throws: with at least one argument, a
 * ConcertoRedirectException to the first argument's string value, its local flag taken from the
 * second argument's boolean value or false when absent; with none, the context's runtime exception
 * built from NO_PARAMS.
 */
package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

public class RedirectMethod implements ESCallInterface {
  private static final String NO_PARAMS = "No parameters passed to redirect() method call.";

  public void accept(ESRunObjectVisitorInterface visitor) { }
  public String getReferencedName() { return new String(); }
  public ESRunObject call(ESRunObject params[], ContextInterface context) {
    if(params.length > 0) {
      String location = ((ESObjectValueInterface) params[0]).stringValue();
      // Arguments past the second are ignored; redirect("/x", true) yields a local redirect to /x.
      if(params.length > 1) {
        throw(new ConcertoRedirectException(location,
                                            ((ESObjectValueInterface) params[1]).booleanValue()));
      } else {
        throw(new ConcertoRedirectException(location));
      }
    } else {
      throw((RuntimeException)context.newRuntimeException(NO_PARAMS));
    }
  }
}
