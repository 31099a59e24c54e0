/*
 * Formats the object in esThis in the default zone and locale. It then appends " GMT" and the zone
 * plus daylight-saving offset in effect at that instant, as hours:minutes.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

class ToGMTString extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public ToGMTString(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		final GregorianCalendar gregorianCalendar = new GregorianCalendar();
		final long time = (long)this.prototype.toNumber(super.esThis);
		gregorianCalendar.setTime(new Date(time));
		// 15 = ZONE_OFFSET, 16 = DST_OFFSET, both in milliseconds
		final int offset = gregorianCalendar.get(15) + gregorianCalendar.get(16);
		// Integer division truncates toward zero and the remainder keeps its sign, hence the abs.
		// An offset of -19800000 ms gives -5 and 30, printed as GMT-5:30.
		final int offsetHours = offset / 3600000;
		final int offsetMinutes = Math.abs(offset % 3600000) / 60000;
		String sign;
		// Negative hours already print their own minus sign, so only non-negative offsets get "+".
		if (offset >= 0) {
			sign = "+";
		}
		else {
			sign = "";
		}
		return new ESObject(new StringBuffer(String.valueOf(new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss").format(new Date(time)))).append(" GMT").append(sign).append(offsetHours).append(":").append(offsetMinutes).toString(), contextInterface);
	}
}
