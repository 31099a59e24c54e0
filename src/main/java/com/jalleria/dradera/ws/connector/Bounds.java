package com.jalleria.dradera.ws.connector;

/**
 * The minimum and maximum length of a parameter value (or of an array); a maximum of UNBOUNDED sets no limit.
 */
public class Bounds {
	/**
	 * The connector's report parameters pass -1 literally, which matches this value.
	 */
	public static int UNBOUNDED = -1;

	private int minLength;
	private int maxLength;

	public Bounds(int minLength, int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}
}
