/*
 * Exposes the parser's string-parsing operation as a script builtin: each call hands the raw
 * arguments and context to the shared parser and passes its result into a new script object.
 */
package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class ParseStringFunction extends ESBuiltinFunctionObject {

  private final XMLParserObject parser;

  public ParseStringFunction(XMLParserObject parser, int length) {
    super(length);
    this.parser = parser;
  }

  @Override
  public ESRunObject call(ESRunObject[] params, ContextInterface ci) {
    return new ESObject(parser.parseString(params, ci), ci);
  }
}
