/*
 * Holds the built-in conversion and formatting methods shared by Number objects. Each function
 * object keeps a back-reference to this prototype and uses its toNumber, toInteger and toString
 * conversions to read the receiver and arguments.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.es.objectmodel.esboolean.BooleanPrototype;
import com.jalleria.concerto.es.objectmodel.esstring.StringPrototype;

public class NumberPrototype extends ESPrototype {
    public static final String ClassName = "Number";

    public NumberPrototype(ContextInterface ci) {
        // The context-only constructor builds its own parent chain: a Boolean prototype over the
        // context's Object prototype, then a String prototype over that, and the String prototype
        // becomes both the default prototype and the actual one.
        super(ClassName,null,ci);
        BooleanPrototype r1 = new BooleanPrototype(ci.getPrototype("Object"),ci);
        StringPrototype r2 = new StringPrototype(r1,ci);
        defaultPrototype = r2;
        setEsPrototype(r2);
    }
    public NumberPrototype(ESRunObject parent,ContextInterface ci) {
        // Takes the parent directly and builds no chain.
        super(ClassName,parent,ci);
    }

    protected void scriptFunctions() {
        // The second argument is the function's declared length; the three formatting methods
        // declare one parameter, the others none. toLocaleString uses the same class as toString,
        // so both produce the same text.
        putBuiltIn("toString",new NumberToStringFunction(this,0));
        putBuiltIn("toLocaleString",new NumberToStringFunction(this,0));
        putBuiltIn("valueOf",new NumberValueOfFunction(this,0));
        putBuiltIn("toFixed",new NumberToFixedFunction(this,1));
        putBuiltIn("toExponential",new NumberToExponentialFunction(this,1));
        putBuiltIn("toPrecision",new NumberToPrecisionFunction(this,1));
    }
}
