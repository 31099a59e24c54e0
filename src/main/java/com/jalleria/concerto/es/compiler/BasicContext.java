package com.jalleria.concerto.es.compiler;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scope stack. frame is the top, and lookups follow getPrevious. linkCount counts only frames
 * pushed by link, not the base frame.
 */
public class BasicContext implements ContextInterface {

	private static final String FIRST = "First";

	private static final String WRITE = "write";

	private static final String WRITELN = "writeln";

	private static final String DEFAULT_ENCODING = "UTF-8";

	private static final String RECURSION_ERROR = "Too many levels of nesting.";

	private static final int DEFAULT_MAX_LINKS = 400;

	/**
	 * The top frame of the frame stack
	 */
	protected FrameInterface frame;

	/**
	 * The current number of linked frames.
	 */
	protected int linkCount = 0;

	/**
	 * The maximum allowed number of linked frames.
	 */
	protected int maxLinks = DEFAULT_MAX_LINKS;

	/**
	 * The factory for making objects.
	 */
	protected ESRunObjectConstructionInterface constructors;

	private BasicWriterInterface writer;

	private Vector passableExceptions;

	/**
	 * Backs the script functions write and writeln. Only the first argument is written, and no
	 * argument writes nothing. Any failure becomes an ES runtime exception.
	 */
	class DefaultWriter implements ESRunObject, ESCallInterface {

		static final String NEW_LINE = "line.separator";

		String newLine;

		boolean addNewLine;

		BasicWriterInterface writer;

		public DefaultWriter( BasicWriterInterface writer, boolean newline) {
			super();
			this.writer = writer;
			addNewLine = newline;
			if (newline) {
				// The line separator is read once, when the writer is built.
				newLine = System.getProperty(NEW_LINE);
			}
		}

		public ESRunObject call(ESRunObject[] args, ContextInterface cx) {
			if (args.length > 0) {
				try {
					writer.write((ESObjectValueInterface) args[0]);
					if (addNewLine) {
						writer.write(newLine);
					}
				} catch (Exception E) {
					throw constructors.newRuntimeException(E.getMessage());
				}
			}
			return null;
		}

		public String getReferencedName() {
			return new String();
		}

		public void accept(ESRunObjectVisitorInterface visitor) {
			visitor.visitESRunObject(this);
		}

	}

	public BasicContext( ESRunObjectConstructionInterface constructors) {
		this(null, constructors, new PrintBasicWriterImpl(new PrintWriter(System.out)));
	}

	public BasicContext( ESRunObjectConstructionInterface constructors, BasicWriterInterface writer) {
		this(null, constructors, writer);
	}

	public BasicContext( FrameInterface previous, ESRunObjectConstructionInterface constructors) {
		this(previous, constructors, new PrintBasicWriterImpl(new PrintWriter(System.out)));
	}

	public BasicContext( FrameInterface previous, ESRunObjectConstructionInterface constructors, BasicWriterInterface writer) {
		super();
		this.constructors = constructors;
		// The base frame sits at the bottom of this context's stack. A non-null previous chains
		// lookups on into an outer stack.
		frame = new Frame(FIRST);
		frame.setPrevious(previous);
		// reset clears the base frame and installs a null writer. setWriter must come afterwards,
		// or write and writeln would be left bound to null.
		reset();
		setWriter(writer);
	}

	public void SetMaxLinks(int maxLinks) {
		this.maxLinks = maxLinks;
	}

	/**
	 * Allow the visitor to do whatever they want with this object
	 * @param visitor The visitor that will do whatever is required.
	 */
    @Override
	public void accept(ESRunObjectVisitorInterface visitor) {
        visitor.visitESRunObject(this);
    }

    /**
     * Inserts where directly beneath the current top frame and leaves linkCount unchanged.
     */
    protected void addHiddenFrame( FrameInterface where) {
    	/*
    	 * N.B. This is important. The linkCount lets the ContextInterface find the right frame
    	 * assuming that the linked frame has invisible frames below the frames linked.
    	 * They will not be counted.
    	 */
		where.setPrevious(frame.getPrevious());
		frame.setPrevious(where);

	}

	@Override
	public void addPassableException(Exception E) {
		if (passableExceptions == null) {
			passableExceptions = new Vector();
		}
		// The class is stored, not the instance, so only exceptions of exactly that class pass;
		// subclasses do not.
		passableExceptions.addElement(E.getClass());
	}

	@Override
	public void addResourceUser(ResourceFreeInterface RFI) {
	}

	/**
	 * Removes the name only from the innermost frame that holds it. A null from remove counts as
	 * not found there. Returns false if no frame held it.
	 */
	public boolean delete(String name) {
		FrameInterface F = frame;
		Object O = null;
		do {
			O = F.remove(name);
			F = F.getPrevious();
		} while (F != null && O == null);
		return O != null;
	}

