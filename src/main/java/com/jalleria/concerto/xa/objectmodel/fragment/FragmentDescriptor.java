package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.Frame;
import com.jalleria.concerto.es.compiler.FrameInterface;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;
import com.jalleria.concerto.xa.objectmodel.library.LibraryPrototype;

import java.util.Hashtable;

/**
 * This describes a fragment. All setup has been done on this fragment and only
 * the properties of the fragment need to be set in order to create a new
 * fragment instance.
 * 
 */
public class FragmentDescriptor implements ResourceFreeInterface, ResourceHogVisitableInterface {

    /**
     * Where the source of the fragment comes from.
     */
    protected String sourceName;

    /**
     * The constructor for the fragment.
     */
    protected String constructorName;

    /**
     * Global fragment frame.
     */
    protected Frame frame;

    /**
     * Prototype objects for the fragment, one per thread.
     */
    protected Hashtable prototypes;

    /**
     * The execute function
     */
    protected ESRunObject executeFunction;

    /**
     * A reference to the fragment ast.
     */
    protected ASTProgram program;

    /**
     * The context to use.
     */
    protected ContextInterface context;

    /**
     * Name under which the execute function is linked as a scope while the fragment program runs.
     */
    public static final String EXECUTE = "execute"; // The name of the execute
                                                    // function

    public static final int FRAGMENT_TYPE = 0;
    public static final int LIBRARY_TYPE = 1;

    /**
     * Defaults to FRAGMENT_TYPE and changes only through setType. LIBRARY_TYPE makes getFrame
     * share one frame, getPrototype build a LibraryPrototype, and hasConstructor report the
     * constructor once.
     */
    protected int type; // The type of fragment - fragment, library, etc

    /**
     * Only read for LIBRARY_TYPE. It is set the first time hasConstructor finds the constructor,
     * and from then on hasConstructor returns false.
     */
    protected boolean haveCalledConstructor; // if the constructor has been
                                             // called

    static class Execute extends ESBuiltinFunctionObject {

        // Back reference to the owning descriptor.
        private final FragmentDescriptor descriptor;

        // the program to run.
        protected ASTProgram program;

        /**
         * The descriptor back reference is held but not read by call.
         */
        public Execute(FragmentDescriptor descriptor, int length, ASTProgram program) {
            super(length);
            this.descriptor = descriptor;
            this.program = program;
        }

        public ESRunObject call(ESRunObject args[], ContextInterface context) {
            // The finally block unlinks the EXECUTE scope even when runChildren throws, so the
            // context's scope chain stays balanced. The result is always a new empty object, never
            // a value produced by the program.
            context.link(EXECUTE);
            try {
                program.runChildren(context);
            } finally {
                context.unlink();
            }
            return new ESObject(context);
        }
    }

    /**
     * The order matters. The constructor name must be set before the frame is created because the
     * frame takes that name. Function nodes are bound into the frame before any caller can look up
     * the constructor.
     */
    public FragmentDescriptor(String source, ASTProgram program, FragmentLoaderStrategyInterface flsi,
        ContextInterface context) {
        // Initialise
        type = FRAGMENT_TYPE; // Default to a fragment type
        prototypes = new Hashtable();
        haveCalledConstructor = false;

        sourceName = source;
        this.program = program;
        this.context = context;

        setConstructorName(flsi.getFragmentConstructorName());

        frame = createFragmentFrame(getConstructorName());
        // Binds the program's function declarations into the shared frame, which is where
        // getConstructorFunction and hasConstructor look the constructor up by name.
        program.addFunctionNodes(frame, context);

        executeFunction = new Execute(this, 0, program);
    }

    public String accept(ResourceHogVisitorInterface visitor) {
        return visitor.visit(this);
    }

    /**
     * Creates the global frame for the fragment.
     * 
     * @param constructorName
     *            The name to give the frame.
     * @return A new frame.
     */
    public Frame createFragmentFrame(String constructorName) {
        return new Frame(constructorName);
    }

    /**
     * Free any resources used by this instance. Just forget about the
     * prototype of the current thread.
     */
    public void freeResources() {
        // Remove the entry for the current thread so that the prototype
        // can be garbage collected.
        prototypes.remove(Thread.currentThread());
    }

    public ESRunObject getConstructorFunction() {
        try {
            return frame.get(constructorName);
        } catch(NoSuchFieldException e) {
            // Return an empty ES object here, not a null. Saves us checking for
            // a null in some other place.
            return new ESObject(context);
        }
    }

    public String getConstructorName() {
        return constructorName;
    }

    public ESRunObject getExecuteFunction() {
        return executeFunction;
    }

    /**
     * Get a fragment frame for this descriptor. If this isn't a fragment but a
     * library then this method returns the frame used when the library was
     * loaded otherwise it returns a new copy of the internal fragment frame. If
     * this was just a shallow copy, then any data defined in the fragment would
     * be global to all instances of this fragment.
     * 
     * @return A new frame for this fragment.
     */
    public FrameInterface getFrame() {
        // If a library then there will only be one frame (including frame data)
        if(type == LIBRARY_TYPE) {
            return frame;
        } // No else needed - fall straight into a block of code specific to a fragment

        // Otherwise, it's a fragment so now a shallow copy of all data defined
        // in the fragment is needed so that instances of fragments don't store
        // all their data in a single frame. When executed, the data used by any
        // given fragment will be the data generated by that fragment only, not
        // any of the other instances of the fragment.
        return new Frame(frame.getStorage(), frame.getName());
    }

    public ASTProgram getProgram() {
        return program;
    }

    /**
     * There is one prototype per thread, keyed by the Thread object and created lazily on a
     * thread's first call. Every access uses Thread.currentThread(), so a thread only ever reads
     * or writes its own entry. An entry lives until freeResources is called from that same thread.
     */
    public ESRunObject getPrototype() {
        ESRunObject prototype;

        prototype = (ESRunObject) prototypes.get(Thread.currentThread());
        if(prototype == null) {
            if(type == LIBRARY_TYPE) {
                prototype = new LibraryPrototype(context);
            } else {
                prototype = new FragmentPrototype(context);
            }
            prototypes.put(Thread.currentThread(), prototype);
        }
        return prototype;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * For libraries this is not a pure query. A true result uses up the single permitted call, so
     * call it only when the constructor will then be run. Fragments report true every time the
     * constructor exists.
     */
    public boolean hasConstructor() {
        // The constructor exists if the frame holds a function of that name.
        try {
            frame.get(constructorName);
        } catch(NoSuchFieldException e) {
            return false;
        }

        // If it's a library, then we only want the constructor function to be
        // called once.
        if(type == LIBRARY_TYPE) {
            if(haveCalledConstructor) {
                return false;
            }
            haveCalledConstructor = true;
        }

        return true;
    }

    public void setConstructorName(String name) {
        constructorName = name;
    }

    /**
     * Replaces only the current thread's prototype; other threads keep theirs.
     */
    public void setPrototype(ESRunObject prototype) {
        prototypes.put(Thread.currentThread(), prototype);
    }

    public void setType(int type) {
        this.type = type;
    }
}
