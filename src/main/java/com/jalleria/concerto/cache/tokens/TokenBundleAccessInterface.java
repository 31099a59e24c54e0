package com.jalleria.concerto.cache.tokens;

import java.util.Locale;
import java.util.Properties;

/**
 * Looks up token bundles as Properties by name and locale.
 */
public interface TokenBundleAccessInterface {

	/**
	 * @return java.util.Properties
	 * @param name java.lang.String
	 * @param locale java.util.Locale
	 */
	public Properties getBundle(String name, Locale locale);

}
