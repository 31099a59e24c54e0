/*
 * Script constructor for Reality objects that also exposes two helpers, toArray and fromArray, for
 * converting between a delimited record string and nested script arrays. toArray converts the
 * string to bytes and runs it through ItemScanner, and the inner ToArray listener builds arrays of
 * attributes, values and subvalues. fromArray walks nested arrays and joins their items with char
 * 254, 253 or 252 according to depth. Calling the constructor as a plain function builds a
 * RealityObject, just as construct does.
 */
package com.jalleria.concerto.xa.objectmodel.reality;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

public class RealityConstructor extends ESConstructor {

	public final static int ConstructorLength = 4;
	public final static String ClassName     = "Reality";
	public final static String TO_ARRAY      = "toArray";
	public final static String FROM_ARRAY    = "fromArray";

	/**
	 * Both hold null until scriptFunctions has run, since that is the only place they are
	 * assigned.
	 */
	protected ESBuiltinFunctionObject toArray;
	protected ESBuiltinFunctionObject fromArray;

	public RealityConstructor( ContextInterface lcontext ) {
		super( ClassName, ConstructorLength,
			lcontext.getPrototype( "Object" ),
			lcontext );
	}

	public ESRunObject call( ESRunObject[] plist, ContextInterface flc ) {
		return construct( plist, flc );
	}

	public ESRunObject construct( ESRunObject[] plist, ContextInterface flc ) {
		return new RealityObject( getEsPrototype(), plist, flc );
	}

	/**
	 * The two helper names are checked before the inherited lookup, so they shadow any property
	 * with the same name.
	 */
	public ESRunObject get( String i ) throws NoSuchFieldException {
		if ( i.equals( TO_ARRAY ) ) {
			return toArray;
		} else if( i.equals( FROM_ARRAY ) ) {
			return fromArray;
		}
		return super.get( i );
	}

	public void scriptFunctions() {
		toArray   = new ToArrayFunction( this, 1 );
		fromArray = new FromArrayFunction( this, 1 );
	}

	static class FromArrayFunction extends ESBuiltinFunctionObject {

		private final RealityConstructor realityConstructor;

		public FromArrayFunction(RealityConstructor realityConstructor, int length) {
			super( length );
			this.realityConstructor = realityConstructor;
		}

		/**
		 * Appends the items of one array joined by the depth char, and recurses with depth one
		 * lower for nested arrays: 254 at the top, 253 one level in, 252 one level further. An
		 * array nested deeper than 252 adds nothing, though its parent still writes a separator
		 * for it. For [["a","b"],"c"] the result is a, 253, b, 254, c.
		 */
		private void arrayWalk( StringBuffer asb, ESArrayAccessInterface eais, char depth ) {
			if ( depth < ItemScanInterface.SVM_CHAR ) {
				return;
			}

			int	size = eais.getLength();
			char subDepth = (char) (depth - 1);

			for (int i = 0; i < size; i++) {
				try {
					// An element that throws NoSuchFieldException is skipped but still gets its
					// separator, so later items keep their positions.
					ESRunObject sub = eais.get(i);
					if (sub instanceof ESArrayAccessInterface) {
						arrayWalk( asb, (ESArrayAccessInterface) sub, subDepth );
					} else {
						asb.append( ((ESObjectValueInterface) sub).stringValue());
					}
				} catch (NoSuchFieldException e) {
					// Ignore
				}
				// Growing the buffer by one and setting the last char adds the separator, just as
				// an append would.
				int   length = asb.length();
				asb.setLength( length + 1 );
				asb.setCharAt( length, depth );
			}
			int   length = asb.length();
			// Every item ended with a separator, so the last one is dropped. An empty array leaves
			// the buffer untouched, so the separator its parent writes after it stays.
			if ( size > 0 && length > 0 ) { asb.setLength( length - 1 ); }
		}


