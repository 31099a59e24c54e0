/*
 * Script builtin that forwards its arguments to the shared parser to remove a handler, then
 * returns a new empty script object rather than anything from the removal.
 */
package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class RemoveHandlerFunction extends ESBuiltinFunctionObject {

  private final XMLParserObject parser;

  public RemoveHandlerFunction(XMLParserObject parser, int length) {
    super(length);
    this.parser = parser;
  }

  @Override
  public ESRunObject call(ESRunObject[] params, ContextInterface ci) {
    parser.removeHandler(params, ci);
    return new ESObject(ci);
  }
}
