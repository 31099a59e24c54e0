/*
 * Implements getDay and getUTCDay: reads the receiver's time value through the owning prototype
 * and returns its weekday from a calendar in UTC or in the default zone.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Calendar;
import java.util.Date;

class GetDay extends ESBuiltinFunctionObject {
    private final DatePrototype owner;
    private final boolean utc;

    public GetDay(DatePrototype owner, int arguments, boolean utc) {
        super(arguments);
        this.owner = owner;
        this.utc = utc;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
        // this function returns the day of the week

        double value = owner.toNumber(esThis);
        if (Double.isNaN(value))
            return ESConstant.NaN;

        Calendar cal = owner.calendar(utc);
        cal.setTime(new Date((long) value));

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // the script range 0 to 6; for example, Wednesday's 4 becomes 3.
        return new ESObject(((double) (cal.get(Calendar.DAY_OF_WEEK) - 1)), ci);
    }
}
