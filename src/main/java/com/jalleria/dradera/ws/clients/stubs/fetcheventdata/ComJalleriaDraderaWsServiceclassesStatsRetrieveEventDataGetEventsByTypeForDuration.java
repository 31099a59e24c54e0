/*
 * Holds the four request values of one remote call, two strings and two BigIntegers, as a plain
 * bean. The stub fills it through its setters, and the request serializer that the stub looks up
 * for this class reads it into the SOAP body.
 */
package com.jalleria.dradera.ws.clients.stubs.fetcheventdata;

import java.math.BigInteger;

public class ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration {
	protected String str_0;
	protected String str_1;
	protected BigInteger long_2;
	protected BigInteger long_3;
	
	/**
	 * The no-argument constructor leaves every field null; the stub uses it and then sets each
	 * field in turn.
	 */
	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration() {
	}
	
	public ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDuration(
		String str_0,
		String str_1,
		BigInteger long_2,
		BigInteger long_3)
	{
		this.str_0 = str_0;
		this.str_1 = str_1;
		this.long_2 = long_2;
		this.long_3 = long_3;
	}

	public String getStr_0() {
		return str_0;
	}

	public void setStr_0(String string) {
		str_0 = string;
	}

	public String getStr_1() {
		return str_1;
	}

	public void setStr_1(String string) {
		str_1 = string;
	}

	public BigInteger getLong_2() {
		return long_2;
	}

	public void setLong_2(BigInteger biBigInteger) {
		long_2 = biBigInteger;
	}

	public BigInteger getLong_3() {
		return long_3;
	}

	public void setLong_3(BigInteger biBigInteger) {
		long_3 = biBigInteger;
	}

}
