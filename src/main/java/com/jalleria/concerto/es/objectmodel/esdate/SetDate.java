/*
 * Sets the day of month of a date value held by the receiver, using a UTC or local calendar chosen
 * by the flag and supplied by the owning prototype. The current time value is read from the
 * receiver, adjusted, written back to it, and returned wrapped in a new object.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Calendar;
import java.util.Date;

class SetDate extends ESBuiltinFunctionObject {
    private final DatePrototype owner;
    private final boolean utc;

    public SetDate(DatePrototype owner, int arguments, boolean utc) {
        super(arguments);
        this.owner = owner;
        this.utc = utc;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

        if (!(esThis instanceof ESObjectValueInterface))
            return new ESObject(0, ci);
        // Should throw a TypeError

        // this function sets the date, returns changed time value


        double day = Double.NaN;

        // A missing or null first argument leaves day as NaN, which keeps the existing day.
        if (args.length > 0 && args[0] != null)
            day = owner.toInteger(args[0]);

        double value = owner.toNumber(esThis);

        Calendar cal = owner.calendar(utc);
        cal.setTime(new Date((long) value));

        if (!Double.isNaN(day))
            cal.set(Calendar.DAY_OF_MONTH, (int) day);

        // Milliseconds since the epoch, matching how the receiver's value was read into the
        // calendar.
        long newValue = cal.getTime().getTime();

        try {
            ((ESObjectValueInterface) esThis).setDoubleValue(newValue);
        } catch (ESConversionException e) {
        }

        return new ESObject(newValue, ci);
    }
}
