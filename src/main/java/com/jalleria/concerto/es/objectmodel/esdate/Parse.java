/*
 * Implements parse: reads a date string and an optional language and second locale part from the
 * arguments, builds a Locale, and returns the time value that DateConstructor.parse gives for
 * them.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Locale;

class Parse extends ESBuiltinFunctionObject {
    private final DatePrototype owner;

    public Parse(DatePrototype owner, int arguments) {
        super(arguments);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
        String dateStr = "";
        String langStr = "";
        String varStr = "";

        // A null entry or one past the end leaves its string at the empty default.
        if (args.length > 2 && args[2] != null)
            varStr = owner.toString(args[2]);

        if (args.length > 1 && args[1] != null)
            langStr = owner.toString(args[1]);

        if (args.length > 0 && args[0] != null)
            dateStr = owner.toString(args[0]);
        Locale lcl = Locale.getDefault();
        // With two or more arguments a Locale is built from them even when entries are null.
        // varStr goes in as the constructor's second, country, argument. With fewer arguments the
        // JVM default locale is used.
        if (args.length > 1)
            lcl = new Locale(langStr, varStr);

        double value = DateConstructor.parse(dateStr, lcl).getTime();

        return new ESObject(value, ci);
    }
}
