package com.jalleria.concerto.resource;

import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.UnicodeEscapeReader;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A Reader that turns markup into script. Text outside processed script tags becomes write('...');
 * statements with quotes, backslashes, CR and LF escaped, and code inside the tags is copied
 * verbatim. It also records which source line each output line came from.
 */
public class MarkupFilter extends UnicodeEscapeReader
{
	private static final int INPUT_SIZE = 8192;
	/**
	 * These are the buildWrite states: emit the write(' prefix, copy escaped text, emit the
	 * closing '); part.
	 */
	private static final int WRITE_START = 0;
	private static final int COPY = 1;
	private static final int WRITE_END = 2;

	private static final char TAG_CHAR = '%';
	/**
	 * These are the results of checkForOurTag.
	 */
	private static final int START = 0;
	private static final int END = 1;
	private static final int NEED_MORE_DATA = 2;
	private static final int NO = 3;

	private static final String DIR_SEPARATOR = "/";
	private static final char NEWLINE_CHAR = 10;
	private static final int UNICODE_ESCAPE_SIZE = 6;

	//input temp buffer for buildWrite
	protected char[] inputBuffer = new char[INPUT_SIZE];
	protected char[] write = {'w', 'r', 'i', 't', 'e', '(', '\''};
	protected char[] writeEnd = {'\'', ')', ';'};
	protected char[] writeEndOfLine = {'\'', ')', ';', NEWLINE_CHAR};

	protected char extraCopyChar;//copy character when there is no more room in the output buffer
	protected boolean doExtraCopyChar = false;

	protected int index;//next character to read
	protected int charsRead;//number of filled characters
	protected boolean inProgram = false;//are we processing a script
	protected boolean endOfStream = false;
	protected int buildWriteState = WRITE_START;
	/**
	 * writeIndex is the position within the prefix or closing string being emitted. It lets either
	 * string be split across read calls; for example, a 3-char buffer gets "wri" and the next call
	 * gets "te('".
	 */
	protected int writeIndex = WRITE_START;

	protected char[] scriptTag3 = {'s', 'c', 'r', 'i', 'p', 't'};
	/**
	 * An empty tag never matches in testForTag.
	 */
	protected char[] scriptTag4 = {};

	protected Writer tee;
	protected int processedCount = 0;
	protected String scriptLanguage = "";
	protected LineMapInterface lineMapIntf;
	protected boolean cameFromEOL = false;
	/**
	  * This field holds the line number within the current op file that we are processing     
	 */
	protected int curLineNum = 1;
	/**
	  * This field holds the line number in the source file we are currently processing.     
	 */
	protected int srcLineNum = 1;
	/**
	  * This property indicates that we have just received a <CR> when processing a write line    
	 */
	protected boolean foundCR = false;

	public MarkupFilter(Reader in, LineMapInterface lineMap) {
		super(in);
		setLineMapIntf(lineMap);
	}

