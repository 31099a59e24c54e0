/*
 * Implements setFullYear, setUTCFullYear and setYear. It converts up to three arguments,
 * overwrites the given fields of a calendar holding the receiver's current time, then stores the
 * resulting milliseconds back and returns them.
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

class SetFullYear extends ESBuiltinFunctionObject {
    private final DatePrototype owner;
    private final boolean utc;

    public SetFullYear(DatePrototype owner, int arguments, boolean utc) {
        super(arguments);
        this.owner = owner;
        this.utc = utc;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

        // Only a receiver implementing ESObjectValueInterface can hold a time value; any other
        // receiver gets 0 back and is left unchanged.
        if (!(esThis instanceof ESObjectValueInterface))
            return new ESObject(0, ci);
        // Should throw a TypeError

        // this function sets the full year
        // returns changed time value


        double year = Double.NaN;
        // NaN marks an argument that is missing or null, so that field keeps its current calendar
        // value.
        double month = Double.NaN;
        double day = Double.NaN;

        if (args.length > 2 && args[2] != null)
            day = owner.toInteger(args[2]);

        if (args.length > 1 && args[1] != null)
            month = owner.toInteger(args[1]);

        if (args.length > 0 && args[0] != null)
            year = owner.toInteger(args[0]);

        double value = owner.toNumber(esThis);

        Calendar cal = owner.calendar(utc);
        // A NaN time value casts to 0 in Java, so the fields are then set on the epoch instant.
        cal.setTime(new Date((long) value));

        if (!Double.isNaN(year))
            cal.set(Calendar.YEAR, (int) year);
        if (!Double.isNaN(month))
            cal.set(Calendar.MONTH, (int) month);
        // GregorianCalendar is lenient by default, so out-of-range fields roll over when getTime
        // resolves them: month 12 becomes January of the next year, and day 0 becomes the last day
        // of the previous month.
        if (!Double.isNaN(day))
            cal.set(Calendar.DAY_OF_MONTH, (int) day);

        long newValue = cal.getTime().getTime();

        try {
            ((ESObjectValueInterface) esThis).setDoubleValue(newValue);
        } catch (ESConversionException e) {
        }

        return new ESObject(newValue, ci);
    }
}
