/*
 * Implements getMilliseconds and getUTCMilliseconds: turns the receiver into a time value, returns
 * NaN for a NaN value, and otherwise reads the millisecond field from a GregorianCalendar in the
 * default time zone.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class GetMilliseconds extends ESBuiltinFunctionObject {
    private final DatePrototype owner;

    public GetMilliseconds(DatePrototype owner, int arguments) {
        super(arguments);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
        // this function returns milliseconds

        double value = owner.toNumber(esThis);
        if (Double.isNaN(value))
            return ESConstant.NaN;

        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date((long) value));

        // MILLISECOND ranges 0 to 999; time zone offsets are whole minutes, so a value of 1234
        // gives 234 in any zone.
        return new ESObject(
                (double) cal.get(Calendar.MILLISECOND), ci);
    }
}