	/**
	 * Fills cbuf with the next part of a write statement. It returns as soon as the buffer is
	 * full, and the states and indexes carry the rest over to the next call.
	 */
	private int buildWrite(char[] cbuf, int off, int len) throws java.io.IOException {
		int ci = off;// current position to copy chars to
		int lim = ci + len;// last index to copy to
		int coff = 0;//number of chars to copy
		char ch = 0;// the character being processed
		if (buildWriteState == WRITE_START) {
			coff = len >= (write.length - writeIndex) ? write.length - writeIndex : len;
			System.arraycopy(write, writeIndex, cbuf, ci, coff);
			writeIndex += coff;
			ci += coff;
			if (writeIndex >= write.length) {
				buildWriteState = COPY;
				writeIndex = WRITE_START;
			}
		}

		if (buildWriteState == COPY) {
			boolean doneProcessing = false;
			coff = ci;

			// if we have an extra copy character (inserted because we had to escape 2 characers instead
			// of 1) then copy it no matter what
			if (doExtraCopyChar) {
				// index was left on the source character when its escape was split, so it advances
				// only now that the second half is written.
				cbuf[ci] = extraCopyChar;
				ci++;
				index++;
				doExtraCopyChar = false;
			}

			while (ci < lim && !inProgram && (index < charsRead) && !doneProcessing) {
				ch = inputBuffer[index];
				switch (ch) {
					case '\n':
						incLine();
						// An escape needs two slots. With only one left, the backslash is written
						// now and the second character is saved for the next call.
						if ((lim - ci - 2) >= 0) {
							cbuf[ci++] = '\\';
							cbuf[ci++] = 'n';
							index++;
						} else {
							cbuf[ci++] = '\\';
							extraCopyChar = 'n';
							doExtraCopyChar = true;
							doneProcessing = true;
						}
						// Each source line ends its own write statement with "');" plus a newline,
						// so output lines stay aligned with source lines. Setting inProgram only
						// stops this loop; it is cleared again once the closing string is out.
						buildWriteState = WRITE_END;
						inProgram = true;
						writeIndex = WRITE_START;
						cameFromEOL = true;
						break;
					case '\r':
						if ((lim - ci - 2) >= 0) {
							cbuf[ci++] = '\\';
							cbuf[ci++] = 'r';
							index++;
						} else {
							cbuf[ci++] = '\\';
							extraCopyChar = 'r';
							doExtraCopyChar = true;
							doneProcessing = true;
						}
						break;
					case '<':
						// On START, index has already moved past the tag. On NEED_MORE_DATA with
						// data added, the loop retries the same '<'; at end of stream the '<' is
						// written as text.
						int res = checkForOurTag(index + 1);
						switch (res) {
							case START:
								inProgram = true;
								buildWriteState = WRITE_END;
								writeIndex = WRITE_START;
								break;
							case NO:
								cbuf[ci++] = ch;
								index++;
								break;
							case NEED_MORE_DATA:
								if (growBuffer() <= 0) {
									if ((charsRead - (index + 1)) >= 0) {
										cbuf[ci++] = ch;
										index++;
									} else {
										doneProcessing = true;
									}
								}
								break;
							default:
								break;
						}
						break;
					case '"':
					case '\'':
						if ((lim - ci - 2) >= 0) {
							cbuf[ci++] = '\\';
							cbuf[ci++] = ch;
							index++;
						} else {
							cbuf[ci++] = '\\';
							extraCopyChar = ch;
							doExtraCopyChar = true;
							doneProcessing = true;
						}
						break;
					case '\\':
						// Check if next char is a 'u' (we need the next character in case we have to escape the
						// '\' as well as the ch
						if ((charsRead - index) <= 1) {
							growBuffer();
						}

						if (inputBuffer[index + 1] == 'u') {
							if ((charsRead - index - UNICODE_ESCAPE_SIZE) < 0) {
								// There are not enough chars in the buffer there will not by a UNICODE_ESCAPE_SIZE chars in str
								// read in more chars and return them
								int diff = UNICODE_ESCAPE_SIZE - (charsRead - index);
								char[] str = new char[diff];
								int strCharsRead = 0;
								while (strCharsRead < diff) {
									int n = super.read(str, strCharsRead, diff - strCharsRead);
									if (n < 0) {
										break;
									}
									strCharsRead += n;
								}
								char[] temp = new char[inputBuffer.length + strCharsRead];
								System.arraycopy(inputBuffer, 0, temp, 0, charsRead);
								System.arraycopy(str, 0, temp, charsRead, strCharsRead);
								inputBuffer = temp;
								charsRead += strCharsRead;
							}
							//In any case there are at least UNICODE_ESCAPE_SIZE chars in the buffer read them as normal chars
							cbuf[ci] = ch;
							ci++;
							index++;
							break;
						}

						if ((lim - ci - 2) >= 0) {
							cbuf[ci++] = '\\';
							cbuf[ci++] = '\\';
							index++;
						} else {
							cbuf[ci++] = '\\';
							extraCopyChar = '\\';
							doExtraCopyChar = true;
							doneProcessing = true;
						}
						break;
					default:
						cbuf[ci++] = ch;
						index++;
						break;
				}

			}

			// The loop stopped short at a tag, a newline or the end of the buffer. A buffer refill
			// therefore also closes the current write statement.
			if (ci != lim) {
				//we finished scanning up to the end tag
				buildWriteState = WRITE_END;
				writeIndex = WRITE_START;
			}
		}
		// do not combine this if with the one above. In some instances the state changes
		// after the above block is processed and this needs to be processed immediately
		if (buildWriteState == WRITE_END) {
			len = lim - ci;

			if (len > 0) {
				if (doExtraCopyChar) {
					cbuf[ci] = extraCopyChar;
					ci++;
					index++;
					doExtraCopyChar = false;
					len--;
				}

				char[] endStr;
				// After a newline the closing string carries the newline too, and text mode
				// resumes. After a tag start, stampLine records the line and the tag's code is
				// copied next.
				endStr = cameFromEOL ? writeEndOfLine : writeEnd;
				int localLen = endStr.length - writeIndex;
				int realLen = len >= localLen ? localLen : len;
				System.arraycopy(endStr, writeIndex, cbuf, ci, realLen);

				writeIndex += realLen;
				ci += realLen;

				if (writeIndex >= endStr.length) {
					if (cameFromEOL) {
						cameFromEOL = false;
						inProgram = false;
					} else {
						stampLine();
					}
					buildWriteState = WRITE_START;
					writeIndex = WRITE_START;
				}
			}
		}
		len = ci - off;
		return len;
	}

