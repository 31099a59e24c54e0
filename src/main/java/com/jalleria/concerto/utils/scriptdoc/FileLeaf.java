package com.jalleria.concerto.utils.scriptdoc;

import com.dradera.utils.tree.FileTreeBuilder;
import com.dradera.utils.tree.Leaf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A file of the script tree: its functions and their /** comments are documented.
 */
public class FileLeaf extends Leaf {

	/**
	 * Captures the name and the raw parameter text up to the first ')'. Only the first match on a
	 * single line is used.
	 */
	private static final Pattern FUNCTION = Pattern.compile("function\\s+([\\w$]+)\\s*\\(([^)]*)\\)");

	//the FunctionDocs found in the file
	private Vector functions = new Vector();

	public FileLeaf(String name) {
		super(name);
	}

	/**
	 * @return true if the file holds functions to document.
	 */
	public boolean canDocument() {
		return functions.size() > 0;
	}

	/**
	 * Scan the file for doc comments and the functions that follow them, and index each function.
	 */
	public void action(FileTreeBuilder builder) {
		// The builder must be a ScriptDoc, or the cast throws ClassCastException.
		ScriptDoc doc = (ScriptDoc)builder;
		// comment holds the last closed doc block. lines is non-null while a block is still open.
		Vector comment = null;
		Vector lines = null;
		try {
			BufferedReader in = new BufferedReader(new FileReader(new File(builder.getRootDirectory() + getPathFromRoot(File.separator))));
			String line;
			while((line = in.readLine()) != null) {
				if(lines != null) {
					int end = line.indexOf("*/");
					lines.addElement(end < 0 ? line : line.substring(0, end));
					if(end >= 0) {
						comment = lines;
						lines = null;
					}
					continue;
				}
				// A line that opens a doc block is never checked for a function, even if the block
				// closes on that line.
				int start = line.indexOf("/**");
				if(start >= 0) {
					lines = new Vector();
					String rest = line.substring(start + 3);
					int end = rest.indexOf("*/");
					lines.addElement(end < 0 ? rest : rest.substring(0, end));
					if(end >= 0) {
						comment = lines;
						lines = null;
					}
					continue;
				}
				Matcher m = FUNCTION.matcher(line);
				if(m.find()) {
					// The parameters are stored trimmed and wrapped in parentheses.
					FunctionDoc func = new FunctionDoc(m.group(1), comment == null ? new Vector() : comment, "(" + m.group(2).trim() + ")");
					functions.addElement(func);
					doc.getIndex().addEntry(func.getName(), doc.createDocsFileName(this) + "#" + func.getName(),
						func.getParams(), "Function:", this, func);
				}
				// Blank lines keep the pending comment. Any other line, including a function line,
				// clears it, so a comment documents only the next function.
				if(line.trim().length() > 0) {
					comment = null;
				}
			}
			in.close();
		} catch(IOException e) {
			// After a read error the file documents nothing, and canDocument returns false.
			functions.removeAllElements();
		}
	}

	/**
	 * @return the HTML body of this file's doc page.
	 */
	public String createHtmlDoc(ScriptDoc doc) {
		StringBuffer buffer = new StringBuffer("<hr>\n<p class=\"h2\">").append(getPathFromRoot("/")).append("</p>\n");
		for(int i = 0; i < functions.size(); i++) {
			FunctionDoc func = (FunctionDoc)functions.elementAt(i);
			buffer.append("<hr>\n<a name=\"").append(func.getName()).append("\"></a><p class=\"h3\">")
				.append(func.getName()).append(func.getParams()).append("</p>\n<blockquote><span class=\"text\">")
				.append(func.getDescription()).append("</span>\n");
			String[] tags = {"param", "return"};
			for(int t = 0; t < tags.length; t++) {
				Enumeration lines = func.getTagset(tags[t]).elements();
				while(lines.hasMoreElements()) {
					buffer.append("<br><b>@").append(tags[t]).append("</b> ").append(lines.nextElement());
				}
			}
			buffer.append("</blockquote>\n");
		}
		return buffer.toString();
	}
}
