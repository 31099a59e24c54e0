/*
 * Implements the script-callable "Fragment" constructor. It resolves the first argument against
 * the current script path, gets a descriptor from the context's fragment factory and wraps it in a
 * FragmentObject. If the fragment defines a function named after its file, that function then runs
 * with the new object bound to "this". The static builtins getPrototype, setPrototype and
 * setPrototypeProperty use the same lookup (getFD) to read or change the calling thread's
 * prototype held by the descriptor. Each of these paths throws a runtime exception when the first
 * argument is missing or null.
 */
package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

/**
 * Constructor that creates new fragment objects.
 * 
 */
public class FragmentConstructor extends ESConstructor {

    /**
     * The number of parameters this constructor takes.
     */
    public static final int ConstructorLength = 1;

    /**
     * The name of this class
     */
    public static final String ClassName = "Fragment";

    /**
     * The name to give the global frame variable.
     */
    public static final String THIS = "this";

    /**
     * The name to give the local frame variable.
     */
    public static final String LOCAL = "LocalFrame";

    /**
     * The exception message used when no fragment file name is supplied.
     */
    public static final String NO_FILE_NAME = "No fragment name supplied";

    /**
     * Derives the constructor name from the resolved path by dropping directories and the last
     * extension, for example "lib/util/menu.frag" gives "menu.frag" and then "menu".
     */
    class NameFinder implements FragmentLoaderStrategyInterface {
        private String fragName;

        public NameFinder(String fn) {
            fragName = fn;
        }

        public String getFragmentConstructorName() {
            String name = fragName;

            // Chop directory names off name. We want the name of the script.
            // Work with "/" as a path delimiter.
            int position = fragName.lastIndexOf("/");
            // A name with no "/" is kept whole at this step.
            if(position > -1) {
                name = fragName.substring(position + 1);
            }

            // Now chop off the file extension to get the constructor name
            position = name.lastIndexOf('.');
            // Requiring position > 0 keeps a leading-dot name such as ".menu" intact, while
            // "a.b.c" becomes "a.b" because only the last extension is removed.
            if(position > 0) {
                name = name.substring(0, position);
            }
            return name;
        }
    }

    public FragmentConstructor(ContextInterface context) {
        super(ClassName, ConstructorLength, // 1 Parameter
            context.getPrototype(ClassName), context);
    }

    /**
     * Calling Fragment(...) as a plain function behaves exactly like constructing it with new.
     */
    public ESRunObject call(ESRunObject args[], ContextInterface context) {
        return construct(args, context);
    }

    public ESRunObject construct(ESRunObject args[], ContextInterface context) {
        String fileName = null;

        if(args.length > 0) {
            if(args[0] != null) {
                fileName = toString(args[0]);
            }
        }

        // A missing first argument, or a null one, is rejected before any loading is attempted.
        if(fileName == null) {
            throw context.newRuntimeException(NO_FILE_NAME);
        }

        // The fragment descriptor represents a fragment and holds its global
        // frame, prototype and function statements.
        // FragmentObject - This represents a fragment object in ECMAscript
        // so this will be returned to the user.
        FragmentDescriptor fd = getFD(fileName, context);
        FragmentObject fragment = new FragmentObject(fd, context);

        // Call the constructor if one is defined
        if(fd.hasConstructor()) {
            // args has at least one element here, so the count is never negative; every argument
            // after the file name goes to the fragment constructor, for example Fragment("a.frag",
            // x, y) passes [x, y].
            int numberOfParams = args.length - 1;
            ESRunObject params[] = new ESRunObject[numberOfParams];
            System.arraycopy(args, 1, params, 0, numberOfParams);
            ESRunObject constructorFunction = fd.getConstructorFunction();
            // A constructor name that resolves to something not callable is skipped silently and
            // the fragment is still returned.
            if(constructorFunction instanceof ESCallInterface) {
                // Both frames are unlinked even if the constructor fails.
                context.link(fd.getFrame());
                context.link(THIS);
                try {
                    context.put(THIS, fragment);
                    ((ESCallInterface) constructorFunction).call(params, context);
                } finally {
                    // The two unlinks pop the two frames linked above; dropping either would leave
                    // a stale frame on the context after the constructor returns or throws.
                    context.unlink();
                    context.unlink();
                }
            }
        }
        return fragment;
    }

