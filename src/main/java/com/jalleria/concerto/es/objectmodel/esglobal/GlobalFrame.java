/*
 * Presents the global object as a scope frame, so it can serve as an outer frame in a chain of
 * frames. Lookups and key listing delegate to the global object's fields. Put, remove, clear and
 * setName have no effect here.
 */
package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.FrameInterface;

import java.util.Enumeration;

public class GlobalFrame extends GlobalObject implements FrameInterface {
    private static final String NAME = "ES Global Object";

    /**
     * Link to another frame, null until setPrevious sets it.
     */
    FrameInterface previous = null;

    public GlobalFrame(ContextInterface ci) {
        super(ci);
    }

    public void clear() {}

    /**
     * Presence is decided by attempting a lookup, with NoSuchFieldException meaning absent.
     */
    public boolean contains(String name) {
        try {
            get(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    public ESRunObject get(String name) throws NoSuchFieldException {
        return super.get(name);
    }

    public String getName() {
        return NAME;
    }

    public FrameInterface getPrevious() {
        return previous;
    }

    public Enumeration keys() {
        return super.fields();
    }

    public void put(String name, ESRunObject value) {}

    public Object remove(Object key) {
        return null;
    }

    public void setName(String name) {}

    public void setPrevious(FrameInterface previous) {
        this.previous = previous;
    }
}
