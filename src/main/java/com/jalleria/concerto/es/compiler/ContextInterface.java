package com.jalleria.concerto.es.compiler;

/**
 * Runtime scope for the interpreter: the frame stack, object factories, output writer and
 * exception policy.
 */
public interface ContextInterface extends ESObjectAccessInterface {

	/**
	 * Add an exception type to the list of exceptions that will be passed to
	 * the caller of the ES script engine; when an exception of this type is
	 * encountered, it's passed as a runtime exception, otherwise it
	 * is converted into a arbitrary message based on the type of the exception.
	 */
	void addPassableException(Exception E);

	void addResourceUser(ResourceFreeInterface RFI);

	/**
	 * Get the prototype with the given name. Only contexts that use prototypes
	 * should override this.
	 * 
	 * @param name
	 *            Name of the prototype
	 * @return the relate prototype
	 */
	public ESRunObject getPrototype(String name);

	ResourceFreeInterface[] getResourceHogs();

	void interrupt();

	/**
	 * ASTStatement checks this before each statement and throws InterruptException when it is
	 * true.
	 */
	boolean isInterrupted();

	/**
	 * Add a new frame.
	 * 
	 * @param cur
	 *            The new frame to go on the top and have unbound symbols
	 *            checked.
	 */
	void link(FrameInterface cur);

	/**
	 * Add a new frame, with the given name.
	 * 
	 * @param name
	 */
	void link(String name);

	ESArrayAccessInterface newArray(int length);

	ESRunObject newBooleanPrimitive(boolean truth);

	ESConstructorInterface newFunctionWrapper(String name, ESCallInterface f);

	ESRunObject newJavaObject(Object o);

	/**
	 * Create a maximum precision number wrapped as an ES object with all the
	 * attendant properties.
	 * 
	 * @param value
	 *            The numeric value
	 */
	ESRunObject newNumericPrimitive(double value);

	/**
	 * Create a runtime exception with the string provided.
	 */
	ESRuntimeException newRuntimeException(String message);

	/**
	 * Create an ES string with the string provided.
	 */
	ESRunObject newStringPrimitive(String content);

	/**
	 * Gives the value of a bare return and of a variable declared without an initialiser.
	 */
	ESRunObject newUndefinedPrimitive();

	/**
	 * Check to see if this is an exception that can be passed to callers.
	 */
	boolean passException(Exception E);

	void removeResourceUser(ResourceFreeInterface RFI);

	/**
	 * BasicContext rebinds S where it is already bound, and otherwise defines it in the top frame.
	 */
	void replace(String S, ESRunObject RO);

	/**
	 * Restore the context to the state it had before we started the last parse
	 * call. Must be called after every parse call. It must be possible to call
	 * it multiple times with no ill effects.
	 */
	void reset();

	/**
	 * BasicContext binds write and writeln in the top frame to this writer.
	 */
	void setWriter(BasicWriterInterface BWI);

	/**
	 * Unlink the previous frame.
	 */
	void unlink();

}
