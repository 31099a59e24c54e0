package com.jalleria.concerto.xml.utils;

import javax.xml.transform.TransformerFactory;

/**
 * JAXP transformer factories; each caller gets its own, as callers set their own URI resolver.
 */
public class XMLTransformFactory {

	/**
	 * The JAXP implementation lookup runs on every call; nothing is cached.
	 */
	public static TransformerFactory GetTemplateFactory() {
		return TransformerFactory.newInstance();
	}
}