	/**
	 * Checks whether the '<' before startIndex opens or closes a processed script tag. index moves
	 * past the tag only when START or END is returned.
	 */
	private int checkForOurTag(int startIndex) {
		int i = startIndex;//index into input buffer
		int res = START;

		try {
			//skip whitespaces
			while (Character.isWhitespace(inputBuffer[i]))i++;

			//read in the tag - this is checked below
			char ch = inputBuffer[i];

			//check for negation indicating end tag or not
			if (ch == '/') {
				res = END;
				i++;
			}

			// check for the script tag
			boolean tag3 = testForTag(i, scriptTag3);

			// check for the additional tag
			boolean tag4 = testForTag(i, scriptTag4);

			if (!(tag3 || tag4)) {
				if (endOfStream) {
					return NO;
				}
				// If enough characters were present to rule the tag out, the answer is NO;
				// otherwise more input may still complete it.
				if ((scriptTag3.length <= (charsRead - i)) && (scriptTag4.length <= (charsRead - i))) {
					return NO;
				}
				// there is not enough characters left in the buffer to determine if it
				// is a tag
				return NEED_MORE_DATA;
			} else {
				// we have our tag we now check whether it is complete or not
				StringBuffer attrs = new StringBuffer();

				// Everything up to '>' is collected, including the tag name; a '>' not yet read
				// asks for more data.
				while ((i >= charsRead) || ((ch = inputBuffer[i]) != '>')) {
					if (i >= charsRead) {
						res = NEED_MORE_DATA;
						return res;
					} else {
						attrs.append(ch);
					}
					i++;
				}

				i++;
				if (res == START) {
					// extract attributes from tag store them into appropriate properties if present
					int startPos = 0;
					if (tag3) {

						// The language is cleared before this tag's attributes are read, so only
						// they decide whether it is processed. Inside a block this also clears the
						// block's "webaccess", which the check below restores so the block's end
						// tag still closes it.
						this.setScriptLanguage("");
						startPos += scriptTag3.length;
					}else if (tag4) {
						startPos += scriptTag4.length;
					}
					// The tag name is skipped: "script language=x" passes " language=x".
					if (attrs.length() > startPos)processStartTagAttributes(attrs.toString().substring(startPos));

					// we ignore any other start tags other than in progress processing matching tags
					// or webaccess tags
					if (tag3 && !(getScriptLanguage().equalsIgnoreCase("webaccess"))){
						// check if we already processing a tag and if so set the type as webaccess
						if (inProgram)this.setScriptLanguage("webaccess");
						// this is not a webaccess tag so it is not processed
						return NO;
					}
				}else if(res==END){
					// A script end tag closes a block only while the language is "webaccess", and
					// clearing the language returns to text processing.
					if (tag3){
						if (getScriptLanguage().equalsIgnoreCase("webaccess"))
						{
							//we now have an end to a webaccess tag so set scriptLanguage back to none so
							//that we continue processing command file normally.
							this.setScriptLanguage("");
						}
						else{
							//we have a matching end tag but we are not to process it since it is not
							//a webaccess tag or one that we are processing
							return NO;
						}
					}
				}
			}
			index=i;
			return res;
		}catch(ArrayIndexOutOfBoundsException aie){
			// ran past the filled part of the buffer
			return NEED_MORE_DATA;
		}
	}

