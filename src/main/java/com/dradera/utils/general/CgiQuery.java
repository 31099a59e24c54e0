package com.dradera.utils.general;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL form coding of query strings.
 */
public class CgiQuery {

	protected static final String ENCODING = "UTF-8";

	public static String encodeString(String s) {
		try {
			// Spaces become '+'.
			return URLEncoder.encode(s, ENCODING);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String decodeString(String s) {
		try {
			return URLDecoder.decode(s, ENCODING);
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// A malformed escape, such as a trailing '%', returns the input unchanged.
			return s;
		}
	}
}
