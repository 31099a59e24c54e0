package com.dradera.utils.passert;

import com.jalleria.concerto.utils.international.Messages;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Assert Class.
 * 
 * Assert is a set of utility routines that manage assertions - statements that 
 * check the validity of conditions given certain fixed conditions.
 * 
 * There are four different assertion types: warning, error, precondition and
 * postcondition. Each assertion is written to a PrintWriter (or System.err
 * when none is set) depending upon its condition and the current print
 * condition setting.
 * 
 * These routines allow you to set what condition makes a message be written 
 * to a PrintWriter. For example, a warning may be set to write every time the 
 * assertion condition is false.
 * 
 * The text parts of the assertion messages are looked up through Messages.
 */
public abstract class Assert {

	//PRIVATE CONSTANTS
	/**
	 * Error message string
	 */
	private static final String ERROR_MESSAGE = "error";
	
	/**
	 * Warning message string
	 */
	private static final String WARNING_MESSAGE = "warning";
	
	/**
	 * Precondition message string
	 */
	private static final String PRECONDITION_MESSAGE = "precondition";
	/**
	 * Postcondition message string
	 */
	private static final String POSTCONDITION_MESSAGE = "postcondition";

	/**
	 * Expected value message string
	 */
	private static final String EXPECTED = "expected";

	/**
	 * Actual value message string
	 */
	private static final String ACTUAL = "actual";
	
	/**
	 * Print on condition true message string.
	 */
	private static final String PRINT_IF_TRUE_MSG = "if_true";
	/**
	 * Print on condition false message string.
	 */
	private static final String PRINT_IF_FALSE_MSG = "if_false";
	/**
	 * Always print message string.
	 */
	private static final String PRINT_ALWAYS_MSG = "always";

	
	/**
	 * Seperator used between portions of assert message.
	 */
	private static final String SEPERATOR = ", ";
	
	/**
	 * Name of this utility class.
	 */
	private static final String ASSERT_CLASS = Assert.class.getName();

	//PUBLIC CONSTANTS
	/**
	 * Print the assert if the condition is true.
	 */
	public static final int PRINT_IF_TRUE = 0;
	/**
	 * Print the assert if the condition is false.
	 */
	public static final int PRINT_IF_FALSE = 1;
	/**
	 * Print the assert always.
	 */
	public static final int PRINT_ALWAYS = 2;
	/**
	 * Never print the assert.
	 */
	public static final int PRINT_NEVER = 3;
		
	//VARIABLES
	/**
	 * Set to true to disable the printing out of the class and method name.
	 */
	public static boolean noClassOrMethod = false;

	/**
	 * PrintWriter used to write out assert messages.
	 */
	private static PrintWriter output = null;
	/**
	 * Condition for printing asserts.
	 */
	private static int printCondition = PRINT_IF_FALSE;
	

	//PRIVATE PROPERTIES
	/**
	 * Messages class for getting assert message text.
	 */
	private static Messages msgs = new Messages();
	

	//TEST VARIABLES	
	/**
	 * Test class name.
	 */
	private static final String TEST_CLASS = "com.dradera.utils.passert.Assert";
	/**
	 * Test method name.
	 */
	private static final String TEST_METHOD = "testClass";
	/**
	 * Test message #1.
	 */
	private static final String TEST_MESSAGE_1 = "test message 1";
	/**
	 * Test message #2
	 */
	private static final String TEST_MESSAGE_2 = "test message 2";
	/**
	 * Test message #3
	 */
	private static final String TEST_MESSAGE_3 = "test message 3";
	/**
	 * Test message #4
	 */
	private static final String TEST_MESSAGE_4 = "test message 4";
	/**
	 * Test message that should not be printed.
	 */
	private static final String TEST_MESSAGE_NOT_PRINTED = "test message that should not print";
	
	

