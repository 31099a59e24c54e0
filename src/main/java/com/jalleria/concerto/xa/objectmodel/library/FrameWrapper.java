package com.jalleria.concerto.xa.objectmodel.library;

import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.FrameInterface;

import java.util.Enumeration;

/**
 * Frame wrapper to ensure that a reference to the Library object
 * from the XA run object model is available.
 */
public class FrameWrapper implements FrameInterface {

	/**
	 * "library" lives in this wrapper rather than in the wrapped frame. It is never seen by
	 * keys(), remove() or clear() on the wrapped frame.
	 */
	protected ESRunObject library;
	protected FrameInterface frame;
	/**
	 * The parent link is kept here and is not delegated, so the wrapped frame's own previous
	 * pointer is ignored.
	 */
	protected FrameInterface previous;

	public FrameWrapper(FrameInterface frame) {
		this.frame = frame;
	}

	/** Clears the frame. 
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#clear()
	 */
	public void clear() {
		frame.clear();
	}

	/** Does the frame contain a definition for the field.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#contains(String)
	 */
	public boolean contains(String name) {
		if (name.equals("library")) {
			return library != null;
		} else {
			return frame.contains(name);
		}
	}

	/** Return the value for the name field. 
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#get(String)
	 */
	public ESRunObject get(String name) throws NoSuchFieldException {
		if (name.equals("library")) {
			// Storing null under "library" makes contains() false and get() throw, the same as
			// never setting it.
			if (library == null) {
				throw new NoSuchFieldException(name);
			}
			return library;
		} else {
			return frame.get(name);
		}
	}

	/** Returns the name of the frame.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#getName()
	 */
	public String getName() {
		return frame.getName();
	}

	/** Return the parent frame wrapper.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#getPrevious()
	 */
	public FrameInterface getPrevious() {
		return previous;
	}

	/** Return a list of all the names in the frame.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#keys()
	 */
	public Enumeration keys() {
		return frame.keys();
	}

	/** Set a field name to a value.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#put(String, ESRunObject)
	 */
	public void put(String name, ESRunObject env) {
		if (name.equals("library")) {
			library = env;
		} else {
			frame.put(name, env);
		}
	}

	/** Remove an element from the frame.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#remove(Object)
	 */
	public Object remove(Object key) {
		return frame.remove(key);
	}

	/** Set the name of a frame.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#setName(String)
	 */
	public void setName(String name) {
		frame.setName(name);
	}

	/** Set the pointer to a parent frame.
	 * @see com.jalleria.concerto.es.compiler.FrameInterface#setPrevious(FrameInterface)
	 */
	public void setPrevious(FrameInterface previous) {
		this.previous = previous;
	}
}
