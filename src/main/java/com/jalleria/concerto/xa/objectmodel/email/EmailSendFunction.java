/*
 * Script-callable send method bound to one EmailObject: it ignores its arguments, runs the owner's
 * send and returns the boolean result wrapped as an ESObject, so a script checks the return value
 * and reads error when it is false.
 */
package com.jalleria.concerto.xa.objectmodel.email;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/*
 * The send method.
 */
class EmailSendFunction extends ESBuiltinFunctionObject {

    public EmailSendFunction(EmailObject email, int arity) {
        super(arity);
        this.owner = email;
    }

    private final EmailObject owner;

    public ESRunObject call(ESRunObject[] parameters, ContextInterface ci) {
        return new ESObject(owner.send(), ci);
    }
}
