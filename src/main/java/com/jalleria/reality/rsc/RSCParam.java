package com.jalleria.reality.rsc;

import com.jalleria.util.Util;

/**
 * A parameter of a remote subroutine: its name, direction (0 sent, 2 sent and
 * fetched, any other fetched) and value.
 */
public class RSCParam {
	private String name;
	private int direction;
	/**
	 * Starts empty, so getValue and getString have a value before any setValue.
	 */
	private byte[] value = new byte[0];

	RSCParam(String name, int direction) {
		this.name = name;
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	public String getName() {
		return name;
	}

	public String getString() {
		return Util.toString(value);
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] b) {
		// The array is stored as given, so later changes to it change the parameter.
		value = b;
	}

	public void setValue(String s) {
		value = Util.getBytes(s);
	}
}
