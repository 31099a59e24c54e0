/*
 * Builds the shared prototype holding the script's string methods; most builtins turn the receiver
 * esThis into Java text through the prototype's toString, apply the matching java.lang.String
 * operation, and wrap the result in a new ESObject. The one-argument constructor chains this
 * prototype above a fresh Number prototype, which sits above a Boolean prototype over the
 * context's Object prototype. Index arguments pass through toInteger and are cast to int. Several
 * methods catch StringIndexOutOfBoundsException and fall back to a default result instead of
 * failing.
 */
package com.jalleria.concerto.es.objectmodel.esstring;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.es.objectmodel.ESRoot;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;
import com.jalleria.concerto.es.objectmodel.esboolean.BooleanPrototype;
import com.jalleria.concerto.es.objectmodel.esnumber.NumberPrototype;

/**
 *   The String prototype - the only one for all String objects
 */
public class StringPrototype extends ESPrototype {

	public static final String ClassName = "String";

	// Constructor/instantiation part 

	public StringPrototype(ContextInterface ci){
		// The real prototype chain is set just below through setEsPrototype rather than through
		// this call.
		super(ClassName,null,ci);
		ESRunObject globalPrototype = ci.getPrototype("Object");
		// Chain built here: this prototype, then Number, then Boolean, then the context's Object
		// prototype, so a member not found on strings is looked up on the number, boolean and
		// object prototypes in that order.
		BooleanPrototype booleanPrototype = new BooleanPrototype(globalPrototype, ci);
		NumberPrototype numberPrototype = new NumberPrototype(booleanPrototype, ci); 
		defaultPrototype = numberPrototype;
		setEsPrototype(defaultPrototype);
	}

	// Constructor for nested string prototypes
    public StringPrototype(ESRunObject prototype, ContextInterface ci){
        // The caller supplies the parent prototype directly, so no Number/Boolean chain is built.
        super(ClassName,prototype,ci); 
    }
 
	// Part2. Build the String Prototype builtin function list 

