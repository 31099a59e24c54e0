/*
 * Script builtin that asks the owning template object for a new transform; the call's arguments
 * are ignored and the template decides what comes back.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class NewTransformFunction extends ESBuiltinFunctionObject {

  private final XMLTemplateObject template;

  public NewTransformFunction(XMLTemplateObject template, int length) {
    super(length);
    this.template = template;
  }

  @Override
  public ESRunObject call(ESRunObject[] params, ContextInterface ci) {
    return template.newTransform(ci);
  }
}
