package com.jalleria.concerto.fileupload;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpMultiPartParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fieldsAndFile() throws Exception {
		String b = "----xyz";
		String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\none\r\n"
			+ "--" + b + "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\nt w&o\r\n"
			+ "--" + b + "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"c:\\x\\up.txt\"\r\nContent-Type: text/plain\r\n\r\nline1\r\n--line2\r\n"
			+ "--" + b + "\r\nContent-Disposition: form-data; name=\"g\"; filename=\"big.bin\"\r\n\r\n0123456789abcdefghijXYZ\r\n"
			+ "--" + b + "--\r\n";
		HttpMultiPartParser p = new HttpMultiPartParser();
		Hashtable t = p.parseData(new ByteArrayInputStream(body.getBytes("ISO-8859-1")), b, tmp.getRoot().getPath(), 20, true);
		assertArrayEquals(new Object[] {"one", "t w&o"}, (Object[]) t.get("a"));
		assertEquals("a=one&a=t+w%26o", p.getQueryString());
		FileInfo f = (FileInfo) ((Object[]) t.get("f"))[0];
		assertNull(f.getError());
		assertEquals("c:\\x\\up.txt", f.getClientFileName());
		assertEquals("text/plain", f.getFileContentType());
		assertEquals("line1\r\n--line2", new String(Files.readAllBytes(f.getLocalFile().toPath()), "ISO-8859-1"));
		assertFalse(f.getTruncated());
		FileInfo g = (FileInfo) ((Object[]) t.get("g"))[0];
		assertTrue(g.getTruncated());
		assertEquals(20, g.getSize());
		File local = g.getLocalFile();
		g.freeResources();
		assertFalse(local.exists());
		// a stream already read (urlencoded POST) gives an empty table
		assertTrue(new HttpMultiPartParser().parseData(new ByteArrayInputStream(new byte[0]), b, tmp.getRoot().getPath(), 0, false).isEmpty());
	}
}