	/**
	 * Copies script code unchanged until the processed end tag or the end of the buffer, counting
	 * lines as it goes.
	 */
	private int copy(char[] cbuf, int off, int len)throws java.io.IOException {
		int ci = off,con = 0, lim = ci + len;// last index to copy to
		char ch = 0;

		while ((ci < lim) && inProgram && (index < charsRead) && (con == 0)) {
			ch = inputBuffer[index];

			if (ch == '<') {
				int res = checkForOurTag(index + 1);
				// The end tag itself is dropped, and the next buildWrite starts a new write
				// statement.
				if (res == END) {
					inProgram = false;
					buildWriteState = WRITE_START;
					writeIndex = WRITE_START;
				} else if (res == NO) {
					cbuf[ci++] = ch;
					index++;
				} else if (res == NEED_MORE_DATA) {
					if (growBuffer() <= 0) {
						if (endOfStream) {
							cbuf[ci++] = ch;
							index++;
						} else {
							con = 1;
						}
					}
				}
			} else {
				// CRLF counts as one line; a lone CR or a lone LF also counts as one.
				if (ch == '\n') {
					if (!foundCR) {
						incLine();
					}
					foundCR = false;
				} else if (ch == '\r') {
					foundCR = true;
					incLine();
				} else {
					foundCR = false;
				}
				cbuf[ci++] = ch;
				index++;
			}
		}
		return ci - off;
	}

	protected void decodeAttribute(String key, String value) {
		if (key.equalsIgnoreCase("language")) this.setScriptLanguage(value);
		else if(key.equalsIgnoreCase("runat")&&value.equalsIgnoreCase("server"))this.setScriptLanguage("webaccess");
		else if(key.equalsIgnoreCase("tag"))this.setTag(value);
	}

	public LineMapInterface getLineMapIntf() {
		return lineMapIntf;
	}

	public String getScriptLanguage() {
		return scriptLanguage;
	}

	/**
	 * Appends up to 100 more characters after charsRead. At end of stream the buffer is kept,
	 * endOfStream is set and -1 is returned.
	 */
	private int growBuffer() throws java.io.IOException {
		 char[] temp = new char[inputBuffer.length + 100];
		 System.arraycopy(inputBuffer,0,temp,0, charsRead);
		 int numActuallyRead = super.read(temp,charsRead, 100);
		 if(numActuallyRead==-1 )endOfStream=true;
		 else {
			inputBuffer=temp;
			charsRead+=numActuallyRead;
		 }
		 return numActuallyRead;
	}

