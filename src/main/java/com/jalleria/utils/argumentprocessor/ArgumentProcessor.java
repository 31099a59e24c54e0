package com.jalleria.utils.argumentprocessor;

 /***************************************************************************
 * ArgumentProcessor
 *
 * This class deals with parsing command line switches or options.
 * <BR>
 * Arguments can be switches or text values. A switch is a single char
 * prefixed by one of a number of defined characters, by default '-' or
 * '\'. A switch may be required to have a text value which
 * follows in the next token or immediately after the switch.
 * <BR>
 * In the option string, an option character followed by ':' takes an
 * argument, for example -p value or -pvalue. An option character followed
 * by '*' takes a name/value pair separated by '=', for example
 * -hhost=localhost or -h host=localhost.
 * nextParameter() must be called before accessing any of the argument
 * values. As soon as it returns false the values are undefined and no more
 * parameters require processing.
 * Invalid switches will cause an exception to be thrown.
 * <BR>
 * getOptionArgument() and isOption() search the entire argument list
 * from the start for a specific switch. They reset the current position
 * in the parameter array. <BR>
 *
 * <BR>
 * Exposed Methods of Interest:
 * <BR>
 * boolean nextParameter() throws InvalidOptionException;
 * <BR>
 * Used to move to the next paramter.
 * <BR>
 * String getOptionArgument(char optionChar)
 * <BR>
 * Returns the current option argument, looks from the start of the parameter
 * set.
 * <BR>
 * boolean isOption(char optionChar)
 * <BR>
 * Returns true if if the passed option was specified.
 *
 *
 **************************************************************************/

public class ArgumentProcessor
{
	/**
	 * Follows an option character in the option string to specify that
	 * the switch takes a value.
	 */
	protected static char ARG_CHAR = ':';

	/**
	 * Follows an option character in the option string to specify that
	 * the switch takes a name/value pair.
	 */
	protected static char ARG_VALUE_CHAR = '*';

	/**
	 * Double quote character.
	 */
	protected static char DOUBLE_QUOTE_CHAR = '"';

	/**
	 * Used to separate name/value pair arguments.
	 */
	protected static char EQUALS_CHAR = '=';

	/**
	 * A String containing the list of switch characters.
	 * These are '-' or '\' by default.
	 */
	protected String optionsChars = "-\\";

	/**
	 * The current option character.
	 */
	protected char option = '\0';

	/**
	 * The current argument string.
	 */
	protected String argument = null;

	/**
	 * If the current argument is a name/value pair this is the value.
	 */
	protected String argumentValue = null;

	/**
	 * Set to the passed in argument array.
	 */
	protected String[] arguments = null;

	/**
	 * One of these chars must be present in the argument array after
	 * any switch options.
	 */
	protected String optionString = "";

	/**
	 * Index of the next argument in the array.
	 */
	protected int nextArgument = 0;

   /***************************************************************************
	* Constructor
	**************************************************************************/
	public ArgumentProcessor()
	{
		// With an empty option string every switch is rejected until setOptionString is called,
		// and null arguments make nextParameter return false at once.
		setOptionString("");
		setArguments(null);
	}

   /***************************************************************************
	* Constructor
	* @param args      The argument array passed into the application.
	* @param optString The option string defining valid switches.
	**************************************************************************/
	public ArgumentProcessor(String[] args, String optString)
	{
		this.setOptionString(optString);
		this.setArguments(args);
	}

   /***************************************************************************
	* setOptionString
	* @param optString The valid option string.
	***************************************************************************/
	public void setOptionString(String optString)
	{
		optionString = optString;
	}

   /***************************************************************************
	* getOptionString
	* @return The valid option string.
	**************************************************************************/
	public String getOptionString()
	{
		return optionString;
	}

   /***************************************************************************
	* setArguments
	* @param Arguments The command line arg array.
	**************************************************************************/
	public void setArguments(String[] Arguments)
	{
		// Replacing the array always restarts parsing from the first element.
		arguments = Arguments;
		nextArgument = 0;
	}

   /***************************************************************************
	* getArguments
	* @return The current array of arguments
	**************************************************************************/
	public String[] getArguments()
	{
		return arguments;
	}

   /***************************************************************************
	* setOptionChars
	* @param optChars characters that initiate switches.
	**************************************************************************/
	public void setOptionChars(String optChars)
	{
		// This replaces the whole set; '-' and '\' stop being switch characters unless they are
		// included in optChars.
		optionsChars = optChars;
	}

