package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.FrameInterface;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;

/**
 * The Fragment object Object.
 * 
 */
public class FragmentObject extends NoneModifyingBaseESObject {

    public static final String EXECUTE = "execute";

    /**
     * A reference to the fragment descriptor that the object represents.
     */
    protected FragmentDescriptor fd;

    protected String sourceName; // The name of the source file for this
                                 // fragment in string form.

    public FragmentObject(FragmentDescriptor fd, ContextInterface context) {
        super(context);
        this.fd = fd;

        // Every object made from one descriptor shares that descriptor's single Execute instance.
        put(EXECUTE, fd.getExecuteFunction());
        // Takes the prototype belonging to the thread constructing this object.
        setEsPrototype(fd.getPrototype());
        setEsClass(FragmentConstructor.ClassName);
        type = 5;
        sourceName = fd.getSourceName();
    }

    public ESRunObject get(String name) throws NoSuchFieldException {
        ESRunObject response;

        // Return the object's prototype object directly.
        if(name.equals("prototype")) {
            if(esPrototype != null) {
                return esPrototype;
            } else {
                throw new NoSuchFieldException(name);
            }
        }

        // Try the local properties first, then fall back to the inherited lookup.
        response = localGet(name);
        if(response == null) {
            response = super.get(name);
        }

        if(response != null) {
            if(response instanceof FunctionWrapper) {

                // The accessor of a prototype function may not be the object the
                // wrapper was made for, so rewrap it for this fragment.
                FunctionWrapper wrapper = (FunctionWrapper) response;

                // Wrappers bound to another fragment are rebuilt so that 'this' inside the call is
                // this fragment. Wrappers already bound here are returned as they are.
                if((wrapper).fragment != this) {
                    response = new FunctionWrapper(wrapper.wrappedFunction, this, name);
                }
            } else if(response instanceof ESProperty) {
                // Unwrap the property value; callable values are wrapped so they
                // run against this fragment.
                ESProperty prop = (ESProperty) response;
                response = prop.getValue();
                // Only callable property values get wrapped; plain values are returned unwrapped.
                if(response instanceof ESCallInterface) {
                    response = new FunctionWrapper(response, this, name);
                }
            }

            return response;
        }

        // Reached when neither the local nor the inherited lookup finds a value.
        throw new NoSuchFieldException(name);
    }

    public String getFragmentSource() {
        return sourceName;
    }

    public FrameInterface getFrame() {
        return fd.getFrame();
    }

    public String stringValue() {
        return new StringBuffer("Fragment (").append(sourceName).append(")").toString();
    }
}
