package com.jalleria.concerto.fileupload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Parses a multipart/form-data body into name -> Object[] of String or FileInfo,
 * storing file parts in the upload directory.
 */
public class HttpMultiPartParser {

	protected static final String LATIN = "ISO-8859-1";
	protected static final String FIELD_ENCODING = "UTF-8";

	/**
	 * queryString grows across parseData calls on the same instance. Only plain fields are added,
	 * re-encoded as name=value pairs joined by '&'.
	 */
	protected StringBuffer queryString = new StringBuffer();

	public Hashtable parseData(InputStream in, String boundary, String tmpDir, long maxSize, boolean clearOnExit) throws IOException {
		Hashtable table = new Hashtable();
		// Without a boundary, the stream is not read and the table is empty.
		if (boundary == null || boundary.length() == 0) {
			return table;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// The whole body is held in memory. maxSize limits only what storeFile writes, not what is
		// read here.
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		byte[] body = bos.toByteArray();
		// Because the delimiter includes its leading CRLF, that CRLF never becomes part of the
		// preceding value.
		byte[] delim = ("\r\n--" + boundary).getBytes(LATIN);
		// the first delimiter may start the body without a CRLF
		int pos = indexOf(body, delim, 2, 0);
		while (pos >= 0) {
			pos += delim.length - 2;
			// "--" right after the boundary marks the closing delimiter. Parsing also stops when
			// fewer than two bytes remain.
			if (pos + 2 > body.length || (body[pos] == '-' && body[pos + 1] == '-')) {
				break;
			}
			// The headers run to the first blank line. The string starts with the CRLF that ends
			// the boundary line.
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN), 0, pos);
			int next = hdrEnd < 0 ? -1 : indexOf(body, delim, 0, hdrEnd + 4);
			// A part with no header end or no following delimiter ends parsing; parts already read
			// are kept.
			if (next < 0) {
				break;
			}
			String headers = new String(body, pos, hdrEnd - pos, LATIN);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			int start = hdrEnd + 4;
			Object value;
			if (fileName == null) {
				// Field values are decoded as UTF-8, while headers are decoded as Latin-1.
				String s = new String(body, start, next - start, FIELD_ENCODING);
				if (queryString.length() > 0) {
					queryString.append('&');
				}
				queryString.append(URLEncoder.encode(name, FIELD_ENCODING)).append('=').append(URLEncoder.encode(s, FIELD_ENCODING));
				value = s;
			} else if (fileName.length() == 0) {
				value = null;
			} else {
				value = storeFile(body, start, next - start, fileName, contentType(headers), tmpDir, maxSize, clearOnExit);
			}
			// Repeated names collect in body order; two "tag" fields give a two-element array.
			if (name != null && value != null) {
				Object[] old = (Object[]) table.get(name);
				Object[] values = new Object[old == null ? 1 : old.length + 1];
				if (old != null) {
					System.arraycopy(old, 0, values, 0, old.length);
				}
				values[values.length - 1] = value;
				table.put(name, values);
			}
			// next points at the CRLF of the next delimiter. Adding 2 lands on its "--", as the
			// first match does, so "pos += delim.length - 2" steps past the boundary text.
			pos = next + 2;
		}
		return table;
	}

	public String getQueryString() {
		return queryString.toString();
	}

	protected FileInfo storeFile(byte[] body, int start, int len, String fileName, String type, String tmpDir, long maxSize, boolean clearOnExit) {
		// A maxSize of 0 or less means no limit. Over the limit, the first maxSize bytes are kept
		// and truncated is set.
		boolean truncated = maxSize > 0 && len > maxSize;
		if (truncated) {
			len = (int) maxSize;
		}
		File f = null;
		try {
			// A null tmpDir uses the system temporary directory.
			f = File.createTempFile("upload", null, tmpDir == null ? null : new File(tmpDir));
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(body, start, len);
			} finally {
				fos.close();
			}
			return new FileInfo(fileName, f, len, truncated, type, null, clearOnExit);
		} catch (IOException e) {
			// On failure the size is 0 and the error text is set. f is null if the file was never
			// created, otherwise it may be partly written.
			return new FileInfo(fileName, f, 0, false, type, e.toString(), clearOnExit);
		}
	}

	protected static String contentType(String headers) {
		// The header name is found case-insensitively. 13 is the length of "content-type:".
		int i = headers.toLowerCase().indexOf("content-type:");
		if (i < 0) {
			return "application/octet-stream";
		}
		int e = headers.indexOf("\r\n", i);
		return headers.substring(i + 13, e < 0 ? headers.length() : e).trim();
	}

	/**
	 * The quoted value of a Content-Disposition attribute, or null.
	 */
	protected static String attribute(String headers, String attr) {
		// The attribute must follow a space or ';', so looking up "name" does not match inside "
		// filename=".
		int i = headers.indexOf(" " + attr + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + attr + "=\"");
		}
		if (i < 0) {
			return null;
		}
		// Skip the separator, the attribute name, '=' and the opening quote: length + 3.
		i += attr.length() + 3;
		return headers.substring(i, headers.indexOf('"', i));
	}

	/**
	 * Index of pattern (from its offset skip) in data at or after from.
	 */
	protected static int indexOf(byte[] data, byte[] pattern, int skip, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length + skip; i++) {
			for (int j = skip; j < pattern.length; j++) {
				if (data[i + j - skip] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
