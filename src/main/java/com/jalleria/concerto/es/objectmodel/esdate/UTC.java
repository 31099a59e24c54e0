/*
 * Computes a millisecond time from year, month, day, hours, minutes, seconds and milliseconds
 * interpreted in GMT, without touching esThis. Absent arguments default to year 0, month 0 and day
 * 1, with zero for the rest.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.GregorianCalendar;
import java.util.TimeZone;

class UTC extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public UTC(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		double year = 0.0;
		double month = 0.0;
		double day = 1.0;
		double hours = 0.0;
		double minutes = 0.0;
		double seconds = 0.0;
		double millis = 0.0;
		if (array.length > 6 && array[6] != null) {
			// Values come from toNumber and are floored later, so 2.9 counts as 2.
			millis = this.prototype.toNumber(array[6]);
		}
		if (array.length > 5 && array[5] != null) {
			seconds = this.prototype.toNumber(array[5]);
		}
		if (array.length > 4 && array[4] != null) {
			minutes = this.prototype.toNumber(array[4]);
		}
		if (array.length > 3 && array[3] != null) {
			hours = this.prototype.toNumber(array[3]);
		}
		if (array.length > 2 && array[2] != null) {
			day = this.prototype.toNumber(array[2]);
		}
		if (array.length > 1 && array[1] != null) {
			month = this.prototype.toNumber(array[1]);
		}
		if (array.length > 0 && array[0] != null) {
			year = this.prototype.toNumber(array[0]);
		}
		final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// clear() zeroes every field, including MILLISECOND, which the six-argument set leaves
		// alone; milliseconds are added separately instead.
		calendar.clear();
		calendar.set((int)Math.floor(year), (int)Math.floor(month), (int)Math.floor(day), (int)Math.floor(hours), (int)Math
				.floor(minutes), (int)Math.floor(seconds));
		// Example: arguments 1970, 0, 1, 0, 0, 1, 500 give 1000 from the calendar plus 500, so
		// 1500.
		return new ESObject(calendar.getTime().getTime() + Math.floor(millis), contextInterface);
	}
}