	private boolean haveCompleteTag(int startIndex) {
		boolean res = false;
		int charsLeft = charsRead - startIndex;

		for (int t = startIndex; t <= charsRead; t++) {
			char c = inputBuffer[t];

			if (c == '>') {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	  * This method calls the methods that need to be modified when we process a new line in the src.     
	 */
	protected void incLine() {
		// The current output line is mapped to its source line before both counters advance.
		this.mapLineAndFile();
		this.incSrcLineNum();
		this.incOpLineNum();
	}

	/**
	  * This method increments the current operation line number.     
	 */
	protected void incOpLineNum() {
		this.curLineNum++;
	}

	/**
	  * This method increments the current src line number.     
	 */
	protected void incSrcLineNum() {
		this.srcLineNum++;
	}

	protected void mapLineAndFile() {
		if (this.lineMapIntf != null) {
			lineMapIntf.mapLine(this.curLineNum, this.srcLineNum);
		}
	}

	/**
	 * Parses key=value pairs, with values optionally quoted by ' or ". Inside quotes a backslash
	 * makes the next quote literal and is itself dropped, and an unquoted value ends at
	 * whitespace. The local START, KEY and EQUALS hide the class constants of the same names.
	 */
	private void processStartTagAttributes(String attrs) {
		final int START = 1;
		final int KEY = 2;
		final int EQUALS = 3;

		StringBuffer key = new StringBuffer();
		StringBuffer value = new StringBuffer();
		boolean foundEquals = false;
		boolean quotedValue = false; // whether it is quoted
		boolean followedSlash = false; // whether it is preceeded by a slash
		char quoteChar = 0; // type of quote
		int state = START;

		for (int k = 0; k < attrs.length(); k++) {
			char ch = attrs.charAt(k);

			switch (state) {
				case START:
					// Search out a KEYWORD
					if (!Character.isWhitespace(ch)) {
						key.setLength(0);
						value.setLength(0);
						key.append(ch);
						state = KEY;
					}
					break;

				case KEY:
					// Search for next whitespace
					if (Character.isWhitespace(ch)) {
						// don't do anything but prevent the
						// whitespace being added to the key
					}else if(ch=='='){
						foundEquals=true;
						quotedValue=false;
						followedSlash=false;
						state = EQUALS ;
					}else{
						key.append(ch);
					}
					break;

				case EQUALS:
					// Search out a value
					if (foundEquals) {
						// ignore leading whitespace
						if (Character.isWhitespace(ch)) {
							break;
						}
						if ((ch == '\"') || (ch == '\'')) {
							quotedValue = true;
							quoteChar = ch;
							break;
						}
						foundEquals = false;
					}
					if (!followedSlash && ch == '\\') {
						followedSlash = true;
						break;
					}
					if (quotedValue && ((ch == quoteChar) && !followedSlash)) {
						quotedValue=false;
						decodeAttribute(key.toString(), value.toString());
						key.setLength(0);
						value.setLength(0);
						state = START;
						break;
					}
					if(!quotedValue&&Character.isWhitespace(ch)) {
						decodeAttribute(key.toString(), value.toString());
						key.setLength(0);
						value.setLength(0);
						state = START;
						break;
					}
					followedSlash=false;
					value.append(ch);
					break;

				default:
					break;
			}

			// We reached the end of the string, save whatever we are
			// busy processing and exit the loop.
			if (k == (attrs.length() - 1) && ((state == EQUALS)|| (state == KEY ))) {
				// A key or value still open at the last character is passed on with what was
				// collected, so "language=webaccess" at the end is still applied.
				decodeAttribute(key.toString(), value.toString());
			}
		}
	}

	/**
	 * Returns -1 only at end of stream. Calls that produce nothing, such as one that only consumed
	 * a tag, read again.
	 */
	public int read(char[] cbuf, int off, int len) throws java.io.IOException {
		int i =-1;

		// An unfinished closing string is emitted before any refill.
		if(buildWriteState == WRITE_END){
			i = buildWrite(cbuf,off, len);
		}else{
			//fill the input buffer
			if(index >= charsRead){
				// The buffer is refilled from position 0 only once every character has been
				// consumed, and at most INPUT_SIZE characters are read even after it has grown.
				charsRead = super.read(inputBuffer,0,INPUT_SIZE);
				index = 0;
			}

			if(charsRead == -1){
				i = -1;
				endOfStream = true;
			}else if(inProgram && (buildWriteState != WRITE_END)){
				i= copy(cbuf,off,len);
			}else{
				i=buildWrite(cbuf,off,len);
			}

			if(i==0)i = read(cbuf,off,len);
		}
        
		// The tee receives exactly the characters returned to the caller.
		if ((tee!= null) && (i>0)){
				tee.write(cbuf,off,i);
				tee.flush();
		}
		return i;
	}

	public void setLineMapIntf(LineMapInterface lineMapIntf) {
		this.lineMapIntf = lineMapIntf;
	}

	/**
		*  Used for debugging
		*
		* @param  tee Writer to record the characters being read by this class
		*/
	public void setReadTee(Writer tee) {
		this.tee = tee;
	}

	public void setScriptLanguage(String scriptLanguage) {
		this.scriptLanguage = scriptLanguage;
	}

	public void setTag(String tag) {
		// the new tag replaces the existing script tag
		scriptTag3=null;

		int i = tag.length();
		//take a lower case copy of the tag
		scriptTag3=new char[i];
		// The name is stored lower-case because testForTag lower-cases the input before comparing.
		tag.toLowerCase().getChars(0,i,scriptTag3,0);
	}

	protected void stampLine() {
		this.mapLineAndFile();
	}

	private boolean testForTag(int startIndex, char[] tag) {
		boolean res = true;

		// An empty tag, or too few characters to compare, never matches.
		if ((tag.length == 0)||(tag.length > (charsRead-startIndex))) {
			res = false;
		} else {
			// read through each character in the string and characters in tag
			for (int i = 0; i < tag.length; i++) {
				char ch = inputBuffer[startIndex + i];

				if (Character.toLowerCase(ch) != tag[i]) {
					// break out and set res to false
					res = false;
					break;
				}
			}

			if (res) {
				char ch = inputBuffer[startIndex + tag.length];

				// The name must be followed by '>' or whitespace, so "<scripts>" does not match
				// "script".
				if (!((ch == '>')||(Character.isWhitespace(ch)))) {
					// the name continues, so this is a different tag
					ch = inputBuffer[startIndex + tag.length + 1];
					res = false;
				}
			}
		}

		return res;
	}
   
}
