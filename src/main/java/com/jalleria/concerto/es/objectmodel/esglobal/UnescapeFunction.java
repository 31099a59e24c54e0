package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Represents the ECMA Script global attribute 'unescape'
 */
class UnescapeFunction extends ESBuiltinFunctionObject {
    private final GlobalObject globalObject;

    /**
     * Construct the unescape function
     * @param argSize Number of arguments this function takes.
     */
    public UnescapeFunction(GlobalObject globalObject, int argSize) {
        super(argSize);
        this.globalObject = globalObject;
    }

    public ESRunObject call(ESRunObject[] arg,
            ContextInterface context) {
        String strvalue = "";
        // A missing or null argument is unescaped as the empty string, so the call always returns
        // a new string-valued object.
        if (arg.length>0 && arg[0]!=null) {
            strvalue = globalObject.toString(arg[0]);
        }
        return (new ESObject(globalObject.unescape(strvalue),context));
    }
}
