package com.jalleria.concerto.fisk;

import com.jalleria.bitcodec.DesTables;
import com.jalleria.fisk.LicenceKeyException;

/**
 * Decodes the 72 hex digit protection string of a compiled page: 36 bytes, each
 * masked with a round prime, holding a 4 byte part number and a page name of up
 * to 32 bytes padded with zeros. Decoding only.
 */
public class ProtectionStringDecoder extends DesTables {

	protected static final int LENGTH = 72;

	public ProtectionString decode(String s) throws LicenceKeyException {
		// A null string or one not exactly 72 characters long is rejected.
		if (s == null || s.length() != LENGTH) throw new LicenceKeyException("Invalid protection string length");
		byte[] b = new byte[LENGTH / 2];
		for (int i = 0; i < b.length; i++) {
			int h = Character.digit(s.charAt(2 * i), 16), l = Character.digit(s.charAt(2 * i + 1), 16);
			if (h < 0 || l < 0) throw new LicenceKeyException("Invalid characters in protection string");
			// Two hex digits make one byte, which is unmasked with primes cycled by index.
			b[i] = (byte) (((h << 4) | l) ^ primes[i % primes.length]);
		}
		long pn = 0;
		// The first four bytes form a big-endian unsigned number: 00 00 01 02 gives 258.
		for (int i = 0; i < 4; i++) pn = (pn << 8) | (b[i] & 0xFF);
		int end = 4;
		// The name ends at the first zero byte or after byte 36, so it is at most 32 characters.
		// Bytes are signed, so 0x80 and above are negative and are rejected along with control
		// characters.
		while (end < b.length && b[end] != 0) {
			if (b[end] < 32) throw new LicenceKeyException("Invalid page name in protection string");
			end++;
		}
		// An empty page name is rejected.
		if (end == 4) throw new LicenceKeyException("No page name in protection string");
		return new ProtectionString(pn, new String(b, 4, end - 4));
	}
}
