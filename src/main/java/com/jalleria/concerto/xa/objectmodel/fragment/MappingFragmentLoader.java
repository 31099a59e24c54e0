package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.cgi.BasicMappingFilter;
import com.jalleria.concerto.cgi.JavascriptOnlyMappingFragmentFilter;
import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.EcmaScript;
import com.jalleria.concerto.es.compiler.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Programs on disk are loaded with this loader. The main job is to return a 
 * fully cooked AST object for the program at the filename specified. However
 * to help with debugging this loader will perform some island grammar filtering
 * and line mapping in the cooking process.
 * 
 * 
 */
public class MappingFragmentLoader extends FragmentLoader {
	/**
	 * Both constructors install a BasicLineMap. The filters write into whatever map is set when
	 * they are created, so call setMap before loading.
	 */
	protected LineMapInterface lineMap = null;

	public MappingFragmentLoader() {
		super();
		setMap(new BasicLineMap());
	}

	public MappingFragmentLoader(String scriptEncoding) {
		super(scriptEncoding);
		setMap(new BasicLineMap());
	}
	
	/**
	 * The script has a mixture of javascript and translatable Xml. This method 
	 * returns a line mapping filter that strips away the xml bits leaving
	 * a stream of javascript.
	 * 
	 * @return The filtering reader for this script.
	 */
	protected FilterReader getFilter(InputStreamReader isr, File scriptFullPath) {
		// The filter records line mappings into the current lineMap while it strips the XML.
		return(new BasicMappingFilter(isr, scriptFullPath, lineMap));
	}
	
	/**
	 * Accessor.
	 */
	public LineMapInterface getLineMap() {
		return lineMap;
	}
	
	/**
	 * The script has TEXT fragments that may have javascript in them. This
	 * method uses several fragment filtering reader to strip away the non-
	 * javascript bits.
	 * 
	 * @return The extracted fragments program for this script.
	 */
	protected ASTProgram javascriptOnly(File scriptFullPath) throws ParseException
																	  , IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(scriptFullPath);
			InputStreamReader isr = new InputStreamReader(fis, scriptEncoding);
			// This filter also records its fragment-to-source line mappings into lineMap.
			FilterReader fr = new JavascriptOnlyMappingFragmentFilter(isr, scriptFullPath, lineMap);
			ASTProgram result = parse(fr);
			// Set the source file name
			result.setSourceName(scriptFullPath.getCanonicalPath());
			// Close failures are ignored so that a parsed result is still returned.
			try { isr.close(); } catch(IOException ioe) {}
			try { fr.close(); } catch(IOException ioe) {}
			// Return the result
			return result;
		} finally {
			// This runs even when parsing throws and the reader closes above are skipped.
			if(fis != null) try { fis.close(); } catch(IOException ioe) {}
		}
	}

	/**
	 * @see FragmentLoader#load(String)
	 */
	public ASTProgram load(String fileName) throws LoaderException
													, ParseException {
		try {
			return super.load(fileName);
		} catch(com.jalleria.concerto.es.compiler.ParseException pe) {
			// The message is prefixed with the file name and a space, e.g. "a.js Encountered ...".
			throw new ParseException(new StringBuffer(String.valueOf(fileName)).append(" ").append(pe.getMessage()).toString());
		}
		
	}

	/**
	 * Parse.
	 * 
	 * @param code The reader that has the stripped file.
	 * @return The tree of AST objects.
	 */
	public ASTProgram parse(Reader code) throws ParseException {
		EcmaScript es = new EcmaScript(code);

		ASTProgram result = (ASTProgram)es.Program();
		// The tree is generated before it is returned, so callers receive the cooked AST.
		result.gen(true);
		return result;
	}
	/**
	 * @param lineMap the lineMap to set
	 */
	public void setMap(LineMapInterface lineMap) {
		this.lineMap = lineMap;
	}

}
