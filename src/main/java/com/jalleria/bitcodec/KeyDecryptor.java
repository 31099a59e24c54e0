package com.jalleria.bitcodec;

/**
 * Turns a 28 character key back into its 28 hex digit term (decryption only).
 * Each key character is a hex digit moved on by the cipher shift; the 112 bits
 * are undone through a 14 round Feistel network whose round function selects
 * bits by the permutation table, mixes in the round prime and substitutes
 * each nibble through its S-box.
 */
public class KeyDecryptor extends DesTables {

	protected static final String HEX = "0123456789ABCDEF";

	public String decrypt(String key, int shift) throws LicenseException {
		int n = key.length();
		int[] nibbles = new int[n];
		for (int i = 0; i < n; i++) {
			int v = HEX.indexOf(Character.toUpperCase(key.charAt(i)));
			// Lowercase hex is accepted; any other character fails.
			if (v < 0) throw new LicenseException("Invalid characters in key");
			// Undo the shift mod 16: 'A' is 10, and shift 12 gives (10-12)&15 = 14.
			nibbles[i] = (v - shift) & 15;
		}
		int[] bits = bytesToBits(nibbles, n);
		int half = bits.length / 2;
		// Rounds run from last to first to undo them in reverse order.
		for (int r = rounds - 1; r >= 0; r--) {
			// L(r) = R(r+1) ^ f(L(r+1)), R(r) = L(r+1)
			int[] f = round(bits, half, r);
			for (int i = 0; i < half; i++) {
				int l = bits[i];
				bits[i] = bits[half + i] ^ f[i];
				bits[half + i] = l;
			}
		}
		StringBuffer sb = new StringBuffer(n);
		int[] out = bitsToBytes(bits, n);
		for (int i = 0; i < n; i++) sb.append(HEX.charAt(out[i]));
		return sb.toString();
	}

	/**
	 * The round function over the left half of the block.
	 */
	protected int[] round(int[] bits, int half, int r) {
		int[] x = new int[permutation.length];
		for (int i = 0; i < x.length; i++)
			x[i] = bits[permutation[i] % half] ^ ((primes[r] >> (i % 7)) & 1);
		int[] s = bitsToBytes(x, x.length / 4);
		for (int i = 0; i < s.length; i++) s[i] = sBoxes[i][s[i]];
		int[] y = bytesToBits(s, s.length);
		int[] f = new int[half];
		for (int i = 0; i < half; i++) f[i] = y[i] ^ y[half + i];
		return f;
	}
}