	/**
	 * Gets a list of all accessable fields.
	 * This can be used to inspect the global variables in a context.
	 */
	public Enumeration fields() {
		Hashtable S = new Hashtable();
		FrameInterface current = frame;
		// Visits the top frame plus linkCount frames below it; with linkCount 2, that is three
		// frames. The table merges duplicate names.
		for (int i = linkCount; current != null && i >= 0; i--) {
			Enumeration names = current.keys();
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				S.put(name, name);
			}
			current = current.getPrevious();
		}
		return S.keys();
	}

	protected void freeResourceHogs() {

	}

	/**
	 * Innermost binding wins. The search continues past the counted frames into any chained
	 * previous frames.
	 */
	public ESRunObject get(String name) throws NoSuchFieldException {
		FrameInterface F = frame;
		while (F != null) {
			try {
				return F.get(name);
			} catch (NoSuchFieldException e) {
				F = F.getPrevious();
			}
		}
		throw new NoSuchFieldException(name);
	}

	public int getLinkCount() {
		return linkCount;
	}

	public ESRunObject getPrototype(String name) {
		return null;
	}

	@Override
	public ResourceFreeInterface[] getResourceHogs() {
		return new ResourceFreeInterface[0];
	}

	public BasicWriterInterface getWriter() {
		return writer;
	}

	/**
	 * Defines whether this context has fields that are accessible
	 */
	public boolean hasFields() {
		/*
		 * Do not remove. Determines if field access should be allowed
		 */
		return true;
	}

	@Override
	public void interrupt() {
	}

	@Override
	public boolean isInterrupted() {
		return false;
	}

	/**
	 * Add a frame to the top of the stack. The old top comes next in the stack.
	 */
	synchronized public void link(FrameInterface cur) {
		// Checked before pushing. With the default of 400, a push is refused only once linkCount
		// exceeds 400, so up to 401 frames can be linked.
		if (linkCount > maxLinks) {
			throw constructors.newRuntimeException(RECURSION_ERROR);
		}
		cur.setPrevious(frame);
		frame = cur;
		linkCount++;
	}

	/**
	 * Link a named frame.
	 */
	public void link( String name) {
		FrameInterface Fp = new Frame(name);
		link(Fp);
	}

	public ESArrayAccessInterface newArray(int length) {
		return constructors.newArray(length);
	}

	public ESRunObject newBooleanPrimitive(boolean truth) {
		return constructors.newBooleanPrimitive(truth);
	}

	public ESConstructorInterface newFunctionWrapper(String name, ESCallInterface f) {
		return constructors.newFunctionWrapper(name, f);
	}

	public ESRunObject newJavaObject( Object o) {
		// Wrapped directly, not through constructors.
		return new JavaObject(o);
	}

	/**
	 * Create a maximum precision number wrapped as an ES object with all the attendant properties.
	 */
	public ESRunObject newNumericPrimitive(double value) {
		return constructors.newNumericPrimitive(value);
	}

	/**
	 * Create a runtime exception with the string provided.
	 */
	public ESRuntimeException newRuntimeException(String message) {
		return constructors.newRuntimeException(message);
	}

	/**
	 * Create an ES string with the string provided.
	 */
	public ESRunObject newStringPrimitive(String content) {
		return constructors.newStringPrimitive(content);
	}

	public ESRunObject newUndefinedPrimitive() {
		return constructors.newUndefinedPrimitive();
	}



	@Override
	public boolean passException(Exception E) {
		// With no registered types, nothing passes.
		if (passableExceptions == null) {
			return false;
		}
		Class EClass = E.getClass();
		for (int i = 0; i < passableExceptions.size(); i++) {
			if (EClass == (Class) passableExceptions.elementAt(i)) {
				return true;
			}
		}
		return false;
	}

	public void put( String name, ESRunObject value) {
		// Always binds in the top frame, shadowing any outer binding of the same name.
		frame.put(name, value);
	}

	@Override
	public void removeResourceUser(ResourceFreeInterface RFI) {
	}

	/**
	 * Updates the innermost frame that already binds the name. When none does, it defines the name
	 * in the top frame.
	 */
	public void replace( String name, ESRunObject value) {
		FrameInterface F = frame;
		while (F != null) {
			try {
				F.get(name);
				F.put(name, value);
				return;
			} catch (NoSuchFieldException e) {
				F = F.getPrevious();
			}
		}
		put(name, value);
	}

	public void reset() {
		// Pops every linked frame, then clears the base frame. This drops write and writeln, which
		// are rebound with a null writer before constructors.init runs.
		while (linkCount > 0) {
			unlink();
		}
		frame.clear();
		setWriter(null);
		if (constructors != null) {
			constructors.init(this);
		}
	}

	public void resetWriter() {
		writer = null;
		// Removes the bindings from the top frame only.
		frame.remove(WRITE);
		frame.remove(WRITELN);
	}

	@Override
	public void setWriter( BasicWriterInterface writer) {
		// Binds in the current top frame. If frames are linked, unlink discards these bindings
		// along with that frame.
		frame.put(WRITE, new DefaultWriter(writer, false));
		frame.put(WRITELN, new DefaultWriter(writer, true));
		this.writer = writer;
	}

	/**
	 * Remove the current top frame from the stack. Its previous member becomes the new top container.
	 */
	synchronized public void unlink() {
		// Does nothing at linkCount 0, so the base frame is never popped. The popped frame's
		// previous is cleared to detach it.
		if (linkCount > 0) {
			FrameInterface cur = frame;
			frame = frame.getPrevious();
			cur.setPrevious(null);
			cur = null;
			linkCount--;
		}
	}
}
