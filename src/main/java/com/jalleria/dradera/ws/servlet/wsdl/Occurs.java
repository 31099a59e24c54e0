package com.jalleria.dradera.ws.servlet.wsdl;

/**
 * The minOccurs and maxOccurs of an element in the WSDL types; a maximum of -1 is "unbounded".
 */
public class Occurs {
	private int minOccurs;
	private int maxOccurs;

	/**
	 * Stored as given; nothing checks that minOccurs stays at or below maxOccurs.
	 */
	public Occurs(int minOccurs, int maxOccurs) {
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}
}