    protected void scriptFunctions(){
 
		// The (char) cast keeps the low 16 bits of each converted argument, so a code of 65601
		// becomes 65, giving "A". The resulting StringObject uses this prototype.
		putBuiltIn("fromCharCode",
			new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    char[] c = new char[args.length];
                    for (int i = 0; i < c.length; i++) {
                        c[i] = (char) StringPrototype.this.toUint16(args[i]);
                    }
                    return new StringObject(StringPrototype.this, new String(c), ci);
                }
            });

		putBuiltIn("toString",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                   // This default text is returned for a null receiver or one that carries no
                   // primitive value.
                   String s = "[object Object]"; 
                    if (esThis == null) {
					    return new ESObject(s,ci);
                    }
                    if (!(esThis instanceof ESObjectValueInterface)) {
					    return new ESObject(s, ci);
                    }
					ESObjectValueInterface v = (ESObjectValueInterface) esThis;
                    // A non-string value reports its class, so an ESRoot whose getEsClass() is
                    // Number yields "[object Number]". Non-ESRoot values keep the default text.
                    if (!v.isString()) {
                        if (esThis instanceof ESRoot) {
                            s = (new StringBuffer("[object ").append(((ESRoot)esThis).getEsClass()).append("]")).toString();
                        }
					    return new ESObject(s, ci);
                    }
				    // Only a string-valued receiver returns its own text.
				    return new ESObject(((ESObjectValueInterface)esThis).stringValue(), ci);
                }
            });

		putBuiltIn("valueOf",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    // A receiver holding a non-string primitive value is returned unchanged; every
                    // other receiver goes through toString and comes back in a new wrapper.
                    if (esThis != null && esThis instanceof ESObjectValueInterface
                            && !((ESObjectValueInterface) esThis).isString()) {
                        return esThis;
                    }
				    return new ESObject(StringPrototype.this.toString(esThis), ci);
                }
            });

		putBuiltIn("charAt",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    int pos=0;
                    String res="";
                    try {
                        if (args.length > 0 && args[0] != null) {
                            // A missing position means index 0.
                            pos = (int) StringPrototype.this.toInteger(args[0]);
                        }
                        // A position outside 0 to length-1 throws and is turned into the empty
                        // string, so "abc".charAt(5) gives "".
                        res = String.valueOf(StringPrototype.this.toString(esThis).charAt(pos));
                    } catch (StringIndexOutOfBoundsException e) {
                        res = "";
                    }
				    return new ESObject(res, ci);
                }
            });

		putBuiltIn("charCodeAt",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    int pos=0;
                    // Stays '\0' when the index is out of range, so no error reaches the script;
                    // on "abc" at 1 it holds 'b'.
                    char c='\0';
                    String res="";
                    try {
                        if (args.length > 0 && args[0] != null) {
                            pos = (int) StringPrototype.this.toInteger(args[0]);
                        }
                        res = StringPrototype.this.toString(esThis);
                        c = res.charAt(pos);
                    } catch (StringIndexOutOfBoundsException e) {}
				    return new ESObject(c, ci);
                }
            });

		putBuiltIn("concat",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    // The receiver text comes first, then each non-null argument in order; null
                    // arguments are skipped, so "a".concat("b", "c") gives "abc".
                    StringBuffer s = new StringBuffer(StringPrototype.this.toString(esThis));
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] != null) {
                            s.append(StringPrototype.this.toString(args[i]));
                        }
                    }
				    return new ESObject(s.toString(), ci);
                }
            });

		putBuiltIn("indexOf",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    int pos = 0;
                    int res = -1;
                    try {
                        // The start position is read before the search string; a missing search
                        // argument leaves -1 without searching. Java's indexOf treats a negative
                        // start as 0 and a start past the end as not found.
                        if (args.length > 1 && args[1] != null) {
                            pos = (int) StringPrototype.this.toInteger(args[1]);
                        }
                        if (args.length > 0 && args[0] != null) {
                            res = StringPrototype.this.toString(esThis).indexOf(StringPrototype.this.toString(args[0]), pos);
                        }
                    } catch (StringIndexOutOfBoundsException e) {}
				    return new ESObject(res, ci);
                }
            });

		putBuiltIn("lastIndexOf",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    String s = StringPrototype.this.toString(esThis);
                    // The default start is the string length, so the whole string is searched.
                    // Java's lastIndexOf returns -1 for a negative position.
                    int pos = s.length();
                    int res = -1;
                    try {
                        if (args.length > 1 && args[1] != null) {
                            pos = (int) StringPrototype.this.toInteger(args[1]);
                        }
                        if (args.length > 0 && args[0] != null) {
                            res = s.lastIndexOf(StringPrototype.this.toString(args[0]), pos);
					    }
                    } catch (StringIndexOutOfBoundsException e1) {}
				    return new ESObject(res, ci);
                }
            });

		putBuiltIn("localeCompare",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    // String.compareTo orders by UTF-16 code unit difference rather than by
                    // locale, and a missing argument gives 0.
                    int res = 0;
                    if (args.length > 0 && args[0] != null) {
                        res = StringPrototype.this.toString(esThis).compareTo(StringPrototype.this.toString(args[0]));
                    }
				    return new ESObject(res, ci);
                }
            });

		// Same comparison as localeCompare under a second name; "a" against "b" gives 'a' - 'b' =
		// -1.
		putBuiltIn("compareTo",
        	new ESBuiltinFunctionObject(1) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    int res = 0;
                    if (args.length > 0 && args[0] != null) {
                        res = StringPrototype.this.toString(esThis).compareTo(StringPrototype.this.toString(args[0]));
                    }
				    return new ESObject(res, ci);
                }
            });

		putBuiltIn("slice",
        	new ESBuiltinFunctionObject(2) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    String s = StringPrototype.this.toString(esThis);
                    int start = 0;
                    int end = s.length();
                    String res = "";
                    try { 
                        if (args.length > 1 && args[1] != null) {
                            end = (int) StringPrototype.this.toInteger(args[1]);
                        } 
                        if (args.length > 0 && args[0] != null) {
                            start = (int) StringPrototype.this.toInteger(args[0]);
                        } 
                        // Negative indices count from the end and are floored at 0, and positive
                        // ones are capped at the length. On "hello", slice(-3) gives start 5-3 = 2
                        // and end 5, which is "llo".
                        start = (start < 0) ? Math.max(s.length() + start, 0) : Math.min(start, s.length());

                        end = (end < 0) ? Math.max(s.length() + end, 0) : Math.min(end, s.length());
                        // If start ends up past end, substring throws and the catch keeps the
                        // empty result, so slice(3, 1) gives "".
                        res = s.substring(start, end);
					} catch (StringIndexOutOfBoundsException e2) {}
				    return new ESObject(res, ci);
                }
            });

		putBuiltIn("split",
        	new ESBuiltinFunctionObject(2) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    // Each call builds a new array whose elements are stored under string keys
                    // "0", "1", and so on.
                    ArrayObject array = new ArrayObject(ci.getPrototype("Array"), ci);
                    String s = StringPrototype.this.toString(esThis);
                    String sep = null;
                    int limit = Integer.MAX_VALUE;
                    int c = 0;
                    if (args.length > 1 && args[1] != null) {
                        limit = (int) StringPrototype.this.toUint32(args[1]);
                    }
                    if (args.length > 0 && args[0] != null) {
                        sep = StringPrototype.this.toString(args[0]);
                    }
                
                    // A limit of 0 returns the empty array before any splitting.
                    if (limit <= 0) {
                        return array;
                    }
                    // With no separator, the whole string becomes the single element.
                    if (sep == null) {
                        array.put("0", new ESObject(s, ci));
                        c = 1;
                    } else if (sep.length() == 0) {
                        int i;
                        for (i = 0; i < s.length() && i < limit; i++) {
                            array.put(String.valueOf(i),
                                new ESObject(s.substring(i, i + 1), ci));
                        }
                        c = i;
					} else {
                        int pos = s.indexOf(sep);
						if (pos == -1) {
                            array.put("0", new ESObject(s, ci));
                            c = 1;
                        } else {
                            int i;
                            // Each pass stores the text before the next separator, then cuts that
                            // text and the separator off s. For "a,b,c" split on ",", the loop
                            // stores "a" and "b" and leaves "c" for the remainder step.
                            for (i = 0; pos >= 0 && i < limit; i++) {
                                array.put(String.valueOf(i),
                                    new ESObject(s.substring(0, pos), ci));
                                s = s.substring(pos + sep.length());
                                pos = s.indexOf(sep);
                                c++;
                            }
						    // the remainder after the last separator, if the limit allows it
						    if (i < limit) {
                                // With limit 2, "a,b,c" stops after "a" and "b" with i equal to
                                // the limit, so "c" is not stored and the length is 2.
                                array.put(String.valueOf(i), new ESObject(s, ci));
                                c++;
                            }
						} // end of else for the case sep not found
                    } // end of else to split with separator
                
                    // length is the number of stored fields, capped at limit
                    array.put("length", new ESObject(Math.min(c, limit), ci));
				    return array;
                }
            });

		putBuiltIn("substring",
        	new ESBuiltinFunctionObject(2) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
                    // With no arguments at all, the receiver is never read and an ESObject built
                    // from the context alone is returned.
                    if (args.length == 0) {
                        return new ESObject(ci);
                    }
                    String s = StringPrototype.this.toString(esThis);
                    int start = 0;
                    int end = s.length();
                    if (args.length > 1 && args[1] != null) {
                        end = (int) StringPrototype.this.toInteger(args[1]);
                    }
                    if (args.length > 0 && args[0] != null) {
                        start = (int) StringPrototype.this.toInteger(args[0]);
                    }
                
                    // Both indices are clamped to 0 to length and swapped if reversed. On "hello",
                    // substring(4, 1) becomes start 1 and end 4, which is "ell".
                    if (start < 0) start = 0; else if (start > s.length()) start = s.length();
                    if (end < 0) end = 0; else if (end > s.length()) end = s.length();
                    if (start > end) {
                        int x = start;
                        start = end;
                        end = x;
                    }
					// Equal indices also give the context-only ESObject instead of an empty
					// substring.
					if (start == end) {
                        return new ESObject(ci);
                    }
                    return new ESObject(s.substring(start, end), ci);
                }
            });

		putBuiltIn("toLowerCase",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
				    // Java's toLowerCase() maps case using the JVM default locale.
				    return new ESObject(StringPrototype.this.toString(esThis).toLowerCase(), ci);
                }
            });

		putBuiltIn("toLocaleLowerCase",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
				    // Behaves the same as toLowerCase; no locale other than the JVM default is
				    // applied.
				    return new ESObject(StringPrototype.this.toString(esThis).toLowerCase(), ci);
                }
            });

		putBuiltIn("toUpperCase",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
				    // Java's toUpperCase() maps case using the JVM default locale, and the result
				    // can be longer than the input for some characters.
				    return new ESObject(StringPrototype.this.toString(esThis).toUpperCase(), ci);
                }
            });

		putBuiltIn("toLocaleUpperCase",
        	new ESBuiltinFunctionObject(0) {
                public ESRunObject call(final ESRunObject[] args, ContextInterface ci) {
				    // Behaves the same as toUpperCase; no locale other than the JVM default is
				    // applied.
				    return new ESObject(StringPrototype.this.toString(esThis).toUpperCase(), ci);
                }
            });
    }
	    
} //end of class StringPrototype
