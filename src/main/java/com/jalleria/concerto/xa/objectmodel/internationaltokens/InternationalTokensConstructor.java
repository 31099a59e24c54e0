/*
 * Script constructor that builds a properties object tagged with class I18nTokens; calling it as a
 * function does the same as constructing it. The first argument is the file name. Without it, a
 * plain object whose error field says "No file name" is returned instead of throwing. A second
 * argument makes the new object's own read function run at once, with the second and third
 * arguments.
 */
package com.jalleria.concerto.xa.objectmodel.internationaltokens;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.xa.objectmodel.properties.PropertiesObject;

public class InternationalTokensConstructor extends ESConstructor {

    public static final int ConstructorLength = 1;
    public static final String ClassName = "InternationalTokens";

    private static final String ERROR = "error";
    private static final String NO_FILE_NAME = "No file name";

    public InternationalTokensConstructor(ContextInterface ci) {
        super(ClassName, ConstructorLength, ci.getPrototype("I18nTokens"), ci);
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
        return construct(args, ci);
    }

    public ESRunObject construct(ESRunObject[] args, ContextInterface ci) {
        String f = null;
        if (args.length > 0 && args[0] != null) {
            f = this.toString(args[0]);
        }
        if (f == null) {
            ESObject e = new ESObject(ci);
            e.put(ERROR, new ESObject(NO_FILE_NAME, ci));
            return e;
        }
        PropertiesObject rv = new PropertiesObject(this.getEsPrototype(), f, ci);

        rv.setEsClass("I18nTokens");
        if (args.length > 1) {
            // If the object has no read field, get throws NoSuchFieldException and the read is
            // skipped; the object is still returned.
            try {
                ESRunObject read = rv.get("read");
                ESRunObject[] readArgs = new ESRunObject[2];
                readArgs[0] = args[1];
                // A missing third argument is passed to read as null, so read always gets two
                // slots.
                readArgs[1] = args.length > 2 ? args[2] : null;
                ((ESCallInterface)read).call(readArgs, ci);
            } catch (NoSuchFieldException e) {
                // don't care
            }
        }
        return rv;
    }
}
