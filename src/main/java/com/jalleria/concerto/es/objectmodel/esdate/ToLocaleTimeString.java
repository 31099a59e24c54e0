/*
 * Formats the time of day of the object in esThis in medium style (DateFormat style 2), for a
 * locale built from the arguments, in the default time zone.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

class ToLocaleTimeString extends ESBuiltinFunctionObject {
	private final DatePrototype prototype;

	public ToLocaleTimeString(final DatePrototype prototype, final int length) {
		super(length);
		this.prototype = prototype;
	}

	@Override
	public ESRunObject call(final ESRunObject[] array, final ContextInterface contextInterface) {
		String language = "";
		String country;
		if (array.length > 2 && array[2] != null) {
			country = this.prototype.toString(array[2]);
		}
		else {
			country = "";
		}
		// Argument 1 supplies the language and argument 2 the country. Without a non-empty
		// language the default locale is kept and the country is ignored.
		if (array.length > 1 && array[1] != null) {
			language = this.prototype.toString(array[1]);
		}
		Locale locale = Locale.getDefault();
		if (language.length() > 0) {
			locale = new Locale(language, country);
		}
		// A NaN time casts to 0 and formats as the epoch.
		return new ESObject(DateFormat.getTimeInstance(2, locale).format(new Date((long)this.prototype.toNumber(super.esThis))),
				contextInterface);
	}
}
