package com.jalleria.concerto.resource;

import com.jalleria.concerto.cgi.JavascriptOnlyMappingFragmentFilter;
import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.EcmaScript;
import com.jalleria.concerto.es.compiler.ParseException;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.fisk.ProtectionString;
import com.jalleria.concerto.fisk.ProtectionStringDecoder;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.jalleria.fisk.LicenceKeyException;
import com.dradera.cgi.UnicodeEscapeReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.zip.GZIPInputStream;

/**
 * <p>Description: Service responsible for loading a script resource for processing </p>
 */
public class LoaderInterfaceImpl implements LoaderInterface {
	/**
	 * Encoding of compiled pages.
	 */
	private static final String ENCODING = "UTF-8";
	
	//the encoding to use when accessing the script source code
	protected String scriptEncoding = null;
	
	//when this is above 0 then we are in an OEM environment. The value
	//of this field determines that part number that we should expect to find
	//in valid compiled pages. In OEM mode source pages are only loaded when
	//they are listed in OEM_EXEMPT.
	protected long 		OEM_PN		= -1;
	
	//holds the collection of servlet names that we should allow even in OEM mode.
	protected Collection OEM_EXEMPT = null;
	
	/**
	 * The script encoding starts as the platform default, and OEM mode stays off with OEM_PN at
	 * -1.
	 */
	public LoaderInterfaceImpl() {
		this.setScriptEncoding(getDefaultEncoding());
	}

	public LoaderInterfaceImpl(long OEMPN, Collection OEM_EXEMPT) {
		this.setScriptEncoding(getDefaultEncoding());
		this.OEM_PN		= OEMPN;
		this.OEM_EXEMPT	= OEM_EXEMPT;
	}

	public LoaderInterfaceImpl(String encoding) {
		super();
		this.setScriptEncoding(encoding);
	}

	public LoaderInterfaceImpl(String encoding, long OEM_PN, Collection OEM_EXEMPT) {
		this.setScriptEncoding(encoding);
		this.OEM_PN		= OEM_PN;
		this.OEM_EXEMPT	= OEM_EXEMPT;
	}	

	//////////////////////////////////////////////////////////////////////////////////////////////
	//					SUBCLASS METHODS
	//		These methods can be overridden by subclasses so that specific operations can
	//		be provided to each subclass.
	//////////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * 			Called once a program has been created - this method generates the actual
	 * 			implementation of the program.
	 *  
	 * @param		program
	 * 							the program for which the implementation is to be generated.
	 */
	protected void genProgram(ASTProgram program) {
		program.gen(false);	
	}