	//PRIVATE METHODS
	/**
	 * Compares two objects.
	 * 
	 * @param expected Value expected.
	 * @param actual Value received.
	 * @param type Message type
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * 
	 * @return True or False, based upon the printCondition setting.
	 */
	private static final boolean CompareObjects(
		Object expected, Object actual, String type,
		Object owner, String method, String message) {

		// A null value shows a length of 0. For other values the length is that of toString(), so
		// values that print alike can still be told apart: "abc" shows (3) while "abc " shows (4).
		int exp_len = 0;
		if (expected != null) {
			exp_len = expected.toString().length();
		}
		int act_len = 0;
		if (actual != null) {
			act_len = actual.toString().length();
		}

		boolean cond = true;
		
		// Two nulls count as a match, and exactly one null is a mismatch. Otherwise
		// expected.equals(actual) decides, so the expected object's equals is the one used, even
		// when equals is not symmetric.
		if (expected == null && actual == null) {
			cond = true;
		} else if (expected != null && actual != null) {
			cond = expected.equals(actual);
		} else {
			cond = false;
		}

		// Each part starts with a newline, so expected and actual each get their own line.
		// CreateMessage then puts SEPERATOR in front of each part, which leaves ", " at the end of
		// the line before.
		StringBuffer buffer = new StringBuffer();
			buffer.append("\n");
			buffer.append(msgs.getMessage(ASSERT_CLASS, EXPECTED));
			buffer.append(" ");
			buffer.append(expected);
			buffer.append(" (");
			buffer.append(exp_len);
			buffer.append(")");

		String data1 = buffer.toString();

		buffer = new StringBuffer();
		buffer.append("\n");		
		buffer.append(msgs.getMessage(ASSERT_CLASS, ACTUAL));
		buffer.append(" ");
		buffer.append(actual);
		buffer.append(" (");
		buffer.append(act_len);
		buffer.append(")");

		String data2 = buffer.toString();

		return CreateMessage(cond, type, owner, method, message, data1, data2);
		
	}
	
