package com.jalleria.dradera.api;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Base task whose connection settings live in the properties object. Every property getter and
 * setter goes through it, so a subclass must assign properties before any of them is used.
 */
public abstract class DraderaTaskImpl implements DraderaTaskInterface
{
	protected Properties		        properties;
	/**
	 * By default there is no splitting, and the delimiter is a comma.
	 */
	protected boolean			        delimiterSplit = false;
	protected char				        delimiter      = ',';
	/**
	 * startsWithXmlDeclaration treats each element as a byte[] chunk.
	 */
	protected Vector             		reportData;
	protected int				        reportIndex = 0;
	protected Hashtable			        parameters	  = new Hashtable();

    /**
     * 180 * 1000 = 180000 ms, three minutes; the int product fits, then widens to long.
     */
    private long defaultTimeoutMillis = 180 * 1000;

	/** Task timeout in milliseconds. Defaults to 180 seconds */
	public long TASK_TIMEOUT_MILLIS = defaultTimeoutMillis;

    /**
     * Only these five characters are compared, so any version or encoding attributes that follow
     * still match.
     */
    protected static String XML_DECLARATION_START = "<?xml";

/**
 * Split the line of text with the given delimiter.
 * The following things are handled:<br>
 * <ul>
 * <li>If the delimiter is between double-quotes it will be ignored.</li>
 * <li>If double-quotes immediately next to each-other inside a quoted field
 * (... "Hello""World" ...), one will be stripped off leaving one
 * (... Hello"World ...).</li>
 * </ul>
 * @param line Line of text that is to be split.
 * @param delimiterX 	Delimiter character to split on.
 * @return split array of strings.
 */
	protected String[] split(String line, int delimiterX)
	{
        final int ASCII_LF = 10;
        final int ASCII_CR = 13;

        // Fields are gathered here in order, then copied into the returned array. An empty line
        // yields an empty array; line must not be null.
        Vector stringVector = new Vector();

        int charInt, fieldStart;
        int nextCharInt;
        int start, pos, fieldMax, fieldCount;
        boolean escaped, inQuotes;
        String[] fields = null;
        final int DOUBLE_QUOTE			= '"',
                  UNSET					= -1;
        StringBuffer temp = null;

        // fieldStart stays 1 until an unquoted character is seen in the current field; only while
        // it is 1 may a quote open a quoted field.
        fieldStart		= 1;
        inQuotes  		= false;
        temp			= new StringBuffer();
        start			= 0;
        pos				= 0;
        escaped			= false;
        fieldCount		= 0;
        nextCharInt		= UNSET;

        // Each CR or LF past index 0 takes one off max, so "a,b\r\n" (length 5) is scanned as
        // "a,b".
        int max = line.length();

        // every CR or LF shortens the scanned length; they are expected at the end of the line
        for (int i = line.length() - 1; i > 0; i--)
        {
            char thisChar = line.charAt(i);
            if (thisChar == ASCII_CR || thisChar == ASCII_LF)
            {
                max--;
            }
        }

        // iterate through each character of the string
        for (pos = 0; pos < max; pos++)
        {
            escaped = false;
            charInt =   line.charAt(pos);

            if (charInt == DOUBLE_QUOTE)
            {
                if (inQuotes)
                {
                    nextCharInt = UNSET;
                    if (pos + 1 < line.length())
                    {
                        nextCharInt =   line.charAt(pos + 1);
                    }

                    if (nextCharInt == DOUBLE_QUOTE)
                    {
                        // if char is double-quote and next char one as well need to escape
                        pos++;
                        escaped = true;
                        temp.append((char)charInt);
                    }
                    else
                    {
                        // char is a 'true' double-quote
                        fieldMax =   pos;
                        // A quoted field is taken from the buffer, without its quotes and with
                        // doubled quotes collapsed to one.
                        stringVector.add(temp.toString());
                        fieldCount++;
                        // Assumes one delimiter follows the closing quote: in "a",b the quote at 2
                        // sets start to 4. The pos++ below plus the loop's own step skip that
                        // delimiter, so it is not read as a separator.
                        start    =   pos + 2;
                        fieldStart = 1;
                        inQuotes = false;
                        pos++; // jump over trailing double-quote
                        escaped = true;
                    }
                }
                else if (fieldStart == 1 && !escaped)
                {
                    // only allow double-quote if it's the first thing in a field
                    inQuotes    =   true;
                    // Moves start past the opening quote, so an unclosed quoted field ends up as
                    // the rest of the line without that quote.
                    start++;
                    fieldStart = 0;
                    // Kill the StringBuffer
                    temp = new StringBuffer();
                }
            }
            else if ((charInt == delimiterX) && (!escaped))
            {
                // Char is a delimiter
                if (!inQuotes)
                {
                    // Not in quotes so this delmiter is a separator
                    stringVector.add(line.substring(start, pos));
                    // Unquoted fields are cut straight from the line, so spaces and stray quotes
                    // are kept.
                    fieldCount++;
                    start     = pos + 1;
                    fieldStart = 1;
                    inQuotes  = false;
                }
                else if (charInt == delimiterX)
                {
                    // Is a delimiter and is between double-quotes, therefore - not a separator
                    temp.append((char) charInt);
                }
            }
            else
            {
                // Just a normal char
                if (inQuotes)
                {
                    // only record this char if it is between double-quotes, if not ignore
                    temp.append((char) charInt);
                }
                else
                {
                    // Can no longer make the claim that we are at the start of the line/field
                    fieldStart = 0;
                }
            }
        }

        // handle the last field.
        if (start < pos && pos <= line.length())
        {
            // Text after the last separator: for "a,b" the loop ends with start 2 and pos 3,
            // adding "b".
            stringVector.add(line.substring(start, pos));
        }
        else if (fieldStart == 1 && pos > 0 && pos <= line.length() && line.charAt(pos - 1) == delimiterX)
        {
            // A trailing delimiter adds one empty field: "a," gives {"a", ""}.
            stringVector.add("");
        }
        fields = new String[stringVector.size()];
        for (int i = 0; i < fields.length; i++)
        {
            fields[i]= (String)stringVector.elementAt(i);
        }

        return fields;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getCodiv()
	 */
	public String getCodiv()
	{
		// Properties.getProperty returns null for a key never set; the same holds for the other
		// property getters.
		return properties.getProperty(DraderaConstants.CODIV);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getDelimiter()
	 */
	public char getDelimiter()
	{
		return delimiter;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getDelimiterSplit()
	 */
	public boolean getDelimiterSplit()
	{
		return delimiterSplit;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getEnvironment()
	 */
	public String getEnvironment()
	{
		return properties.getProperty(DraderaConstants.ENVIRONMENT);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getGatherReportDataInstantly()
	 */
	public abstract boolean getGatherReportDataInstantly();
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getNextReport()
	 */
	public abstract Vector getNextReport()
	throws DraderaException;
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getOperId()
	 */
	public String getOperId()
	{
		return properties.getProperty(DraderaConstants.OPERID);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getOperPwd()
	 */
	public String getOperPwd()
	{
		return properties.getProperty(DraderaConstants.OPERPWD);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getParameters()
	 */
	public Hashtable getParameters()
	{
		// The table itself is returned, so changes the caller makes are seen by the task.
		return parameters;
	}
	/**
	 * Get the properties for the task.
	 * @return the properties
	 */
	public Properties getProperties()
	{
		return properties;
	}
	/**
	 * Get the list of properties which must be set prior to execution.
	 * @return the list
	 */
	public abstract String[] getRequiredProperties();
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getSysId()
	 */
	public String getSysId()
	{
		return properties.getProperty(DraderaConstants.SYSUSRID);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getSysPwd()
	 */
	public String getSysPwd()
	{
		return properties.getProperty(DraderaConstants.SYSPWD);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#getTaskName()
	 */
	public String getTaskName()
	{
		return properties.getProperty(DraderaConstants.TASKNAME);
	}
	public long getTimeoutMillis()
	{
	    // Holds the same value as the public field TASK_TIMEOUT_MILLIS, which may also be changed
	    // directly.
	    return TASK_TIMEOUT_MILLIS;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#hasNextReport()
	 */
	public abstract boolean hasNextReport();

/**
 * Chunks of data are read back from the report. They may be the first few
 * bytes of the report, or they may be arbitrary amounts of bytes in the middle
 * of the report.
 * Return true if the report data starts with the XML declaration (ie. start of
 * report), false if not.
 */
	protected boolean startsWithXmlDeclaration(Vector chunks)
	{
		boolean reply = false;
		String  text  = "";
		// A null or empty list counts as not the start of a report.
		if (chunks == null || chunks.size() <= 0)
		{
			return reply;
		}
		for (int i = 0; i < chunks.size(); i++)
		{
			// Chunks are joined until five characters exist, since the declaration can span
			// chunks, e.g. "<?" then "xml". Each chunk is decoded with the platform default
			// charset.
			text += new String((byte[])chunks.get(i));
			if (text.length() >= XML_DECLARATION_START.length())
			{
				if (text.startsWith(XML_DECLARATION_START))
				{
					reply = true;
				}
				// The answer rests on the first five characters; later chunks are not read.
				break;
			}
		}
		// Also false if all chunks together hold fewer than five characters.
		return reply;
	}

	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setCodiv(String)
	 */
	public void setCodiv(String codiv)
	{
		// Properties rejects a null value with NullPointerException, and so do the other property
		// setters.
		properties.setProperty(DraderaConstants.CODIV, codiv);
	}
	/**
	 * Set the delimiter the report data is split on.
     * @param delimiter 	char that the report will be delimited on.
     */
	public void setDelimiter(char delimiter)
	{
		this.delimiter = delimiter;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setDelimiterSplit(boolean)
	 */
	public void setDelimiterSplit(boolean delimiterSplit)
	{
		this.delimiterSplit = delimiterSplit;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setEnvironment(String)
	 */
	public void setEnvironment(String environment)
	{
		properties.setProperty(DraderaConstants.ENVIRONMENT, environment);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setGatherReportDataInstantly(boolean)
	 */
	public abstract void setGatherReportDataInstantly(boolean gatherReportDataInstantly);
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setOperId(String)
	 */
	public void setOperId(String operId)
	{
		properties.setProperty(DraderaConstants.OPERID, operId);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setOperPwd(String)
	 */
	public void setOperPwd(String operPwd)
	{
		properties.setProperty(DraderaConstants.OPERPWD, operPwd);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setParameters(java.util.Hashtable)
	 */
	public void setParameters(Hashtable parameters)
	{
		// Stored as given, not copied; null is accepted and later returned by getParameters.
		this.parameters = parameters;
	}
	/**
	 * Set the report data.
	 * @param reportData 	the report data chunks.
     */
	public void setReportData(Vector reportData)
	{
		// Kept by reference, so the task shares the caller's Vector.
		this.reportData = reportData;
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setSysId(String)
	 */
	public void setSysId(String sysId)
	{
		properties.setProperty(DraderaConstants.SYSUSRID, sysId);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setSysPwd(String)
	 */
	public void setSysPwd(String sysPwd)
	{
		properties.setProperty(DraderaConstants.SYSPWD, sysPwd);
	}
	/**
	 * @see com.jalleria.dradera.api.DraderaTaskInterface#setTaskName(String)
	 */
	public void setTaskName(String taskName)
	{
		properties.setProperty(DraderaConstants.TASKNAME, taskName);
	}
    public void setTimeoutMillis(long timeoutMillis)
    {
        // No range check; zero or negative values are stored as given.
        TASK_TIMEOUT_MILLIS = timeoutMillis;
    }
}
