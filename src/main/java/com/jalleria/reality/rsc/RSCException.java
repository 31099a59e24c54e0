package com.jalleria.reality.rsc;

import java.io.IOException;

/**
 * An error in a remote subroutine call, with the Reality error number where one is known.
 */
public class RSCException extends IOException {
	/**
	 * 0 means no error number is known. toString then shows the bare message, otherwise for
	 * example "[1774]  message".
	 */
	private int errCode = 0;

	public RSCException(String s) {
		super(s);
	}

	public RSCException(int e, String s) {
		super(s);
		errCode = e;
	}

	public int getErrCode() {
		return errCode;
	}

	public String toString() {
		return errCode == 0 ? getMessage() : "[" + errCode + "]  " + getMessage();
	}
}
