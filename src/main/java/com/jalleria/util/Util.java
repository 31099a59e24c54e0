package com.jalleria.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Some stateless utility methods
 */
public class Util {

	/**
	 * Returns a string with certain characters escaped (%hh).
	 * Particularly, ' ', ';', ',', '%' and CrLf are escaped.
	 * The string returned is guaranteed to be free off blanks (surrounding or embedded).
	 *@param str A String
	 *@return Expanded String
	 */
	public static String escape(String str) {
		StringBuffer encode = new StringBuffer(str.length());

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);

			switch (ch) {
				case ' ':
				case ';':
				case ',':
				case '%':
				case '\r':
				case '\n':
				case '\t':
					// Escapes only the listed characters, for example ' ' becomes "%20" and '%'
					// becomes "%25", so unescape can undo it.
					encode.append("%" + toHex((byte) ch));
					break;
				default:
					encode.append(ch);
					break;
			}

		}

		return encode.toString();
	}

	/**
	 * Returns a byte[] of the String, keeping the low byte of each char
	 *@param S A String
	 *@return A byte[]
	 */
	public static byte[] getBytes(String S) {
		int len = S.length();
		byte[] array = new byte[len];
		for (int i = 0; i < len; i++) {
			array[i] = (byte) (S.charAt(i) & 0xff);
		}
		return array;
	}

	/**
	 * Loads and returns a property file
	 * The method will check along the classpath if the file exist somewhere.
	 * If not found an IOException is raised by locateFile()
	 *@param name Name of the property file without path
	 */
	public static Properties loadPropertyFile(String name) throws IOException {
		String filePath = locateFile(name);
		FileInputStream fis = new FileInputStream(filePath);
		Properties p = new Properties();
		p.load(fis);
		fis.close();
		fis = null;
		return p;
	}

	/**
	 * Return the full name (path + name) of a file located somewhere in the classpath
	 * If not found an IOException is raised
	 *@param  name Name of the file without path (can contain wildcards, which will not be resolved !)
	 *@return Fully qualified path name of the file
	 */
	public static String locateFile(String name) throws IOException {
		String path = System.getProperty("java.class.path");
		String pathSep = System.getProperty("path.separator");
		String fileSep = System.getProperty("file.separator");
		path = path + pathSep +
			System.getProperty("java.home") + fileSep + "jreal";
		StringTokenizer st = new StringTokenizer(path, pathSep);
		FileInputStream fis = null;
		String filePath = null;
		while (st.hasMoreTokens()) {
			filePath = st.nextToken() + fileSep + name;
			try {
				fis = new FileInputStream(filePath);
				fis.close();
				break;
			} catch (IOException ignore) {
			}
		}

		// fis is set only when an open succeeded, so it stays null when every path entry failed.
		if (fis != null) {
			fis = null;
			return filePath;
		}

		throw new IOException("Properties file " + name + " not found");
	}

	/**
	 * Returns a Hexadecimal representation of a byte as String
	 *@param B Byte
	 */
	public static String toHex(byte B) {
		StringBuffer Ret = new StringBuffer(2);
		for (int i = 1; i >= 0; i--) {
			byte C = (byte) ((B >>> (i * 4)) & (16 - 1));

			Ret.append((char) (C > 9 ? (('A' + C) - 10) : ('0' + C)));
		}
		return Ret.toString();
	}

	/**
	 * Returns the String representation of the byte[]
	 *@param b A byte[]
	 *@return The String representation of the byte[]
	 */
	public static String toString(byte b[]) {
		try {
			// ISO8859_1 maps each byte to the char of the same value 0 to 255, which reverses
			// getBytes.
			return new String(b, "ISO8859_1");
		} catch (java.io.UnsupportedEncodingException e) {
			return "junk";
		}
	}

	/**
	 * Returns a String with all escaped character set back to normal.
	 *@param str A String
	 *@return Collapsed String
	 */
	public static String unescape(String str) {
		StringBuffer decode = new StringBuffer(str.length());

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);

			if (ch == '%') {
				// A '%' within the last two characters throws StringIndexOutOfBoundsException, and
				// non-hex digits throw NumberFormatException.
				int ascii = Integer.decode("0x" + str.substring(i + 1, i + 3)).intValue();

				// "%00" keeps the '%' and does not skip, so the two zeros are then copied as plain
				// characters.
				if (ascii == 0) {
					decode.append(ch);
				} else {
					decode.append((char) ascii);
					i += 2;
				}
			} else {
				decode.append(ch);
			}
		}

		return decode.toString();
	}
}