		/**
		 * Any first argument other than an array yields an empty string.
		 */
		public ESRunObject call( ESRunObject[] plist, ContextInterface flc ) {
			final StringBuffer sb = new StringBuffer();
			if ( plist.length > 0 && plist[0] instanceof ESArrayAccessInterface ) {
				final ESArrayAccessInterface eai = (ESArrayAccessInterface) plist[0];
				final char c = ItemScanInterface.AM_CHAR;

				arrayWalk( sb, eai, c );
			}
			return flc.newStringPrimitive( sb.toString() );
		}
	}

	static class ToArrayFunction extends ESBuiltinFunctionObject {

		private final RealityConstructor realityConstructor;

		public ToArrayFunction(RealityConstructor realityConstructor, int length) {
			super( length );
			this.realityConstructor = realityConstructor;
		}

		/**
		 * The result is always an array, and it stays empty when no argument is given. The first
		 * argument is read as a string and each char is cut to its low byte, so chars 254, 253 and
		 * 252 become the delimiter bytes.
		 */
		public ESRunObject call( ESRunObject[] plist, ContextInterface flc ) {
			final ESArrayAccessInterface eai = flc.newArray( 0 );

			if ( plist.length > 0 ) {
				ToArray ta = new ToArray( eai, flc );
				ItemScanner is = new ItemScanner( ta );

				byte[] data = RealityObject.StringToBytes( ((ESObjectValueInterface) plist[0]).stringValue());

				is.scan( data );
			}
			return eai;
		}

		/**
		 * Builds the nested arrays from the scanner callbacks. attributes is the outer array,
		 * values is the array of the current attribute and subvalues is the array of the current
		 * value. The three indexes give the next slot at each level and are reset when an
		 * enclosing level ends. For a, 253, b, 254, c the result is [["a","b"],"c"].
		 */
		class ToArray implements ItemScanInterface {

			protected ESRunObject var;
			protected ESArrayAccessInterface attributes;
			protected ESArrayAccessInterface values;
			protected ESArrayAccessInterface subvalues;
			protected int attributeIndex;
			protected int valueIndex;
			protected int subvalueIndex;
			protected ContextInterface context;

			public ToArray( ESArrayAccessInterface eai, ContextInterface flc ) {
				super();
				this.attributes = eai;
				this.context = flc;
			}

			public void AM(byte[] source, int from, int length) {
				attributes.put( attributeIndex, context.newStringPrimitive( RealityObject.BytesToString( source, from, length) ));
			}

			public void AMEnd() {
				attributeIndex++;
				valueIndex = 0;
				subvalueIndex = 0;
			}

			public void AMStart() {
			}

			public void SVM(byte[] source, int from, int length) {
				subvalues.put( subvalueIndex, context.newStringPrimitive( RealityObject.BytesToString( source, from, length) ));
			}

			public void SVMEnd() {
				subvalueIndex++;
			}

			/**
			 * A new subvalue array is made only for the first subvalue of a value, and it is
			 * stored in that value's slot.
			 */
			public void SVMStart() {
				if ( subvalueIndex == 0 ) {
					subvalues = context.newArray( 0 );
					values.put( valueIndex, subvalues );
				}
			}

			public void VM(byte[] source, int from, int length) {
				values.put( valueIndex, context.newStringPrimitive( RealityObject.BytesToString( source, from, length) ));
			}

			public void VMEnd() {
				valueIndex++;
				subvalueIndex = 0;
			}

			/**
			 * In the same way, a value array is made only for the first value of an attribute and
			 * is put in the attribute's slot.
			 */
			public void VMStart() {
				if ( valueIndex == 0 ) {
					values = context.newArray( 0 );
					attributes.put( attributeIndex, values );
				}
			}

			/**
			 * Reached only when the record has no delimiter, so the whole string lands in slot 0.
			 */
			public void base(byte[] source, int from, int length) {
				attributes.put( attributeIndex, context.newStringPrimitive( RealityObject.BytesToString( source, from, length) ));
			}

			public void baseEnd() {
			}

			public void baseStart() {
			}
		}
	}
}