   /***************************************************************************
	*
	* Traverse the argument array looking for valid switches.
	*
	* @return boolean     true if a valid switch was found, if not false
	* @exception InvalidOptionException
	**************************************************************************/
	public boolean nextParameter() throws InvalidOptionException
	{
		// The current option, argument and value are cleared first, so after a false return they
		// read '\0', null and null.
		boolean parameterFound = false;

		option = '\0';
		argument = null;
		argumentValue = null;

		if (arguments != null)
		{
			try
			{
				// Reading past the end throws ArrayIndexOutOfBoundsException, caught below as the
				// normal end of input.
				String value = arguments[nextArgument];
				// A null element ends processing without advancing, so every later call also
				// returns false.
				if (value != null)
				{
					// The position moves on before the token is checked, so a token that throws is
					// skipped on the next call. This is what lets the scanning loops below get
					// past invalid switches.
					nextArgument++;
					int intPos = 0;

					try
					{
						// An empty token, or a lone switch character such as "-", runs off the
						// string and is reported as InvalidOptionException below.
						char charAt = value.charAt(intPos);
						intPos++;
						if (isSwitchCharacter(charAt))
						{
							charAt = value.charAt(intPos);
							if (isOptionCharacter(charAt))
							{
								// ':' is checked before '*' for the character after the option in
								// the option string.
								if (optionHasArgument(charAt))
								{
									option = charAt;
									// A standalone switch takes the next token as its value, so
									// "-p value" advances the position by two.
									argument = this.getNextArgument(value);
									parameterFound = true;
								}
								else if (optionHasArgumentValue(charAt))
								{
									option = charAt;
									argument = this.getNextArgument(value);
									splitArgument();
									parameterFound = true;
								}
								else
								{
									// Only a bare "-v" is accepted; "-vx" throws even if x is a
									// valid option, so combined switches are not supported.
									if (value.length() == 2)
									{
										option = charAt;
										parameterFound = true;
									}
									else // A switch without an argument must not be followed by more characters
									{
										throw new InvalidOptionException("Invalid option: " + value);
									}
								}
							}
							else
							{
								throw new InvalidOptionException("Invalid option character: " + value);
							}
						}
						else
						{
							// A token without a leading switch character is a plain value: option
							// stays '\0' and argument holds the whole token.
							argument = value;
							parameterFound = true;
						}
					}
					catch (StringIndexOutOfBoundsException e)
					{
						throw new InvalidOptionException("Failed to process argument:" + value);
					}
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// Reached end of array, nothing more to do.
			}
		}

		return parameterFound;
	}

   /***************************************************************************
	* splitArgument
	*
	* If the current argument is a name/value pair, break it up into the
	* 'argument' and 'argumentValue' properties.
	*
	**************************************************************************/
	protected void splitArgument()
	{
		// The argument may be null when the token after a standalone switch is a null element.
		if (argument != null)
		{
			// Splits at the first '='. "host=localhost" gives "host" and "localhost", "a=b=c"
			// gives "a" and "b=c", and text with no '=' gives an empty value.
			int equalPos = argument.indexOf(EQUALS_CHAR);
			if (equalPos != -1)
			{
				argumentValue = argument.substring(equalPos + 1);
				argument = argument.substring(0, equalPos);
			}
			else
			{
				argumentValue = "";
			}
		}
	}

   /***************************************************************************
	* getNextArgument
	*
	* @param currentString   The current switch being processed.
	* @return   The text after the switch, or the next token if the switch
	* stands alone; empty if there is none.
	**************************************************************************/
	protected String getNextArgument(String currentString)
	{
		String returnString = "";
		// Text attached to the switch wins, e.g. "-pvalue" gives "value". Otherwise the next token
		// is taken whole, even if it starts with a switch character.
		if (currentString.length() > 2)
		{
			returnString = currentString.substring(2);
		}
		else
		{
			try
			{
				// At the end of the array the result is "" and the position still moves past the
				// end, so the next nextParameter call returns false.
				returnString = arguments[nextArgument++];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				returnString = "";
			}
		}

		return returnString;
	}

   /***************************************************************************
	* isSwitchCharacter
	*
	* Loop through list of possible switch characters and return match
	*
	* @param switchChar The character to check.
	* @return boolean   If switchChar is an opt char return true
	**************************************************************************/
	protected boolean isSwitchCharacter(char switchChar)
	{
		return (optionsChars.indexOf(switchChar) != -1);
	}

   /***************************************************************************
	* isOptionCharacter
	*
	* Check to see if the passed in character is a valid option.
	*
	* @param optionChar  The character to check.
	* @return boolean    If optionChar is in the current option string true.
	**************************************************************************/
	protected boolean isOptionCharacter(char optionChar)
	{
		return (optionString.indexOf(optionChar) != -1);
	}

   /***************************************************************************
	* optionHasArgument
	*
	* Looks to see if the current swtich is followed by the ARG_CHAR
	*
	* @param Arg  The switch to check.
	* @return boolean    If there is an ARG_CHAR following the switch true.
	**************************************************************************/
	protected boolean optionHasArgument(char Arg)
	{
		return (checkFollowingCharacter(Arg, ARG_CHAR));
	}

   /***************************************************************************
	* optionHasArgumentValue
	*
	* Looks to see if the current swtich is followed by the ARG_VALUE_CHAR
	*
	* @param Arg  The switch to check.
	* @return boolean    If there is an ARG_VALUE_CHAR following the switch
	* true.
	**************************************************************************/
	protected boolean optionHasArgumentValue(char Arg)
	{
		return (checkFollowingCharacter(Arg, ARG_VALUE_CHAR));
	}

   /***************************************************************************
	* checkFollowingCharacter
	*
	* Get the character following the switch in the option string and check
	* it against the passed in followingChar
	*
	* @param optionChar  The switch to look up.
	* @param followingChar The character to check the switch for.
	* @return boolean If the following character == followingChar true.
	**************************************************************************/
	protected boolean checkFollowingCharacter(char optionChar, char followingChar)
	{
		boolean valuesMatch = false;
		// Only the first occurrence of the option character is examined. An option at the end of
		// the option string has no following character and matches nothing.
		int intPos = optionString.indexOf(optionChar);
		if (intPos != -1)
		{
			try
			{
				char charAt = optionString.charAt(intPos + 1);
				if (charAt == followingChar)
				{
					valuesMatch = true;
				}
			}
			catch (StringIndexOutOfBoundsException e)
			{}
		}

		return valuesMatch;
	}

   /***************************************************************************
	* getOptionArgument
	*
	* Gets a specific switch from the command line and returns the argument
	* value associated with it. The search starts at the beginning of the
	* argument array and resets the current position. Generally, it is best
	* to go through each switch using the nextParameter() method and keeping
	* track of arguments as they come through. This method is suited to:
	*
	* 1. You can quickly get a named switch and the associated value
	* 2. You can get, as one of the first switches,  parameterswhich
	* are used in the setup of other resources and/or APIs, e.g.
	* identifying a configuration file to use in the construction of a
	* logging module.
	*
	* @param optionChar The switch searched for in the argument array.
	* @return String The argument value associated with the switch.
	**************************************************************************/

   public String getOptionArgument(char optionChar)
   {
	  boolean endOfArgs = false;
	  // Resets the position to the start and leaves it just after the matched switch, so a caller
	  // stepping through with nextParameter loses its place. The first match wins and invalid
	  // switches are skipped. Null is returned both when the switch is absent and when it takes no
	  // argument. For a name/value switch only the name part is returned.
	  nextArgument = 0;
	  while (endOfArgs == false)
	  {
		 try
		 {
			endOfArgs = !(nextParameter());
			if (!endOfArgs)
			{
				if (optionChar == option)
				{
				   return argument;
				}
			}
		 }
		 catch (InvalidOptionException ignored)
		 {}
	  }

	  return null;
   }

   /***************************************************************************
	* isOption
	*
	* A very basic method to get a specific switch from the command line.
	* This method allows you to find out if a particular switch /arg was
	* provided. It scans the whole argument array from the start.
	*
	* @param optionChar The switch searched for in the argument array.
	* @return boolean If the switch is found, return true.
	**************************************************************************/
	public boolean isOption(char optionChar)
	{
		boolean returnVal = false;
		boolean endOfArgs = false;
		// Always scans to the end of the arguments, even after a match, and leaves the position
		// there.
		nextArgument = 0;
		while (endOfArgs == false)
		{
			try
			{
				endOfArgs = !(nextParameter());
				if (!endOfArgs)
				{
					if (optionChar == option)
					{
						returnVal = true;
					}
				}
			}
			catch (InvalidOptionException ignored)
			{}
		}

		return returnVal;
	}

   /***************************************************************************
	* getOption
	*
	* @return char   The current switch character.
	**************************************************************************/
	public char getOption()
	{
		// Returns '\0' for a plain value and after nextParameter has returned false.
		return option;
	}

   /***************************************************************************
	* getArgument
	*
	* @return String   The current argument string.
	**************************************************************************/
	public String getArgument()
	{
		return argument;
	}

   /***************************************************************************
	* getArgumentValue
	*
	* @return String   The current argument value if the switch was a name/value
	* pair.
	**************************************************************************/
	public String getArgumentValue()
	{
		return argumentValue;
	}
}
