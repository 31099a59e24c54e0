/*
 * Builds the root script context: the constructor links a core-functionality object back to this
 * context, registers eight built-in prototypes by class name in a shared table, then installs the
 * global frame as a hidden frame. getPrototype reads that table, and get answers property lookups
 * on string, number or boolean values by wrapping them first. main is a command-line harness that
 * parses a script, dumps its tree and runs it against a fresh context.
 */
package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.AugmentedPropertyInterface;
import com.jalleria.concerto.es.compiler.BasicContext;
import com.jalleria.concerto.es.compiler.ContextInitialisationInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.EcmaScript;
import com.jalleria.concerto.es.compiler.ParseException;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayPrototype;
import com.jalleria.concerto.es.objectmodel.esboolean.BooleanPrototype;
import com.jalleria.concerto.es.objectmodel.esdate.DatePrototype;
import com.jalleria.concerto.es.objectmodel.esfunction.FunctionPrototype;
import com.jalleria.concerto.es.objectmodel.esglobal.GlobalFrame;
import com.jalleria.concerto.es.objectmodel.esmath.MathPrototype;
import com.jalleria.concerto.es.objectmodel.esnumber.NumberPrototype;
import com.jalleria.concerto.es.objectmodel.esobject.ObjectPrototype;
import com.jalleria.concerto.es.objectmodel.esstring.StringPrototype;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Hashtable;

// Class ESCoreContext - Defines the root context and ECMA core class prototypes

/**
 * This class defines the core client environment of ECMAScript for the ECMAScript
 * engine and sets up the core prototypes and the global frame
 */
public class ESCoreContext extends BasicContext implements AugmentedPropertyInterface {

    /** The core prototypes **/
    protected Hashtable prototypes = new Hashtable();

    /**
     * Create a context with a dummy initialiser
     */
    public ESCoreContext() {
        this(new DummyInit());
    }

    /**
     * Create context with initialiser
     *
     * @param init the initialiser
     */
    public ESCoreContext(ContextInitialisationInterface init) {
        // The core functionality gets its back reference to this context before being stored as
        // the constructors, and prototypes are registered before the global frame is built, so the
        // table is already filled when the frame receives this context.
        super(null);
	CoreFunctionality cf = new CoreFunctionality(init);
	cf.context = this;
	constructors = cf;
        addESPrototypes();
	GlobalFrame frame = new GlobalFrame(this);
        addHiddenFrame(frame);
    }

    /**
     * Add the ECMAScript prototypes
     */
    private void addESPrototypes() {
        // Keys are exact, case-sensitive class names, the same strings ESObject passes to
        // getPrototype during conversions, such as "Number" or "String"; each prototype is built
        // with this context.
        prototypes.put("Object",new ObjectPrototype(this));
        prototypes.put("Array",new ArrayPrototype(this));
        prototypes.put("Function",new FunctionPrototype(this));
        prototypes.put("String",new StringPrototype(this));
        prototypes.put("Boolean",new BooleanPrototype(this));
        prototypes.put("Number",new NumberPrototype(this));
        prototypes.put("Date",new DatePrototype(this));
        prototypes.put("Math",new MathPrototype(this));
    }

    /**
     * @see Context.get
     */
    public ESRunObject get(String n, ESRunObject target)
        throws NoSuchFieldException {
        // Wrap the primitive target and look the name up on the wrapper
        ESRunObject newTarget = null;
        // The target must implement ESObjectValueInterface or the cast throws ClassCastException;
        // strings are tested first, and undefined, null or object targets end in
        // NoSuchFieldException. Example: get("length", "abc") wraps "abc" through
        // newStringPrimitive and asks the wrapper for "length".
        ESObjectValueInterface test = (ESObjectValueInterface)target;
        if (test.isString())
            newTarget = newStringPrimitive(test.stringValue());
        else if (test.isNumeric())
            newTarget = newNumericPrimitive(test.doubleValue());
        else if (test.isBoolean())
            newTarget = newBooleanPrimitive(test.booleanValue());
        else
            throw new NoSuchFieldException();
        // The wrapper is cast to ESObjectAccessInterface, and a NoSuchFieldException from its own
        // lookup passes straight to the caller.
        return ((ESObjectAccessInterface)newTarget).get(n);
    }

    /**
     * @see Context.getPrototype
     */
    public ESRunObject getPrototype(String className) {
        // Any name not put in addESPrototypes, or a wrongly cased one, yields null from the
        // Hashtable.
        return (ESRunObject) prototypes.get(className);
    }


    /**
     * Test harness for parsing.
     */
    public static void main(String args[]) {
        EcmaScript parser;
        // No arguments reads standard input, one argument names a file, and more than one prints
        // usage and returns without parsing.
        if (args.length == 0) {
            System.out.println("EcmaScript Parser:  Reading from standard input . . .");
            parser = new EcmaScript(System.in);
        } else if (args.length == 1) {
            System.out.println("EcmaScript Parser:  Reading from file " + args[0] + " . . .");
            try {
                parser = new EcmaScript(new FileReader(args[0]));
            } catch (FileNotFoundException e) {
                System.out.println("EcmaScript Parser:  File " + args[0] + " not found.");
                return;
            }
        } else {
            System.out.println("EcmaScript Parser:  Usage is one of:");
            System.out.println("         java SimpleRuntime < inputfile");
            System.out.println("OR");
            System.out.println("         java SimpleRuntime inputfile");
            return;
        }

        try {
            // Only ParseException is caught here, so an exception thrown while running the tree
            // propagates out of main; the tree is dumped before it runs.
            SimpleNode prog = parser.Program();
            System.out.println("Dump using dump() routine of nodes");
            System.out.println("----------------------------------");
            prog.dump("");
	    ESCoreContext core = new ESCoreContext();
	    System.out.println("Executing ");
	    prog.run(core);
        } catch (ParseException e) { 
            System.out.println(e.getMessage());
            System.out.println("EcmaScript parser:  Encountered errors during parse.");
        }
    }
}
