/*
 * Implements setDate and setUTCDate: replaces the day of the month in the receiver's time value
 * through a GregorianCalendar in the default time zone, stores the result back into the receiver,
 * and returns it. A receiver that cannot hold a value gets 0 back and is not changed.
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
import java.util.GregorianCalendar;

class SetDate extends ESBuiltinFunctionObject {
    private final DatePrototype owner;

    public SetDate(DatePrototype owner, int arguments) {
        super(arguments);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

        if (!(esThis instanceof ESObjectValueInterface))
            return new ESObject(0, ci);
        // Should throw a TypeError

        // this function sets the date, returns changed time value


        double day = Double.NaN;

        // A missing or null day leaves NaN, which below leaves the day as it was.
        if (args.length > 0 && args[0] != null)
            day = owner.toInteger(args[0]);

        double value = owner.toNumber(esThis);

        Calendar cal = new GregorianCalendar();
        // The current value is not checked for NaN; Java casts NaN to 0, so the calendar then
        // starts at the epoch.
        cal.setTime(new Date((long) value));

        // The calendar is lenient by default, so out-of-range days roll over: day 32 on a January
        // date gives February 1, and day 0 gives the last day of the previous month.
        if (!Double.isNaN(day))
            cal.set(Calendar.DAY_OF_MONTH, (int) day);

        long newValue = cal.getTime().getTime();

        // A conversion failure is caught, the receiver keeps its old value, and the new value is
        // still returned.
        try {
            ((ESObjectValueInterface) esThis).setDoubleValue(newValue);
        } catch (ESConversionException e) {
        }

        return new ESObject(newValue, ci);
    }
}
