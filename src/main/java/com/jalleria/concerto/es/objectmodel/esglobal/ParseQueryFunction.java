/*
 * Implements the script-level parseQuery by decoding a URL query string into a new plain script
 * Object whose properties are the query keys. The string comes from the first argument through the
 * shared GlobalObject and is split by the CGI library as UTF8. Each parameter with several values
 * becomes an Array of strings, and each other parameter becomes a single string. Properties are
 * added in the Hashtable's enumeration order.
 */
package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectObject;
import com.dradera.cgi.CGI;
import com.dradera.cgi.CGIParam;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents the ECMA Script global attribute 'parseQuery'
 */
class ParseQueryFunction extends ESBuiltinFunctionObject {

    private final GlobalObject globalObject;

    /**
     * Construct the parseQuery function
     * @param newArgSize Number of arguments this function takes.
     */
    public ParseQueryFunction(final GlobalObject newGlobalObject, final int newArgSize) {
        super(newArgSize);
        globalObject = newGlobalObject;
    }

    public ESRunObject call(final ESRunObject[] arg, final ContextInterface context) {

        // A missing or null argument falls back to the empty string rather than failing.
        String parseString = "";
        if (arg.length > 0 && arg[0] != null) {
            parseString = globalObject.toString(arg[0]);
        }
        // Built from the context's Object prototype, so the result is an ordinary script object.
        final ESObject returnObject = new ObjectObject(context.getPrototype("Object"), context);
        final Hashtable pairs = CGI.ParseQueryString(parseString, "UTF8");
        for (final Enumeration en = pairs.keys(); en.hasMoreElements(); ) {
            final String objectKey = (String)en.nextElement();
            final CGIParam val = (CGIParam)pairs.get(objectKey);

            // A parameter holding more than one value becomes an Array instead of a single string.
            if (val.size() > 1) {
                final ArrayObject tempArray = new ArrayObject(context.getPrototype("Array"), context);
                int arrayIndex = 0;
                for (final Enumeration en2 = val.elements(); en2.hasMoreElements(); ) {
                    // Elements are stored under the string keys "0", "1", and so on, in the order
                    // the CGIParam enumerates its values.
                    tempArray.put(globalObject.toString(arrayIndex), new ESObject((String)en2.nextElement(), context));
                    arrayIndex++;
                }
                returnObject.put(objectKey, tempArray);
            } else {
                // A single value is read through getValue and stored as a plain string.
                returnObject.put(objectKey, new ESObject(val.getValue(), context));
            }
        }
        return returnObject;
    }
}
