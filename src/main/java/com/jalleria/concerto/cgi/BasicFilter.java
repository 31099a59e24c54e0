/*
 * Turns a character stream into script: ordinary page text becomes write('...'); statements, and
 * server-side script blocks pass through unchanged. read() refills inputBuffer from the
 * superclass, then fills the caller's buffer through copy() inside a script block or buildWrite()
 * outside one; both stop when checkForOurTag accepts a tag. The fields index, charsRead,
 * buildWriteState, writeIndex and the pending extra char carry a partly built statement from one
 * read() call to the next. Each line count calls mapLine() before it advances, so subclasses can
 * record source-to-output line pairs, and tee receives every chunk that is returned.
 */
package com.jalleria.concerto.cgi;

import com.dradera.cgi.UnicodeEscapeReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class BasicFilter extends UnicodeEscapeReader
{
    /**
     * Size of each refill of inputBuffer in read(); growBuffer and the unicode-escape path can
     * make the array larger than this.
     */
    private static final int INPUT_SIZE = 8192;
    /**
     * Values of buildWriteState: emit the write(' prefix, copy the escaped text, then emit the ');
     * suffix and cycle back to WRITE_START.
     */
    private static final int WRITE_START = 0;
    private static final int COPY = 1;
    private static final int WRITE_END = 2;
    
    /**
     * Results of checkForOurTag. START and END equal the tag type (0 or 1) it returns for an
     * accepted opening or closing script tag, NEED_MORE_DATA asks the caller to grow the buffer,
     * and NO means the '<' is plain text.
     */
    private static final int START = 0;
    private static final int END = 1;
    private static final int NEED_MORE_DATA = 2;
    private static final int NO = 3;
    private static final String DIR_SEPARATOR = "/";
    private static final char NEWLINE_CHAR = '\n';
    /**
     * A unicode escape is six chars long: a backslash, 'u' and four hex digits.
     */
    private static final int UNICODE_ESCAPE_SIZE = 6;


    /**
     * Raw input: the chars from index up to charsRead are not yet consumed. read() resets both
     * values only after index has reached charsRead.
     */
    protected char[] inputBuffer = new char[INPUT_SIZE];
    protected int index;
    protected int charsRead;

    /**
     * Prefix and suffix placed around each run of page text. writeIndex records how much of one
     * has been copied when the caller's buffer fills part way through it.
     */
    protected char[] write = new char[] { 'w', 'r', 'i', 't', 'e', '(', '\''};
    protected char[] writeEnd = new char[]{ '\'', ')', ';'};
    protected char[] writeEndOfLine = new char[]{ '\'', ')', ';', '\n'};
    // in case we need to do an additional copy
    // (used when there isn't enough space in caller's buffer)
    protected char extraCopyChar;
    /**
     * Set when an escape pair is split: the backslash is already out, and its second char waits in
     * extraCopyChar to be written first on the next call. index advances past the source char only
     * when that held char is written.
     */
    protected boolean doExtraCopyChar = false;

    /**
     * inProgram is true between an accepted script start tag and its end tag. endOfStream is set
     * once the superclass returns -1, after which checkForOurTag answers NO instead of asking for
     * more data.
     */
    protected boolean inProgram = false;
    protected boolean endOfStream = false;

    // build write or copy?
    protected int buildWriteState = WRITE_START;
    // current position within write or writeEnd
    protected int writeIndex = 0;

    /**
     * Compared against lower-cased input by testForTag, so it must stay lower case.
     */
    protected char[] scriptTag1 = new char[]{'s', 'c', 'r', 'i', 'p', 't'};
    protected Writer tee;

    protected File sourceFile;

//stores whether we've found a CRLF pair which has been split by an end of read
    protected boolean foundCR = false;

    // when we have encountered a script tag containing a runat="server" tag
    // then foundSSJS will be set to true
    protected boolean foundSSJS = false;

    /**
     * Both counters start at 1. Inside script blocks they advance together. In page text only
     * srcLine advances, because a newline there is emitted as the two chars \n inside the string
     * literal.
     */
    protected int opLine = 1; //Where we are in output
    protected int srcLine = 1; //Where we are in source file

    /**
     * Stores the canonical form of sourceFile, falls back to the given file on IOException, and
     * leaves the field null for a null argument.
     */
    public BasicFilter(Reader reader, File sourceFile)
    {
        super(reader);

        if (sourceFile != null) {
            try {
                this.sourceFile = new File(sourceFile.getCanonicalPath());
            } catch (IOException e) {
                this.sourceFile = sourceFile;
            }
        } 
        else new File("");
    }

    /**
     * Writes up to three stages of a write statement into buffer from offset and returns how many
     * chars it produced, which can be zero. Each stage resumes where the last call stopped, so one
     * statement can span several reads. Example: with length 5 at WRITE_START, the five chars
     * "write" are copied, writeIndex becomes 5, and the call returns 5 without reaching COPY.
     */
    private int buildWrite(char[] buffer, int offset, int length)
                                throws IOException
    {
        int count = offset;
        int end = count + length;

    // the write string
        if (buildWriteState == WRITE_START)
        {
            // Copies whichever is smaller, the rest of the prefix or the caller's free space.
            int toCopy = length >= (write.length - writeIndex) ? (write.length - writeIndex) : length;
            System.arraycopy(write, writeIndex, buffer, count, toCopy);
            writeIndex += toCopy;
            count += toCopy;
            if (writeIndex >= write.length)
            {
                buildWriteState = COPY;
                writeIndex = 0;
            }
        }

    // the string contents (processed and copied)
        if (buildWriteState == COPY)
        {
            // out ends the loop when a needed tag check cannot get more input.
            boolean out = false;
            int oldCount = count;

            if (doExtraCopyChar)
            {
                buffer[count] = extraCopyChar;
                count++;
                index++;
                doExtraCopyChar = false;
            }

        // copy contents of write string
            while (count < end && inProgram == false && index < charsRead && out == false)
            {
                // The loop ends when the caller's space is full, when a start tag switches to
                // program mode, or when the buffered input is used up. Each case below handles one
                // char and either consumes it or holds it over.
                switch (inputBuffer[index]) {
                case '\\':
                    // handle unicode escape sequence
                    // have we enough buffer space to
                    // read the next character?
                    if (charsRead - index <=1) {
                        // Loads more input so the char after the backslash can be inspected.
                        growBuffer();
                    }
                    // A unicode escape is not doubled. The backslash is copied alone, and the 'u'
                    // and hex digits follow as ordinary chars, so the sequence reaches the output
                    // as written.
                    if (inputBuffer[index + 1] == 'u')
                    {
                        // copy contents of buffer to caller's array
                        // do we have enough to read unicode escape sequence (6 chars)
                        if (charsRead - index - UNICODE_ESCAPE_SIZE < 0) {
                            char [] temp = new char[UNICODE_ESCAPE_SIZE - (charsRead - index)];
                            int read = 0;
                            while (read < temp.length)
                            {
                                int got = super.read(temp, read, temp.length - read);
                                if (got == -1) break;
                                read += got;
                            }


                            // append temp buffer to input buffer
                            char[] grown = new char[Math.max(inputBuffer.length, charsRead + read)];
                            System.arraycopy(inputBuffer, 0, grown, 0, charsRead);
                            System.arraycopy(temp, 0, grown, charsRead, read);
                            inputBuffer = grown;
                            charsRead += read;
                            // copy current character to caller's buffer
                            buffer[count] = inputBuffer[index];
                            index ++;
                            count ++;
                            break;
                        }
                        else {
                            buffer[count] = inputBuffer[index];
                            count++;
                            index++;
                            break;
                        }
                    }
                    // Other backslashes are doubled. If only one slot is left, the second char
                    // waits in extraCopyChar.
                    if (end - count - 2 >= 0)
                    {
                        buffer[count] = '\\';
                        count++;
                        buffer[count] = inputBuffer[index];
                        count++;
                        index++;
                    }
                    else
                    {
                        buffer[count] = '\\';
                        count++;
                        extraCopyChar = inputBuffer[index];
                        doExtraCopyChar = true;
                        out = true;
                    }
                    break;
                // A carriage return becomes the two chars \r so the literal stays on one line.
                // Only the newline case counts a source line.
                case '\r':
                    if (end - count - 2 >= 0)
                    {
                        buffer[count] = '\\';
                        count++;
                        buffer[count] = 'r';
                        count++;
                        index++;
                    }
                    else
                    {
                        buffer[count] = '\\';
                        count++;
                        extraCopyChar = 'r';
                        doExtraCopyChar = true;
                        out = true;
                    }
                    break;
                case '\n':
                    // The line is counted before the split check. When the pair is split, the next
                    // call writes the held 'n' without re-reading this newline, so the line is
                    // counted once.
                    incSrcLine(); //Increment source file current line number
                    if (end - count - 2 >= 0)
                    {
                        buffer[count] = '\\';
                        count++;
                        buffer[count] = 'n';
                        count++;
                        index++;
                    }
                    else
                    {
                        buffer[count] = '\\';
                        count++;
                        extraCopyChar = 'n';
                        doExtraCopyChar = true;
                        out = true;
                    }
                    break;
                // Both quote kinds get a backslash, so text such as it's cannot end the
                // write('...') literal early.
                case '"':
                case '\'':
                    if (end - count - 2 >= 0)
                    {
                        buffer[count] = '\\';
                        count++;
                        buffer[count] = inputBuffer[index];
                        count++;
                        index++;
                    }
                    else
                    {
                        buffer[count] = '\\';
                        count++;
                        extraCopyChar = inputBuffer[index];
                        doExtraCopyChar = true;
                        out = true;
                    }
                    break;
                // A '<' may open a server script tag. On START, checkForOurTag has already
                // consumed the tag, and the statement is closed so that read() switches to copy().
                case '<':
                    switch (checkForOurTag(index + 1))
                    {
                    case START:
                        inProgram = true;
                        buildWriteState = WRITE_END;
                        writeIndex = 0;
                        break;
                    // If no more input comes, the loop stops and the '<' stays at index. Once
                    // endOfStream is set, the check answers NO and the '<' is copied as text.
                    case NEED_MORE_DATA:
                        if (growBuffer() <= 0) out = true;
                        break;
                    case NO:
                        buffer[count] = inputBuffer[index];
                        count++;
                        index++;
                        break;
                    // END arrives here only while foundSSJS is set. checkForOurTag has already
                    // moved index past the tag, so the tag is not emitted.
                    case END:
                        break;
                    }
                    break;
                default:
                    buffer[count] = inputBuffer[index];
                    count++;
                    index++;
                    break;
                }
            }

            // Stopping short of the caller's space closes the statement. That happens on a start
            // tag, when the input runs out, or when more data cannot be read. A full buffer keeps
            // COPY, and a split escape also fills it exactly, so the text continues on the next
            // call.
            if (count != end)
            {
                buildWriteState = WRITE_END;
                writeIndex = 0;
            }
        }

        if (buildWriteState == WRITE_END) {
            // Space left for the suffix. When it is zero, the suffix waits, and the next read()
            // calls buildWrite directly because the state is still WRITE_END.
            int writeToGo = end - count;
            if (writeToGo > 0) {

                if (doExtraCopyChar)
                {
                    buffer[count] = extraCopyChar;
                    count++;
                    index++;
                    doExtraCopyChar = false;
                    writeToGo--;
                }

                char [] writeBuffer;

                writeBuffer = writeEnd;

                // Like the prefix, the suffix can be split across calls through writeIndex. The
                // state returns to WRITE_START only after all three chars are out.
                int toCopy = writeToGo >= (writeBuffer.length - writeIndex) ? (writeBuffer.length - writeIndex) : writeToGo;
                System.arraycopy(writeBuffer, writeIndex, buffer, count, toCopy);
                writeIndex += toCopy;
                count += toCopy;
                if (writeIndex >= writeBuffer.length)
                {
                    buildWriteState = WRITE_START;
                    writeIndex = 0;
                }
            }
        }

        return count - offset;
    }

    /**
     * Examines the text after a '<' at the given position and, for an accepted tag, moves
     * this.index just past its closing '>'. A start tag counts only if its attributes set
     * foundSSJS through decodeAttribute. An end tag counts only while foundSSJS is set, and it
     * clears the flag. Reads past the array are caught and answered NEED_MORE_DATA, or NO once the
     * stream has ended. Example: "</script >" with foundSSJS set returns 1, which is END.
     */
    private int checkForOurTag(int index)
    {
        // 0 for a start tag and 1 for an end tag; the same value is returned as START or END.
        int tagType = 0;
        try {
        // skip past whitespace after <
            while (Character.isWhitespace(inputBuffer[index]))
                index++;

        // do we have a slash?
            if (inputBuffer[index] == '/')
            {
                tagType = 1;
                index++;
            }

        // test for the required tag
            boolean testForTag = testForTag(index, scriptTag1);
            if (testForTag == false)
            {
                if (endOfStream) return NO;
                // A partial match at the end of the buffer may still complete after growBuffer, so
                // more data is requested only when fewer chars remain than the tag name needs.
                if (scriptTag1.length > charsRead - index)
                    return NEED_MORE_DATA;
                else
                    return NO;
            }
            else
            {
            // collect the tag contents up to the closing >
                StringBuffer mapping = new StringBuffer();
                char ch;
                while (index < charsRead && (ch = inputBuffer[index]) != '>')
                {
                    mapping.append(ch);
                    index++;
                }
                // The closing '>' is not buffered yet.
                if (index >= charsRead) return endOfStream ? NO : NEED_MORE_DATA;
                //If it was a start tag look for runat attribute and process
                index++;
                if (tagType == 0)
                {
                    // Reset before parsing, so only this tag's attributes decide.
                    foundSSJS = false;

                    // mapping begins with the tag name, so it is skipped and only the attribute
                    // text is parsed.
                    int offset = 0;
                    if (testForTag)
                        offset = scriptTag1.length;

                    if (mapping.length() > offset)
                    {
                        String toProcess = mapping.toString().substring(offset);
                        processStartTagAttributes(toProcess);
                    }
                    if (testForTag)
                        if (foundSSJS == false)
                            return NO;
                }
                else if (tagType == 1) //end tag
                {
                    if (foundSSJS) foundSSJS = false;
                    else return NO;
                }
            }
            this.index = index;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return endOfStream ? NO : NEED_MORE_DATA;
        }
        return tagType;
    }

    /**
     * Copies script text unchanged while inProgram. It stops at the caller's limit, at the end of
     * the buffered input, or at an accepted end tag, whose chars are consumed but not emitted. CR,
     * LF and CRLF each count as one line on both counters. foundCR skips the count for a LF that
     * directly follows a CR, even across reads, because the flag is a field.
     */
    private int copy(char[] buffer, int offset, int length)
                                throws IOException
    {
        int count = offset;
        int end = count + length;
        boolean out = false;
        if (inProgram)
        {
            while (count < end && inProgram && index < charsRead && out == false)
            {
                char ch = inputBuffer[index];
                if (ch == '<')
                {
                    switch (checkForOurTag(index + 1))
                    {
                    // A start tag inside a block is consumed without output.
                    case START:
                        break;

                    case END:
                        inProgram = false;
                        buildWriteState = WRITE_START;
                        writeIndex = 0;
                        break;

                    case NEED_MORE_DATA:
                        // If growBuffer gets nothing, the loop stops. The '<' is checked again on
                        // a later call, when endOfStream makes the answer NO.
                        if (growBuffer() <= 0) out = true;
                        break;

                    case NO:
                        buffer[count] = ch;
                        count++;
                        index++;
                        break;
                    }
                }
                else
                {
                    if (ch == '\n')
                    {
                        if (!foundCR)
                        {
                            incBothLines();
                        }
                        foundCR = false;
                    }
                    else if (ch == '\r')
                    {
                        foundCR = true;
                        incBothLines();
                    }
                    else
                        foundCR = false;

                    buffer[count] = ch;
                    count++;
                    index++;
                }
            }
        }
        return count - offset;
    }

    /**
     * This is called for each attribute in an XML tag
     * It checks whether the runat="server" attribute is present.
     */
    protected void decodeAttribute(String name, String value)
    {
        // Both comparisons ignore case, so RUNAT="Server" also matches.
        if (name.equalsIgnoreCase("runat") && value.equalsIgnoreCase("server"))
        {
            // set the ssjs flag to true. This means that the end tag will be included
            // in the program as well.
            foundSSJS = true;
        }
    }

    /**
     * Enlarges inputBuffer by 100 and reads up to 100 chars after charsRead, so index stays valid.
     * Returns the count read, or returns -1 and sets endOfStream when the superclass is exhausted,
     * and in that case the buffer is left as it was.
     */
    private int growBuffer()
                                throws IOException
    {
        char[] temp = new char[inputBuffer.length + 100];
        System.arraycopy(inputBuffer, 0, temp, 0, charsRead);
        int read = super.read(temp, charsRead, 100);
        if  (read == -1)
        {
            endOfStream = true;
            return -1;
        }
        inputBuffer = temp;
        charsRead += read;
        return read;
    }

    /**
     * Each counter helper calls mapLine before incrementing, so mapLine sees the line numbers
     * current at the newline.
     */
    private final void incBothLines()
    {
        mapLine();
        opLine++;
        srcLine++;
    }
    private final void incOpLine()
    {
        mapLine();
        opLine++;
    }
    private final void incSrcLine()
    {
        mapLine();
        srcLine++;
    }
    /**
     * Empty hook; BasicMappingFilter overrides it to record srcLine and opLine.
     */
    protected void mapLine()
    {
    }
    /**
     * This rather complex routine looks for the runat attribute in the
     * script tag.
     * @param s - the string probably containing a series of attributes of the form
     *
     *  name1 = "value1" name2='value' name3=3 name4='\'single within double\''
     */
    private void processStartTagAttributes(String s)
    {
        // stateStart skips whitespace, stateName collects chars up to '=', and stateValue collects
        // a value that is either quoted or ended by whitespace.
        final int stateStart = 1;
        final int stateName = 2;
        final int stateValue = 3;

        StringBuffer attribName = new StringBuffer();
        StringBuffer attribValue = new StringBuffer();
        // startValue holds just after '=', where whitespace and an opening quote are skipped.
        // startEscape drops a backslash and takes the next char literally, even a quote.
        boolean startValue = false;
        boolean inQuote = false;
        boolean startEscape = false;
        char quote = '\0';
        int state = stateStart;
        for (int chIndex = 0; chIndex < s.length(); chIndex ++)
        {
            char ch = s.charAt(chIndex);
            switch(state)
            {
            case stateStart :
                if (!Character.isWhitespace(ch))
                {
                    //Got a non-whitespace character so start building
                    //new name
                    attribName.setLength(0);
                    attribValue.setLength(0);
                    attribName.append(ch);
                    state = stateName;
                }
                break;
            case stateName :
                // Whitespace is skipped rather than ending the name; only '=' moves on to the
                // value.
                if (!Character.isWhitespace(ch))
                {
                    if (ch == '=')
                    {
                        startValue = true;
                        inQuote = false;
                        startEscape = false;
                        state= stateValue;
                    }
                    else
                    {
                        attribName.append(ch);
                    }
                }
                break;
            case stateValue :
                if (startValue)
                {
                    if (Character.isWhitespace(ch))
                    {
                        //skip all whitespace after equals
                        break;
                    }
                    if (ch == '"' || ch == '\'')
                    {
                        //Character after "=" is a quote
                        inQuote = true;
                        quote = ch;
                        break;
                    }
                    startValue = false;
                }
                if (ch=='\\' && !startEscape)
                {
                    startEscape = true;
                }
                else if (inQuote && ch == quote && !startEscape)
                {
                    //End of quote
                    inQuote = false;
                    decodeAttribute(attribName.toString(), attribValue.toString());
                    attribName.setLength(0);
                    attribValue.setLength(0);
                    state = stateStart;
                }
                else if (!inQuote && Character.isWhitespace(ch))
                {
                    //end of attribute value
                    decodeAttribute(attribName.toString(), attribValue.toString());
                    attribName.setLength(0);
                    attribValue.setLength(0);
                    state = stateStart;
                }
                else
                {
                    startEscape = false;
                    attribValue.append(ch);
                }
            }
            // At the last char, a pending name or unterminated value is still reported. Example: "
            // runat=server" ends in stateValue, giving decodeAttribute("runat", "server").
            if (chIndex == s.length() - 1)
            {
                //Process the last bit of the attribute
                if (state == stateValue || state == stateName)
                {
                    //need to process accumulated attributevalue pair
                    decodeAttribute(attribName.toString(), attribValue.toString());
                }
            }
        }
    }

    /**
     * Finishes a pending suffix first. Otherwise it refills inputBuffer once every char is
     * consumed, then hands the buffer to copy() inside a block or to buildWrite() outside one. A
     * result of 0, for example when only a tag was consumed, makes it call itself again until
     * something other than 0 comes back.
     */
    public int read(char[] buffer, int offset, int length)
                                throws IOException
    {
        int read;
    // write out any built up part
        if (buildWriteState == WRITE_END)
        {
            read = buildWrite(buffer, offset, length);
        }
    // read in buffer if necessary
        else
        {
            if (index >= charsRead)
            {
                // The refill overwrites from position 0, discarding consumed chars, and index
                // restarts at 0.
                charsRead = super.read(inputBuffer, 0, INPUT_SIZE);
                index = 0;
            }

        // process read buffer
            if (charsRead == -1)
            {
                read = -1;
                endOfStream = true;
            }
            else
            {
                if (inProgram && buildWriteState != WRITE_END)
                {
                    read = copy(buffer, offset, length);
                }
                else
                {
                    read = buildWrite(buffer, offset, length);
                }
            }

        // nothing copied out - retry read
            if (read == 0)
            {
                read = read(buffer, offset, length);
            }
        }

        // Only chars actually returned are echoed, and the tee is flushed on every read.
        if (tee != null && read > 0)
        {
            tee.write(buffer, offset, read);
            tee.flush();
        }

        return read;
    }

//Methods for Source Code Debugging

    public void setReadTee(Writer writer)
    {
        tee = writer;
    }

    /**
     * Matches the tag case-insensitively at index and requires '>' or whitespace right after it,
     * so "scripts" does not match. Returns false when too few chars are buffered, and the caller
     * decides whether that means it needs more data.
     */
    private boolean testForTag(int index, char[] tag)
    {
        if (tag.length == 0)
            return false;

        if (tag.length > charsRead - index)
            return false;

        for (int i = 0; i < tag.length; i++)
        {
            if (Character.toLowerCase(inputBuffer[index + i]) != tag[i])
                return false;
        }

        if (inputBuffer[index + tag.length] != '>' &&
            !Character.isWhitespace(inputBuffer[index + tag.length]))
        {
            char following = inputBuffer[index + tag.length + 1];
            return false;
        }

        return true;
    }
}
