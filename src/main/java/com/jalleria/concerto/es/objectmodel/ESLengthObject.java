package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;

//
// ESLengthObject - Used for the extra length property on the built in
//                  types of string, number and boolean
//

/**
 * class ESLengthObject This is used to handle the length property
 * of built-in types which is just an immutable accessor to the length
 * of the partner
 */
public class ESLengthObject
    extends ESObject {

    /** The partner object **/
    ESObjectValueInterface partner;

    /**
     * Make a object providing access the length of a partner
     *
     * @param partner the partner we are length of
     * @param context the context using ourselves
     */
    public ESLengthObject(ESObjectValueInterface partner, ContextInterface context) {
        super(0,context);
        this.partner = partner;
    }

    public double doubleValue() {
        // The length is the length of the partner's string form, read again on every call and
        // never cached. A partner "abc" gives 3.0.
        return (double) partner.stringValue().length();
    }
}
