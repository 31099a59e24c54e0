/*
 * Formats the object in esThis as a GMT date-time string. It reads the zone and daylight-saving
 * offsets in force at that instant and subtracts them before formatting in the default zone, so
 * the printed wall-clock time is the GMT one.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

class ToInternetTime extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public ToInternetTime(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		final long time = (long)this.prototype.toNumber(super.esThis);
		final GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// Example: at 14:00 local time with a one-hour zone offset and a one-hour DST offset,
		// 7200000 ms are subtracted and 12:00 GMT is printed.
		gregorianCalendar.setTime(new Date(time));
		// Shift back by the zone and DST offsets (fields 15 and 16) to get GMT
		return new ESObject(new StringBuffer(String.valueOf(new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss").format(new Date(time -
				gregorianCalendar.get(15) - gregorianCalendar.get(16))))).append(" GMT").toString(), contextInterface);
	}
}
