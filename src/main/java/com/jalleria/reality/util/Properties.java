package com.jalleria.reality.util;

import com.jalleria.util.Util;

import java.io.IOException;

/**
 * The JReal settings, read from reality.properties on the class path or in ${java.home}/jreal.
 */
public class Properties extends java.util.Properties {
	public Properties() throws IOException {
		// An IOException while loading leaves the constructor throwing; no defaults are set.
		putAll(Util.loadPropertyFile("reality.properties"));
	}
}
