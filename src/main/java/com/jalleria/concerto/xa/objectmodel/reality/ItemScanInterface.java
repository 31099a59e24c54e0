/*
 * Defines the callbacks that ItemScanner fires while splitting a byte record on three delimiter
 * bytes, and gives those delimiters both as bytes and as chars.
 */
package com.jalleria.concerto.xa.objectmodel.reality;

public interface ItemScanInterface {

	/**
	 * As bytes, -2, -3 and -4 read as 254, 253 and 252 once masked with 0xFF, which matches the
	 * char constants below.
	 */
	public static byte AM    = -2;
	public static byte VM    = -3;
	public static byte SVM   = -4;

	public void base( byte[] source, int from, int to );
	public void baseStart();
	public void baseEnd();

	public void AM( byte[] source, int from, int to );
	public void AMStart();
	public void AMEnd();

	public void VM( byte[] source, int from, int to );
	public void VMStart();
	public void VMEnd();

	public void SVM( byte[] source, int from, int to );
	public void SVMStart();
	public void SVMEnd();

	public static char AM_CHAR  = 254;
	public static char VM_CHAR  = 253;
	public static char SVM_CHAR = 252;
}
