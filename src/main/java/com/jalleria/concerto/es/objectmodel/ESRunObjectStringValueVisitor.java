package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Walks the object tree, concatenating the string value of all the elements in the array.
 * Builds a string representation of the Object. Not fully JSon conformant, as all items are
 * not visited - but kind of o.k. array elements are visited!
 *
 */
public class ESRunObjectStringValueVisitor extends ESRunObjectVisitor {

	protected StringBuffer stringValue = null;

    /**
     * Creates an empty ESRunObjectStringValueVisitor.
     *
     */
    public ESRunObjectStringValueVisitor() {
        super();
        stringValue = new StringBuffer();
    }
    
    public String getStringValue() {
    	// Strips the buffer itself, so calling this again gives the same result.
    	removeTrailingCommas();
    	return stringValue.toString();
    }
    
    /**
     * Remove any comma's at the end of the value 
     *
     */
    protected void removeTrailingCommas() {
    	int length=stringValue.length();
    	// Removes every trailing comma, e.g. "1,2,," becomes "1,2". An empty buffer stays empty.
    	while (  (length>0) && (stringValue.charAt(length-1)==',')) {
    		length--;
    	}
    	stringValue.setLength(length);
    }

    /**
     * @param theArray array to visit
     */
    protected void visitESArrayAccessInterface(ESArrayAccessInterface theArray) {
        int max = theArray.getLength();
        for (int i = 0; i < max; i++) {
            try {
                // Missing elements are skipped and add no comma.
                theArray.get(i).accept(this);
            } catch (NoSuchFieldException nsfe1) {
                //do nothing
            }
        }
    }

	protected void visitESRunObjectInternal(ESRunObject theObject) {
		// if it is an Array dig into it
		if (theObject instanceof ESArrayAccessInterface) {
			// Arrays add no separators of their own. Each element appends its own comma, so nested
			// arrays flatten into one list, e.g. [1,[2,3]] gives "1,2,3".
			visitESArrayAccessInterface((ESArrayAccessInterface) theObject);
		}
		// else append the value and a comma
        else if (theObject instanceof ESObjectValueInterface) {
        	// Objects that are neither arrays nor values add nothing.
        	stringValue.append(((ESObjectValueInterface)theObject).stringValue());
        	stringValue.append(",");
		}
	}

    protected void visitESRunObjectRecursive(ESRunObject theObject) {
    	// Denote that there is recusion
    	stringValue.append("-Recursive-");
    }

}
