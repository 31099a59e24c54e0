package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;
import com.jalleria.concerto.es.compiler.JavaWrapperInterface;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Objects of different types push different semantic information (or are
 * visited due to different semantic colours). An abstract class.
 *
 */
public abstract class ESRunObjectVisitor implements ESRunObjectVisitorInterface {

	/**
	 * Keeps track of objects we have visited and the objects they are attached
	 * to. Prevents double visits and allows one to get the object that is being
	 * visited. AS OBJECT VALUES CAN BE PROPERTIES can only use objects to
	 * index!
	 */
	protected Hashtable visitingObjects;

	/**
	 * Keep track of a stack of currently visited objects, in order to pop up a
	 * level as well as down
	 */
	protected Stack curObjects;

	/**
	 * Creates an empty ESRunObjectVisitor.
	 *
	 */
	public ESRunObjectVisitor() {

		visitingObjects = new Hashtable();
		curObjects = new Stack();
	}

	protected void addVisitingObject(Object key, Object value) {
		visitingObjects.put(key, value);
	}

	protected ESRunObject getCurObject() {
		try {
			return (ESRunObject) curObjects.peek();
		} catch (Exception e) {
			// Only valid during a visit; an empty stack ends up as a RuntimeException.
			throw new RuntimeException("No Object to get:" + e.getMessage());
		}
	}

    protected Object getObjectValue( Object theObject) {
        if (theObject != null) {
            // Null is answered here because Hashtable rejects null keys.
            return visitingObjects.get(theObject);
        } else {
            return null;
        }
    }

	private void popCurObject( ESRunObject theObject) {
        // Compares by identity; a mismatch means pushes and pops are out of step.
        if (curObjects.pop() != theObject) {
            throw new RuntimeException("Popped object not symetrical");
        }
	}

	private void pushCurObject(ESRunObject theObject) {
		curObjects.push(theObject);
	}

	protected void removeVisitingObject(Object key) {
		visitingObjects.remove(key);
	}

    /**
     * Visits an object value, keeping track of which value goes with which
     * object we are visiting. Allows recursive links to be got.
     */
    final public void visitESRunObject( ESRunObject theESRunObject) {
        // First thing is to see if we have visited ths object before as either
        // a link or on the stack
        Object key = theESRunObject;
        // Wrappers are keyed by the wrapped Java object, so two wrappers of one object count as
        // the same visit. A null wrapped object makes Hashtable throw NullPointerException.
        if (theESRunObject instanceof JavaWrapperInterface) {
            key = ((JavaWrapperInterface) theESRunObject).getObject();
        }
        // A key is held only while its object is on the current path, so an object reached again
        // through a separate branch is visited again. Only a link back to an ancestor takes the
        // recursive branch.
        if (!visitingObjects.containsKey(key)) {
            addVisitingObject(key, theESRunObject);
            // Actual work
            pushCurObject(theESRunObject);
            visitESRunObjectInternal(theESRunObject);

            // If visitESRunObjectInternal throws, the key stays registered and the stack is not
            // popped, so later visits of that object on this visitor report recursion.
            removeVisitingObject(key);
            try {
                // A mismatched pop is swallowed here, so the visit still completes.
                popCurObject(theESRunObject);
            } catch (Exception e) {
                // consume the Exception
            }
        } else {
            visitESRunObjectRecursive(theESRunObject);
        }
    }

	/**
	 * Visits the contents of a RunObject. To be implemented by the concrete
	 * subclass. Called when the object has not yet been visited, so does not
	 * worry about recursive structures.
	 * 
	 * @param theObject
	 *            A non-null, non-visited, ECMAScript run time object to visit
	 */
	protected abstract void visitESRunObjectInternal(ESRunObject theObject);

    /**
     * Handles the case where a recursive link to a run time object exists.
     * Called when an object that is currently being visited, has been
     * recursively linked to an ECMAScript variable. You therefore should not
     * do any manipulation of the runtime object but always read only.
     *
     * @param theESRunObject the object that has been recursed to
     */
    protected abstract void visitESRunObjectRecursive( ESRunObject theESRunObject);

}
