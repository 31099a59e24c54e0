/*
 * Packs ints into two high-first bytes and reads them back, reads bytes and chars as unsigned
 * values, grows arrays, and renders arrays as hex or printable text. Readers and writers share a
 * one-element int array as an in/out cursor, reading or writing at offset[0] and advancing it by
 * the elements used, so consecutive calls walk a stream.
 */
package com.jalleria.utils.general;

public abstract class Convert {

	/**
	 * The caller must keep the returned array, which may be a new, larger one; for example 300
	 * gives high 1, low 44, written as 0x01 0x2C.
	 */
	public static byte[] IntToWord(int value, byte[] stream, int[] offset) {
		int low;
		int high;
		if(stream.length < offset[0] + 2) {
			stream = IncreaseArray(stream, (offset[0] + 2) - stream.length);
		}
		high = value / 256;
		low = value - (high * 256);
		stream[offset[0]] = (byte)(high);
		stream[offset[0] + 1] = (byte)(low);
		offset[0] = offset[0] + 2;
		return stream;
	}


	public static int WordToInt(byte[] stream, int[] offset) {
		// Java evaluates the left operand first, so the high byte is read before the low one: 0x01
		// 0x2C gives 1*256+44 = 300.
		return (ByteToInt(stream, offset) * 256) + ByteToInt(stream, offset);
	}

	public static int ByteToInt(byte[] stream, int[] offset) {
		int result = (int)stream[offset[0]];
		// Maps signed bytes to 0..255: -1 gives 128 + 127 = 255.
		if(result < 0) {
			result = 128 + (result & 127);
		}
		offset[0] = offset[0] + 1;
		return result;
	}

	public static int CharToInt(char[] stream, int[] offset) {
		int result = (int)stream[offset[0]];
		if(result < 0) {
			result = 32768 + (result & 32767);
		}
		offset[0] = offset[0] + 1;
		return result;
	}

	public static byte[] IncreaseArray(byte[] original, int newSize) {

		// Grows by newSize extra elements, with the new slots zero-filled.
		byte[] bits = new byte[original.length + newSize];
		System.arraycopy(original, 0, bits, 0, original.length);
		return bits;
	}
	public static char[] IncreaseArray(char[] original, int newSize) {

		char[] bits = new char[original.length + newSize];
		System.arraycopy(original, 0, bits, 0, original.length);
		return bits;
	}

	public static String ArrayToHexString(byte[] stream, int offset, int length) {
		StringBuffer buffer = new StringBuffer();
		String tmp;
		int[] offsets = new int[1];
		for(int i = offset; i < offset + length; i++) {
			offsets[0] = i;
			tmp = Integer.toString(ByteToInt(stream, offsets), 16);
			// Pads each byte to two lowercase hex digits, so {0x0A, 0xFF} gives "0a, ff"; length 0
			// gives "".
			if(tmp.length() == 1)
				buffer.append("0");
			buffer.append(tmp + ", ");
		}
		tmp = buffer.toString();
		//Remove the final ", " once the loop has finished
		if(tmp.length() > 2) {
			tmp = tmp.substring(0, tmp.length() - 2);
		}
		return tmp;
	}

	public static String ArrayToHexString(char[] stream, int offset, int length) {
		StringBuffer buffer = new StringBuffer();
		String tmp;
		int[] offsets = new int[1];
		for(int i = offset; i < offset + length; i++) {
			offsets[0] = i;
			tmp = Integer.toString(CharToInt(stream, offsets), 16);
			// Pads each char to four hex digits.
			switch(tmp.length()) {
				case 1 :
					buffer.append("000");
					break;
				case 2 :
					buffer.append("00");
					break;
				case 3 :
					buffer.append("0");
					break;
			}
			buffer.append(tmp + ", ");
		}
		tmp = buffer.toString();
		//Remove the final ", " once the loop has finished
		if(tmp.length() > 2) {
			tmp = tmp.substring(0, tmp.length() - 2);
		}
		return tmp;
	}

	//set all non-printable chars within this string to DEL (127), but keep the rest of it
	public static String ToPrintable(String original) {
		char[] chars = original.toCharArray();

		for(int i = 0; i < original.length(); i++) {
			// Space, control and non-ASCII chars all become 127.
			if(chars[i] < 33 || chars[i] > 126) {
				chars[i] = 127;
			}
		}
		return new String(chars);
	}
}
