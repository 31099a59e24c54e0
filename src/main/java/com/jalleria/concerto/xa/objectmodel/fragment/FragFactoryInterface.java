/*
 * Declares how callers get a parsed fragment descriptor by name, with or without a locale, and set
 * the encoding used to read fragment sources.
 */
package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ParseException;

import java.util.Locale;

/** 
 * A fragment factory.
 */
public interface FragFactoryInterface {
	public FragmentDescriptor getFragmentDescriptor(String s, FragmentLoaderStrategyInterface fls) throws ParseException,LoaderException;
	/**
	 * BasicFragFactory ignores the locale here and delegates to the two-argument form, so both
	 * return the same cached descriptor.
	 */
	public FragmentDescriptor getFragmentDescriptor(String s, Locale l, FragmentLoaderStrategyInterface fls) throws ParseException,LoaderException;
	public String getEncodingMethod();
	public void setEncodingMethod(String enc);	
}
