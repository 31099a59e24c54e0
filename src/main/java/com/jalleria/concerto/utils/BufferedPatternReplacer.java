/*
 * Copies text from an input stream to an output stream line by line, replacing every occurrence of
 * each key of a replacement table with its value. The table must be set with setReplaceTable
 * before doReplace is called. The public doReplace wraps the streams in a buffered reader and
 * writer using the platform default charset. The private overload walks the lines, and the string
 * overload expands keys repeatedly until no key is left.
 */
package com.jalleria.concerto.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides Pattern Replacement capabilities for a BufferedReader/Writer pairs
 */
public class BufferedPatternReplacer {

	protected InputStream  is = null;
	protected OutputStream os = null;

	/**
	 * Keys are cast to String and values are written with toString.
	 */
	protected Hashtable replaceTable  = null;

	// --------------------------------------------------------------
	// CONSTRUCTION
	// --------------------------------------------------------------

	/**
	 * Construction from Inputstream and OutputStream objects
	 */
	public BufferedPatternReplacer(InputStream is, OutputStream os) {
		this.is = is;
		this.os = os;
	}

	/**
	 * Reads lines from the input stream and writes them to the output stream after
	 * performing substitutions
	 */
	public boolean doReplace() {
		boolean bRV = false;
		
		// With either stream missing nothing is read and false is returned.
		if ((is != null) && (os != null)) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				BufferedWriter bw = null;
				try {
					bw = new BufferedWriter(new OutputStreamWriter(os));
					bRV = doReplace(br, bw);
					// Closing the writer flushes the buffered output; the reader is still closed
					// if this close fails, since that failure is caught inside the outer try.
					bw.close();
				} catch (IOException e_bw) {
					bRV = false;
				}
				br.close();
			} catch (IOException e_br) {
				bRV = false;
			}
		}

		return bRV;
	}

	/**
	 * Reads lines from a BufferedReader object and passes them to a BufferedWriter object after
	 * performing substitutions
	 */
	private boolean doReplace(BufferedReader br, BufferedWriter bw) {
		String  line = null;

		try {
			// readLine drops each line terminator and newLine writes the platform separator, so
			// line endings in the output follow the platform rather than the input.
			while ((line = br.readLine()) != null) {
				line = doReplace(line);
				bw.write(line);
				bw.newLine();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Recursive function to continously replace strings in line - this is done to support nested variable definitions
	 */
	private String doReplace(String line) {
		String      key          = null;
		boolean     bKeyFound    = false;
		Enumeration keys         = replaceTable.keys();
		
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			// Only the first occurrence of a key is replaced per pass; a later occurrence, or a
			// key brought in by a value, is picked up by the recursive call. Hashtable key order
			// is unspecified, so overlapping keys may expand in any order.
			int offset = line.indexOf(key);
			if (offset != -1) {
				String left = "";
				try {
					left = line.substring(0, offset);
				} catch (Exception le) {
				}

				String right = "";
				try {
					right = line.substring(offset + key.length());
				} catch (Exception re) {
				}

				line = left + replaceTable.get(key).toString() + right;

				bKeyFound = true;
			}
		}

		if (bKeyFound) {
			// Example: "<<!!HTTP_PORT!!>>:<<!!HTTP_PORT!!>>" becomes "8010:<<!!HTTP_PORT!!>>" on
			// the first pass and "8010:8010" on the second, and a third pass finds no key and
			// returns.
			line = doReplace(line);
		}

		return line;
	}

	// --------------------------------------------------------------
	// TESTING
	// --------------------------------------------------------------

	public static void main(String[] args) {
		Hashtable ht = new Hashtable();
		ht.put("<<!!SCRIPT_SERVER_PORT!!>>", "2223");
		ht.put("<<!!SERVER_KEY!!>>", "SERVER_KEY_PLACEHOLDER");
		ht.put("<<!!ROOT_DIRECTORY!!>>", "c:/solo/");
		ht.put("<<!!DEBUG_REQUIRED!!>>", "false");
		ht.put("<<!!DEBUG_PORT!!>>", "7868");
		ht.put("<<!!HTTP_ENABLED!!>>", "true");
		ht.put("<<!!HTTP_DOCUMENT_ROOT!!>>", "c:/solo/webRoot/");
		ht.put("<<!!SCRIPT_ROOT!!>>", "/solox/");
		ht.put("<<!!HTTP_PORT!!>>", "8010");
		ht.put("<<!!WEB_ROOT!!>>", "/solo/");
		
		// Copies the file named by the first argument into the file named by the second, using the
		// fixed table above; with any other argument count it does nothing.
		if (args.length == 2) {
			try {
				BufferedPatternReplacer bpr = new BufferedPatternReplacer(new FileInputStream(args[0]), new FileOutputStream(args[1]));
				bpr.setReplaceTable(ht);
				boolean rv = bpr.doReplace();
				System.out.println("rv:" + rv);
			} catch (IOException ioe) {
				System.out.println("ioe:" + ioe);
			}
		}
	}

	// --------------------------------------------------------------
	// MUTATOR FUNCTIONS
	// --------------------------------------------------------------

	/**
	 * The replaceTable property sepcifies the pattern replacement hashtable
	 */
	public void setReplaceTable(Hashtable new_table) {
		this.replaceTable = new_table;
	}
}