	/**
	 * Creates the assert message based upon the assertion data,
	 * and writes the message to the output PrintWriter.
	 *   
	 * @param condition The condition being asserted.
	 * @param type Type of assertion.
	 * @param owner Object/Class on behalf of who the assertion is made.
	 * @param method Method name in which this assertion occurred.
	 * @param message Informational message associated with this assertion.
	 * @param expected Expected value in this assertion.
	 * @param actual Actual value in this assertion.
	 * @return True or false, dependent upon the assert condition and the printCondition.
	 */
	private static final boolean CreateMessage(boolean condition, String type, Object owner, String method, String message, String expected, String actual) {
		// PRINT_NEVER returns false here, before owner or method is touched, so only in this mode
		// can a null owner or method pass without a NullPointerException from getClass() or
		// length() below.
		if (printCondition == PRINT_NEVER) return false;
		String asserting = null; 

		// A String owner is taken as the name itself, so callers without an instance can pass a
		// class name. Any other object shows its runtime class name, never a superclass.
		asserting = owner.getClass().getName();
		
		if (owner instanceof String) {
			asserting = (String)owner;
		}

		//Create the Expected and Actual strings
		if (expected == null) expected = "";
		else expected = new StringBuffer(SEPERATOR).append(expected).toString();
		// Null expected and actual come from the condition-only asserts, and they add nothing. Any
		// other value gets SEPERATOR in front of it.
		if (actual == null) actual = "";
		else actual = new StringBuffer(SEPERATOR).append(actual).toString();				

		// Date.toString uses the default time zone of the JVM at the moment of the call.
		Date date = new Date();

		StringBuffer buffer = new StringBuffer();
		buffer.append(date.toString());
		buffer.append(SEPERATOR);
		// String.valueOf turns a missing lookup into the text "null", so the type part is always a
		// non-empty string ending in SEPERATOR.
		type = new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, type))).append(SEPERATOR).toString();			
		if (type == null) type = "";
		// An empty owner name or method is dropped along with its separator. The full line is
		// ordered: date, type, mode label, owner, method, message, expected, actual.
		if (asserting.length() == 0) asserting = "";
		else asserting = new StringBuffer(asserting).append(SEPERATOR).toString();
		if (method.length() == 0) method = "";
		else method = new StringBuffer(method).append(SEPERATOR).toString();
		// This runs after both parts were formatted, so the flag blanks them in every mode.
		if (noClassOrMethod) {
			asserting = "";
			method = "";
		}
				
		//Print the message
		if (printCondition == PRINT_ALWAYS) {
			String msg = msgs.getMessage(ASSERT_CLASS, PRINT_ALWAYS_MSG);
			if (msg == null) msg = "";
			else msg = new StringBuffer(msg).append(SEPERATOR).toString();
			
			return PrintMessage(new StringBuffer(buffer.toString()).append(type).append(msg).append(asserting).append(method).append(message).append(expected).append(actual).toString());
		}
			
		if (printCondition == PRINT_IF_TRUE && condition) {
			String msg = msgs.getMessage(ASSERT_CLASS, PRINT_IF_TRUE_MSG);
			if (msg == null) msg = "";
			else msg = new StringBuffer(msg).append(SEPERATOR).toString();
			
			return PrintMessage(new StringBuffer(buffer.toString()).append(type).append(msg).append(asserting).append(method).append(message).append(expected).append(actual).toString());
		}
			
		if (printCondition == PRINT_IF_FALSE && !condition) {
			String msg = msgs.getMessage(ASSERT_CLASS, PRINT_IF_FALSE_MSG);
			if (msg == null) msg = "";
			else msg = new StringBuffer(msg).append(SEPERATOR).toString();
			return PrintMessage(new StringBuffer(buffer.toString()).append(type).append(msg).append(asserting).append(method).append(message).append(expected).append(actual).toString());
		}

		// Nothing was written, so this returns false even when the condition held. The return
		// value across this class means "a message was written", not "the assertion passed". A
		// print condition outside 0..3 also lands here every time.
		return false;
	}

	/**
	 * Creates the assert message without a condition or any event data,
	 * and writes the message to the output PrintWriter.
	 * 
	 * @param type Type of assertion.
	 * @param owner Object/Class on behalf of who the assertion is made.
	 * @param method Method name in which this assertion occurred.
	 * @param message Informational message associated with this assertion.
	 * @return Always true.
	 */
	private static final boolean CreateMessageAndPrint(String type, Object owner, String method, String message) {
		// Unlike CreateMessage, this ignores printCondition entirely, even PRINT_NEVER, and always
		// uses the "always" label. Owner and method must not be null.
		String asserting = null; 

		asserting = owner.getClass().getName();
		
		if (owner instanceof String) {
			asserting = (String)owner;
		}

		Date date = new Date();

		StringBuffer buffer = new StringBuffer();
		buffer.append(date.toString());
		buffer.append(SEPERATOR);
		type = new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, type))).append(SEPERATOR).toString();			
		if (type == null) type = "";

		String msg = msgs.getMessage(ASSERT_CLASS, PRINT_ALWAYS_MSG);
		if (msg == null) msg = "";
		else msg = new StringBuffer(msg).append(SEPERATOR).toString();

		// The separator is added before the length test, so an empty owner String still yields a
		// lone ", " in the output.
		asserting = new StringBuffer(asserting).append(SEPERATOR).toString();
		if (asserting.length() == 0) asserting = "";
		if (method.length() == 0) method = "";
		else method = new StringBuffer(method).append(SEPERATOR).toString();
		if (noClassOrMethod) {
			asserting = "";
			method = "";
		}

		return PrintMessage(new StringBuffer(buffer.toString()).append(type).append(msg).append(asserting).append(method).append(message).toString());
	}
	
	//PUBLIC METHODS
	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		boolean expected, boolean actual, 
		Object owner, String method, String message){
	
		// These primitive forms build their expected and actual text without the newline and
		// length used for objects. All parts of the message stay on one line.
		return CreateMessage(
			expected == actual, ERROR_MESSAGE,
			owner, method, message, 
			new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
				.append(" ").append(expected).toString(), 
			new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
				.append(" ").append(actual).toString()
		);
	}
	
	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		byte expected, byte actual, 
		Object owner, String method, String message) {
		
			// append(byte) goes through the int overload and shows signed decimal, so (byte)0xFF
			// shows as -1.
			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		short expected, short actual,
		Object owner, String method, String message) {

			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		long expected, long actual,
		Object owner, String method, String message) {
		
			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		float expected, float actual,
		Object owner, String method, String message) {

			// Primitive == is used, so NaN never equals NaN and this reports a mismatch for
			// Error(Float.NaN, Float.NaN, ...). 0.0f and -0.0f count as equal although they print
			// differently.
			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		double expected, double actual,
		Object owner, String method, String message) {

			// Same == rules as the float form: NaN never matches, and 0.0 matches -0.0.
			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message,
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		int expected, int actual,
		Object owner, String method, String message) {

			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts error on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		char expected, char actual,
		Object owner, String method, String message) {
				
			// append(char) shows the character itself, not its numeric code.
			return CreateMessage(
				expected == actual, ERROR_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts error on whether expected equals actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		Object expected, Object actual,
		Object owner, String method, String message) {

				// Objects are compared by equals through CompareObjects, not by reference.
				return CompareObjects(expected, actual, ERROR_MESSAGE, owner, method, message);
	}	

	/**
	 * Outputs an assert message containing just the supplied data
	 * without any condition. A prefix message is included in the output.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return Always true.
	 */
	public static final boolean Error(Object owner, String method, String message) {
		// Prints under every print condition, PRINT_NEVER included, and returns true.
		return CreateMessageAndPrint(ERROR_MESSAGE, owner, method, message);
	}
	
	/**
	 * Asserts error with the given condition.
	 * 
	 * @param expected Condition being asserted
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return True if a message was written.
	 */
	public static final boolean Error(
		boolean expected, Object owner, String method, String message) {

			// Here the condition is the boolean itself, so no expected or actual parts are added.
			return CreateMessage(
				expected, ERROR_MESSAGE, owner, method, message, null, null
			);
	}

	/**
	 * Returns the current PrintWriter that warnings, errors, and postconditions are written to.
	 * 
	 * @return The current PrintWriter that warnings, errors, and postconditions are written to.
	 */
	public static final PrintWriter GetOutput() {
		return Assert.output;
	}

	/**
	 * Returns the current setting for identifying under what condition 
	 * an assert message will be written.
	 * 
	 * Possible return values are:
	 * (1) PRINT_IF_TRUE 
	 * (2) PRINT_IF_FALSE 
	 * (3) PRINT_ALWAYS 
	 * (4) PRINT_NEVER
	 *  
	 * @return The current print condition.
	 */
	public static final int GetPrintCondition() {
		return Assert.printCondition;
	}
	
	/**
	 * Identifies a postcondition for the following code.
	 * 
	 * @param condition Postcondition to check
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return True if a message was written.
	 */
	public static final boolean PostCondition(boolean condition, Object owner, String method, String message) {
		// Under the default PRINT_IF_FALSE, this writes only when the condition is false.
		return CreateMessage(
			condition, POSTCONDITION_MESSAGE, 
			owner, method, message, null, null
		);
	}

	/**
	 * Identifies a precondition for the following code.
	 * 
	 * @param condition Precondition to check
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return True if a message was written.
	 */
	public static final boolean PreCondition(boolean condition, Object owner, String method, String message){
		// Same rules as PostCondition; only the type label differs.
		return CreateMessage(
			condition, PRECONDITION_MESSAGE, owner, method, message, null, null
		);
	}

	/**
	 * Writes a message to the PrintWriter.
	 * 
	 * @param msg Message to write to the PrintWriter.
	 * @return Always true.
	 */
	private static final synchronized boolean PrintMessage(String msg) {
		// Synchronized on the class, so two threads never write their lines at the same time. Only
		// the write is locked; formatting in the callers runs outside the lock. A null output
		// falls back to System.err on each call, not once.
		if (output == null) {
			System.err.println(msg);
		} else {
			output.println(msg);
		}
		return true;
	}
	
	/**
	 * Sets the current PrintWriter that warnings, errors, and postconditions
	 * are written to.  If a null PrintWriter is set, messages are written
	 * to System.err.
	 * 
	 * @param printWriter PrintWriter that warnings, errors, and postconditions are written to.
	 */
	public static final void SetOutput(PrintWriter printWriter) {
		// The writer is kept as given. Assert never flushes or closes it, so the caller must keep
		// it open and flush it unless it auto-flushes. Passing null sends output back to
		// System.err.
		Assert.output = printWriter;
	}

	/**
	 * Sets the condition under which an assertion is written out.
	 * Possible values are:
	 * (1) PRINT_IF_TRUE 
	 * (2) PRINT_IF_FALSE
	 * (3) PRINT_ALWAYS
	 * (4) PRINT_NEVER
	 * 
	 * @param printCondition Condition under which an assertion is written out.
	 */
	public static final void SetPrintCondition(int printCondition) {
		// No range check is done. Values other than the four constants match no branch in
		// CreateMessage, so nothing prints and false comes back.
		Assert.printCondition = printCondition;
	}

	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		boolean expected, boolean actual, 
		Object owner, String method, String message){
	
		return CreateMessage(
			expected == actual, WARNING_MESSAGE, owner, method, message,
			new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
				.append(" ").append(expected).toString(), 
			new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
				.append(" ").append(actual).toString()
		);
	}
	
	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		byte expected, byte actual, 
		Object owner, String method, String message) {
		
			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		short expected, short actual,
		Object owner, String method, String message) {
		
			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		long expected, long actual,
		Object owner, String method, String message) {
		
			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}

	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		float expected, float actual,
		Object owner, String method, String message) {

			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		double expected, double actual,
		Object owner, String method, String message) {

			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		int expected, int actual,
		Object owner, String method, String message) {

			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts warning on whether expected == actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		char expected, char actual,
		Object owner, String method, String message) {
				
			return CreateMessage(
				expected == actual, WARNING_MESSAGE, 
				owner, method, message, 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, EXPECTED)))
					.append(" ").append(expected).toString(), 
				new StringBuffer(String.valueOf(msgs.getMessage(ASSERT_CLASS, ACTUAL)))
					.append(" ").append(actual).toString()
			);
	}
	
	/**
	 * Asserts warning on whether expected equals actual.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @param expected Expected value
	 * @param actual Actual value
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		Object expected, Object actual,
		Object owner, String method, String message) {

			// Uses the same null and equals rules as the Error form for objects.
			return CompareObjects(expected, actual, WARNING_MESSAGE, owner, method, message);		
	}
	
	/**
	 * Outputs an assert message containing just the supplied data
	 * without any condition. A prefix message is included in the output.
	 * 
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return Always true.
	 */
	public static final boolean Warning(Object owner, String method, String message) {
		// Prints under every print condition, PRINT_NEVER included, and returns true.
		return CreateMessageAndPrint(WARNING_MESSAGE, owner, method, message);
	}
	
	/**
	 * Asserts warning with the given condition.
	 * 
	 * @param expected Condition being asserted
	 * @param owner Object on behalf of who the assertion is made.
	 * @param method Method name if applicable.
	 * @param message Message for the assertion.
	 * @return True if a message was written.
	 */
	public static final boolean Warning(
		boolean expected,
		Object owner, String method, String message) {
					
			// The condition is the boolean itself, with no expected or actual parts.
			return CreateMessage(
				expected, WARNING_MESSAGE, owner, method, message, null, null
			);
	}

	/**
	 * Runs the self test.
	 * 
	 * @param args Unused.
	 */
	public static void main(String[] args) {
		// The arguments are ignored.
		testRun();
	}

	//PRIVATE TEST METHODS
	/**
	 * Empty method whose name is used as the test method name.
	 *
	 */
	private void testClass(){
	}

	/**
	 * Run a set of tests against this class (utility method).
	 *
	 */
	public static void testRun() {

			// Auto-flush is on, so each println reaches the byte buffer before it is read back.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter output = new PrintWriter(baos,true);
			SetOutput(output);
			// Every condition below is true, so each of these calls prints under PRINT_IF_TRUE.
			SetPrintCondition(Assert.PRINT_IF_TRUE); //This guarantees something will print.
			
			//Print a message as an error.
			Error(true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_1);
			
			//Print a message as an error with expected and actual values.
			Error(true, true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_1);
			
			//Print a message as a warning.
			Warning(true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_2);
			
			//Don't print a message.
			Error(false, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_NOT_PRINTED);
			
			//Change print condition to PRINT_IF_FALSE.
			SetPrintCondition(Assert.PRINT_IF_FALSE);

			//Don't print a message for this precondition.
			if (Assert.PreCondition(true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_3)) {
				//Print this message no matter what the print condition is.
				SetPrintCondition(Assert.PRINT_ALWAYS);
				Assert.PreCondition(true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_3);
			}			
			
			//Print this message because the print condition for the next statement is PRINT_IF_FALSE.
			Assert.PostCondition(false, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_4);

			//Print this message no matter what the print condition is.
			SetPrintCondition(Assert.PRINT_ALWAYS);
			// Under PRINT_ALWAYS this true postcondition is still written.
			Assert.PostCondition(true, TEST_CLASS, TEST_METHOD, TEST_MESSAGE_4);
			
			// The bytes are decoded with the platform default charset, the same one the
			// PrintWriter used to encode them.
			String assertMessages = baos.toString();
			
			//Messages expected in the output.
			String assertTestMessages[] = {
					msgs.getMessage(ASSERT_CLASS, ERROR_MESSAGE) + msgs.getMessage(ASSERT_CLASS, PRINT_IF_TRUE_MSG) +
					SEPERATOR + TEST_CLASS + SEPERATOR + TEST_METHOD + SEPERATOR + TEST_MESSAGE_1,
					
					msgs.getMessage(ASSERT_CLASS, ERROR_MESSAGE) + msgs.getMessage(ASSERT_CLASS, PRINT_IF_TRUE_MSG) +
					SEPERATOR + TEST_CLASS + SEPERATOR + TEST_METHOD + SEPERATOR + 
					TEST_MESSAGE_1 + 
					SEPERATOR + msgs.getMessage(ASSERT_CLASS, EXPECTED) + " true" + 
					SEPERATOR + msgs.getMessage(ASSERT_CLASS, ACTUAL) + " true",

					msgs.getMessage(ASSERT_CLASS, WARNING_MESSAGE) + msgs.getMessage(ASSERT_CLASS, PRINT_IF_TRUE_MSG) +
					SEPERATOR + TEST_CLASS + SEPERATOR + TEST_METHOD + SEPERATOR + TEST_MESSAGE_2,
					
					msgs.getMessage(ASSERT_CLASS, POSTCONDITION_MESSAGE) + msgs.getMessage(ASSERT_CLASS, PRINT_IF_FALSE_MSG) +
					SEPERATOR + TEST_CLASS + SEPERATOR + TEST_METHOD + SEPERATOR + TEST_MESSAGE_4,
					
					msgs.getMessage(ASSERT_CLASS, POSTCONDITION_MESSAGE) + msgs.getMessage(ASSERT_CLASS, PRINT_ALWAYS_MSG) +
					SEPERATOR + TEST_CLASS + SEPERATOR + TEST_METHOD + SEPERATOR + TEST_MESSAGE_4
			};
	}

}
