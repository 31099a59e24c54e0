/*
 * Date.parse: converts its first argument to a string and parses it with DateConstructor.parse,
 * returning milliseconds since the epoch as a number. Text that no style accepts gives 0.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Locale;

class ConstructorParse extends ESBuiltinFunctionObject {

    private final DateConstructor constructor;

    public ConstructorParse(DateConstructor constructor, int length) {
        super(length);
        this.constructor = constructor;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        String s = "";
        String lang = "";
        String country = "";
        if (args.length > 2 && args[2] != null)
            country = constructor.toString(args[2]);
        if (args.length > 1 && args[1] != null)
            lang = constructor.toString(args[1]);
        if (args.length > 0 && args[0] != null)
            s = constructor.toString(args[0]);
        Locale locale = Locale.getDefault();
        // Any second argument, even a null one, swaps the default locale for one built from the
        // language and country strings, which stay empty when absent.
        if (args.length > 1)
            locale = new Locale(lang, country);
        double d = DateConstructor.parse(s, locale).getTime();
        return new ESObject(d, context);
    }

}
