/*
 * Contract for a keyed string bundle: list its keys, look up values.
 */
package com.jalleria.concerto.resource;

import java.util.Enumeration;

public interface PropertyResourceBundleInterface {

	public Enumeration getKeys();

	public String getString(String key);
}
