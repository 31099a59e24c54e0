package com.jalleria.concerto.fisk;

/**
 * What a compiled page's protection segment says: the OEM part number and the page it belongs to.
 */
public class ProtectionString {

	protected long partNumber;
	protected String pageName;

	/**
	 * There are no setters; the values are fixed by the decoder.
	 */
	public ProtectionString(long partNumber, String pageName) {
		this.partNumber = partNumber;
		this.pageName = pageName;
	}

	public long getPartNumber() {
		return partNumber;
	}

	public String getPageName() {
		return pageName;
	}
}
