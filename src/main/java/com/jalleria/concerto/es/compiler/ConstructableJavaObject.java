/*
 * Lets a wrapped Java class, or an object's class, act as a script constructor. construct keeps
 * the public constructors whose parameter count matches and whose arguments all convert, then
 * picks the highest match level. It wraps the new instance as a JavaObject, and throws a script
 * runtime exception when no constructor fits.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * The job of this type is to provide a constructor interface around a
 * java object. The idea is that the interfaces of the java object can
 * be used to build new objects.
 * 
 */
class ConstructableJavaObject extends JavaObject implements ESConstructorInterface, IDInterface {

	protected String name = "";

	public ConstructableJavaObject( Object o, String name) {
		super(o);
		this.name = name;
		return;
	}

    @Override
	public void accept(ESRunObjectVisitorInterface visitor) {
        visitor.visitESRunObject(this);
	}

	@Override
	public ESRunObject construct( ESRunObject args[], ContextInterface cx) {
		ESRunObject theResult = null;

		Class cl;
		// A wrapped Class is used directly, and any other object contributes its runtime class.
		if (obj instanceof Class) {
			cl = (Class) obj;
		} else {
 			cl = obj.getClass();
		}

		Constructor[] ems = cl.getConstructors();

		Vector allmatches = new Vector();
		for (int i = 0; i < ems.length; i++) {
			Class[] pts = ems[i].getParameterTypes();
			if (pts.length == args.length) {
				/*
				 * we have a method with the correct number of parameters,
				 * see if we can construct the parameter sequence.
				 */
				try {
					// A ConversionException from any argument drops this constructor from the
					// candidates.
					allmatches.addElement(new ConstructorDescriptor(ems[i], args, pts));
				} catch (ConversionException ce){
				}
			}
		}

		ConstructorDescriptor bestmatch = null;
		float bestmatchlevel = 0;
		int WEs = allmatches.size();
		if (WEs > 0) {
			bestmatch = (ConstructorDescriptor) allmatches.elementAt(0);
			bestmatchlevel = bestmatch.getMatchLevel();
			// Only a strictly higher level replaces the best, so ties keep the earliest candidate
			// in getConstructors order; with levels 0.5, 0.8, 0.8 the second wins.
			for (int i = 1; i < WEs; i++) {
				ConstructorDescriptor E = (ConstructorDescriptor) allmatches.elementAt(i);
				float this_match_level = E.getMatchLevel();
				if (this_match_level > bestmatchlevel) {
					bestmatch = E;
					bestmatchlevel = this_match_level;
				}
			}
			theResult = bestmatch.construct(cx);
		}

		// Reached with null when no candidate matched, for example two arguments against
		// constructors taking one and three parameters.
		if (theResult == null) {
			throw cx.newRuntimeException("No suitable constructor found.");
		}
		return theResult;
	}

	@Override
	public String getName(ContextInterface cx){
		return name;
	}

	class ConstructorDescriptor {

		Constructor cons;

		ParameterCollection PC;
		
		public ConstructorDescriptor( Constructor cons, ESRunObject[] args, Class[] pts)
				throws ConversionException {
			this.cons = cons;
			buildParameterCollection(pts, args);
		}

		public void buildParameterCollection( Class[] pts, ESRunObject[] args)
				throws ConversionException {
			PC = new ParameterCollection();
			// Indexing pts by argument position is valid because candidates have exactly
			// args.length parameters.
			for (int i = 0; i < args.length; i++) {
				PC.addParameter(getEStoJavaConvertor(args[i], pts[i]));
			}
		}

		public ESRunObject construct(ContextInterface cx) {
			ESRunObject alpha = null;
			try {
				alpha = new JavaObject(cons.newInstance(PC.getConvertedParams()));
				if (cx instanceof AugmentedPropertyInterface) {
					((JavaObject)alpha).setAugmentedFinder((AugmentedPropertyInterface) cx);
				}
			} catch (Exception e) {
				String estring = null;
				// For an exception thrown inside the constructor, the underlying cause's message
				// is reported instead of the reflection wrapper's.
				if (e instanceof InvocationTargetException) {
					estring = ((InvocationTargetException) e).
						getTargetException().getMessage();
				} else {
					estring = e.getMessage();
				}
				throw cx.newRuntimeException(
						"Exception creating class" +
						cons +
						", " +
						estring);
			}
			return alpha;
		}

		public float getMatchLevel() {
			return PC.getMatchLevel();
		}
	}

}