	/**
	 * 			Called to cause the supplied Reader in turn to be wrapped in other readers -
	 * 			normally used to support debug operations.
	 * 
	 * 			Overriding methods must return a Reader that will act as a valid base replacement
	 * 			for that passed in.
	 * @param 	rdr
	 * 							the Reader that is to be wrapped.
	 * @return					the Reader that is to be used in its place.
	 */
	protected Reader insertPreParseReaders(Reader rdr) throws IOException {
		return rdr;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	//obtains the default encoding to use when accessing scripts
	private String getDefaultEncoding() {
		// An OutputStreamWriter built without a charset reports the platform default encoding
		// name.
		OutputStreamWriter writer = new OutputStreamWriter(new ByteArrayOutputStream());
		String encoding       = writer.getEncoding();
		return encoding;
	}

	private String getFileName(String name) {
		String fileName = name;
		if (name != null) {
			// Either separator counts, and the separator is kept, so "a/b/menu.obf" gives
			// "/menu.obf". A null name stays null.
			int lastpos = Math.max(name.lastIndexOf("/"), name.lastIndexOf("\\"));
			if (lastpos!=-1) fileName = name.substring(lastpos);
		} 
		return fileName;
	}
	
	public Collection getOEM_EXEMPT() {
		return OEM_EXEMPT;
	}

	public long getOEM_PN() {
		return OEM_PN;
	}
	
	public String getScriptEncoding() {
		return this.scriptEncoding;
	}
	
	/**
	*							Loads a gzipped compiled page after validating its protection segment.
	*/
	public RunInterface loadCompiled(InputStream compiledCode
			, String resName) throws LoadException {
		ASTProgram program 				= null;
		GZIPInputStream   compiledSource= null;
		PushbackInputStream fiskSource = null;
		try {
			compiledSource = new GZIPInputStream(compiledCode);	
			// The pushback buffer holds a full segment so that every byte read during validation
			// can be pushed back for the parser.
			fiskSource = new PushbackInputStream(compiledSource,ESCompiler.SEGMENT_LENGTH);
			// validate	
			validateProtectionSegment(fiskSource, resName);	
			//prepare to process the contents
			InputStreamReader inputStreamReader= new InputStreamReader(fiskSource, ENCODING);		
			program 						   = new ASTProgram(inputStreamReader);
			// generate the implementation of the program
			this.genProgram(program);
		} catch (Exception e) {
			// Validation failures are wrapped too, so getException then returns the inner
			// LoadException.
			throw new LoadException(e);
		} finally {
			// Closing the pushback stream also closes the gzip stream and the caller's
			// compiledCode, and the second close is ignored.
			if (fiskSource != null) {try {fiskSource.close();} catch (Exception ignore) {}}
			if (compiledSource!= null) {try {compiledSource.close();} catch (Exception ignore) {}}
		} //end try
		return program;
	}
	
	/**
	*							Parses a source page; in OEM mode only pages listed in
	*							OEM_EXEMPT may be loaded.
	*/
	public RunInterface loadSource(
			   boolean   markup
			  ,InputStream source
			  ,LineMapInterface lineMap
			  ,String resName
			) throws LoadException
	{
		// check to see if we are in OEM mode - if we are then we *cannot* load source pages
		// since we can then *only* load OEM pages. However, if the OEM_EXEMPT collection has been
		// set to non null and it contains resName then we are OK since we allow that page to load.
		if (	(OEM_PN > 0)
			&&	(
				 (resName == null)
				||(OEM_EXEMPT == null)
				||(!OEM_EXEMPT.contains(resName))
				)
		   ) {
			// In OEM mode a page is refused unless resName is non-null and listed in OEM_EXEMPT. A
			// null collection refuses every page.
			throw new LoadException("Source pages cannot be loaded in OEM mode.");
		}
		
		ASTProgram program 	      = null;
		InputStreamReader inputStreamReader= null;
		try {
			// Both branches decode with the script encoding, and subclasses may wrap the outermost
			// reader. Only script-only input gets unicode escape handling.
			if (markup) {//is it mark-up
				//prepare to strip out mark-up and process the contents				
				inputStreamReader= new InputStreamReader(source,getScriptEncoding());	
				MarkupFilter markupFilter= new MarkupFilter(inputStreamReader,lineMap);	
				program =parse(insertPreParseReaders(markupFilter)) ;
			} else {
				//prepare to process the contents				
				inputStreamReader= new InputStreamReader(source,getScriptEncoding());		
				JavascriptOnlyMappingFragmentFilter jsOnlyFilter = new JavascriptOnlyMappingFragmentFilter(inputStreamReader, lineMap) ;
				//and add on unicode escape filter
				UnicodeEscapeReader uer = new UnicodeEscapeReader(jsOnlyFilter);
				program =parse(insertPreParseReaders(uer));
			} 
			// parse may hand back null, which is reported here rather than passed to genProgram.
			if (program == null) {
				throw new LoadException("Parsed to null program");		
			} 
			//generate the implementation of the program
			this.genProgram(program);
		} catch (ParseException pe) {
			throw new LoadException(pe);
		} catch (IOException ioe) {
			throw new LoadException(ioe);
		} finally {
			// Closing the reader also closes the caller's source stream.
			if (inputStreamReader != null) {try {inputStreamReader.close();} catch (IOException ignore) {}}
		} //end  try
		return program;
	}

	/**
	 * 			Take the supplied reader and parse it to produce a program
	 *  
	 * @param		rdr
	 * 							the Reader providing the input stream
	 * @return					the generated program
	  */	
	protected ASTProgram parse(Reader rdr) throws ParseException {
		// Program() must return an ASTProgram, or the cast throws ClassCastException.
		return (ASTProgram)new EcmaScript(rdr).Program();
	}
	
	private void processValidationException(String reason, String resName) throws LoadException {
		// Returns normally only for exempt pages, so statements after a call to this run only for
		// them.
		if (	(resName != null)
			&&	(OEM_EXEMPT != null)
			&&	(OEM_EXEMPT.contains(resName))
		) return; // OEM_EXEMPT pages are allowed to load w/o fisk validation
		throw new LoadException(reason);
	}
	
	public void setOEM_EXEMPT(Collection OEM_EXEMPT) {
		this.OEM_EXEMPT = OEM_EXEMPT;
	}
	
	public void setOEM_PN(long OEM_PN) {
		this.OEM_PN = OEM_PN;	
	}
	
	public void setScriptEncoding(String encoding) {
		try {
			// This decode is a probe: an encoding the JVM cannot handle is replaced by the
			// platform default.
			byte[] testBag = {1, 2, 3};
			//does this encoding get along with my JVM?
			new String(testBag, encoding);
		} catch (UnsupportedEncodingException uee) {
			//no - use the default encoding
			encoding = getDefaultEncoding();
		} //end try		
		this.scriptEncoding = encoding;
	}
	
	
	/**
	 * Without OEM mode a leading segment is consumed unchecked and any other start is pushed back.
	 * In OEM mode the segment must carry the matching part number and page name unless the page is
	 * exempt.
	 */
	private void validateProtectionSegment(PushbackInputStream fiskSource, String resName) throws LoadException {
		try {
			// get filename
			String fileName = getFileName(resName);
			// read file's fisk segment, filling the buffer as far as the stream allows
			byte[]	fiskSegment	= new byte[ESCompiler.SEGMENT_LENGTH];
			// One read from a gzip stream may return fewer bytes, so reads repeat until the
			// segment is full or the stream ends. Short pages leave bytesRead below
			// SEGMENT_LENGTH.
			int bytesRead = 0;
			int count;
			while (bytesRead < ESCompiler.SEGMENT_LENGTH
					&& (count = fiskSource.read(fiskSegment, bytesRead, ESCompiler.SEGMENT_LENGTH - bytesRead)) > 0) {
				bytesRead += count;
			}
			// find segment positions
			int startSegment = ESCompiler.SEGMENT_O.length();
			// With single-byte characters, the start is 9, the length of SEGMENT_O, and the end is
			// 93 - 10 - 2 = 81, so 72 characters are decoded.
			int endSegment = ESCompiler.SEGMENT_LENGTH - ESCompiler.SEGMENT_C.length() - 2;
			// load string from segment
			String fisk	= new String(fiskSegment);
			// validate
			if (this.OEM_PN > 0) {
				// starts with open segment?
				if (fisk.startsWith(ESCompiler.SEGMENT_O)) {
					
					String encoded	= fisk.substring(startSegment, endSegment);
					ProtectionStringDecoder decoder	= new ProtectionStringDecoder();
					try {
						ProtectionString decoded	= decoder.decode(encoded);
						// validate part number
						if (decoded.getPartNumber() == this.OEM_PN) {
							// Does 'path' end with pageName ? (only the last extension is removed)
							if (fileName.indexOf(".")>0) fileName= fileName.substring(0, fileName.lastIndexOf('.'));
							if (!fileName.endsWith(decoded.getPageName())) {
								this.processValidationException("The requested page is not authorized to be displayed (Page name mismatch in protection String)", resName);
							}
						} else {
							this.processValidationException("The requested page is not authorized to be displayed (OEM part number mismatch)", resName);
						}
					} catch (LicenceKeyException lke) {
						this.processValidationException("The requested page is not authorized to be displayed (Exception during protection String decode operation)", resName);
					} // catch
				} else {
					this.processValidationException("The requested page is not authorized to be displayed (protection String missing)", resName);
					// This is reached only for exempt pages, and the bytes are pushed back so the
					// parser sees the page from its start.
					fiskSource.unread(fiskSegment, 0, bytesRead);
				} // end if
			} else {
				// no protection segment present
				if (!fisk.startsWith(ESCompiler.SEGMENT_O)) {
					// reset stream
					fiskSource.unread(fiskSegment, 0, bytesRead);
				} // end if
			} // end if OEM
		} catch (IOException ex) {
			throw new LoadException("unable to read this page");
		}
	}
}
