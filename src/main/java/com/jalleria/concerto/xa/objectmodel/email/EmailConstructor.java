package com.jalleria.concerto.xa.objectmodel.email;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/*
 * This class functions as the constructor for the EMail Objects.
 *
 * Properties:
 *
 * from : Sender's e-mail
 * to : Recipient's e-mail
 * cc : Carbon Copy (Comma separated)
 * bcc: Blind Carbon Copy (Comma Separated)
 * subject: Message Subject
 * message: Message body itself
 * server: Name of e-mail server to use
 *
 * Methods:
 * 
 * send: sends the e-mail
 * 
 */

public class EmailConstructor extends ESConstructor {
    /**
     * This length is the arity passed to ESConstructor. Construct hands every parameter unchanged
     * to EmailObject, which handles the properties listed above.
     */
    public static final int ConstructorLength = 10;
    public final static String ClassName = "Email";

    public EmailConstructor(ContextInterface ci) {
        super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
    }

    /**
     * Calling without new behaves the same as construct.
     */
    public ESRunObject call(ESRunObject[] parameters, ContextInterface ci) {
        return construct(parameters, ci);
    }

    public ESRunObject construct(ESRunObject[] parameters, ContextInterface ci) {
        return new EmailObject(getEsPrototype(), parameters, ci);
    }
}