    public FragmentDescriptor getFD(String fileName, ContextInterface context) {
        FragmentDescriptor fd = null;
        String scriptPath = null;
        try {
            // The cast sits inside the try, so a context that is not an XAContextInterface
            // produces a runtime exception through the generic catch instead of escaping as a
            // ClassCastException.
            scriptPath = ((XAContextInterface) context).getScriptPath();
            // Relative fragment names are resolved against the path of the script that is
            // currently running.
            String resolvedName = UriPathResolver.ResolveUriPath(fileName, scriptPath);
            fd =
                ((XAContextInterface) context).getFragmentFactory().getFragmentDescriptor(resolvedName,
                    new NameFinder(resolvedName));
            // The descriptor implements ResourceFreeInterface, and its freeResources drops the
            // calling thread's prototype.
            context.addResourceUser(fd);
        } catch(SecurityException se) {
            throw context.newRuntimeException(se.toString());
        } catch(Exception e) {
            // Load failures report the file name as the caller passed it, not the resolved path.
            if(e instanceof LoaderException) {
                // Report load failures as a parse error naming the requested fragment.
                throw context.newRuntimeException(" Parse error in Fragment " + fileName + " - " + e.getMessage());
            }
            throw context.newRuntimeException(e.toString());

        }
        return fd;
    }

    protected void scriptFunctions() {
        // ------------
        // Static functions
        // ------------
        // getPrototype
        putBuiltIn("getPrototype", new ESBuiltinFunctionObject(3) {
            public ESRunObject call(ESRunObject args[], ContextInterface context) {
                String fileName = null;

                if(args.length > 0) {
                    if(args[0] != null) {
                        fileName = FragmentConstructor.this.toString(args[0]);
                    }
                }

                if(fileName == null) {
                    throw context.newRuntimeException(NO_FILE_NAME);
                }

                FragmentDescriptor fd = getFD(fileName, context);
                // The prototype is per thread and is created on first access, so different threads
                // see different objects.
                return fd.getPrototype();
            }
        });

        // setPrototype
        putBuiltIn("setPrototype", new ESBuiltinFunctionObject(3) {
            public ESRunObject call(ESRunObject args[], ContextInterface context) {
                String fileName = null;

                if(args.length > 0) {
                    if(args[0] != null) {
                        fileName = FragmentConstructor.this.toString(args[0]);
                    }
                }

                if(fileName == null) {
                    throw context.newRuntimeException(NO_FILE_NAME);
                }

                FragmentDescriptor fd = getFD(fileName, context);
                // Exactly three arguments adds or overwrites one property on the prototype; any
                // other count, including four or more, replaces the whole prototype with args[1].
                if(args.length == 3) { // Add property object
                    // Get the property name
                    String propName = null;
                    if(args.length > 1) {
                        if(args[1] != null) {
                            propName = FragmentConstructor.this.toString(args[1]);
                        }
                    }

                    if(propName == null) {
                        // A null property name returns a false-valued object instead of throwing,
                        // and the prototype is left unchanged.
                        return new ESObject(false, context);
                    }

                    // Get the value
                    ESRunObject propVal = new ESObject(context);
                    if(args.length > 2) {
                        if(args[2] != null) {
                            propVal = args[2];
                        }
                    }

                    ((ESObjectAccessInterface) fd.getPrototype()).put(propName, propVal);
                } else { // Replace the prototype object
                    ESRunObject function = null;
                    if(args.length > 1) {
                        if(args[1] != null) {
                            function = args[1];
                        }
                    }

                    // Called with only the file name, or with a null second argument, this returns
                    // false and keeps the existing prototype.
                    if(function == null) {
                        return new ESObject(false, context);
                    }

                    // Only the calling thread's prototype is replaced; other threads keep theirs.
                    fd.setPrototype(function);
                }

                // Success here returns a boolean primitive, while setPrototypeProperty returns an
                // ESObject built from true.
                return context.newBooleanPrimitive(true);
            }
        });

        // setPrototypeProperty
        putBuiltIn("setPrototypeProperty", new ESBuiltinFunctionObject(3) {
            public ESRunObject call(ESRunObject args[], ContextInterface context) {
                String fileName = null;

                if(args.length > 0) {
                    if(args[0] != null) {
                        fileName = FragmentConstructor.this.toString(args[0]);
                    }
                }

                if(fileName == null) {
                    throw context.newRuntimeException(NO_FILE_NAME);
                }

                FragmentDescriptor fd = getFD(fileName, context);

                // Works like the three-argument form of setPrototype but ignores the argument
                // count, so a call with two arguments sets the property to an empty object.
                ESRunObject prototype = fd.getPrototype();
                String propertyName = null;

                if(args.length > 1) {
                    if(args[1] != null) {
                        propertyName = FragmentConstructor.this.toString(args[1]);
                    }
                }

                if(propertyName == null) {
                    return new ESObject(false, context);
                }

                ESRunObject propertyValue = new ESObject(context);
                if(args.length > 2) {
                    if(args[2] != null) {
                        propertyValue = args[2];
                    }
                }

                ((ESObjectAccessInterface) prototype).put(propertyName, propertyValue);

                // Failure returns an ESObject built from false and success one built from true, so
                // callers test the object's value rather than its type.
                return new ESObject(true, context);
            }
        });
    }
}
