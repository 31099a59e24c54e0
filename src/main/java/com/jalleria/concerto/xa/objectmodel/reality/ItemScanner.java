/*
 * Splits a byte array into nested segments and reports them to an ItemScanInterface listener. scan
 * walks the bytes once and cuts a segment at each of the three delimiter bytes. It hands each
 * segment to the inner States machine. States remembers the nesting level of the previous
 * delimiter and issues the Start, content and End callbacks that open or close levels. Each scan
 * uses a fresh States, so one scanner can run several scans.
 */
package com.jalleria.concerto.xa.objectmodel.reality;

public class ItemScanner {

	ItemScanInterface listener;

	public ItemScanner( ItemScanInterface listener ) {
		this.listener = listener;
	}

	/**
	 * Each delimiter reports the bytes since the previous cut as (from, length), and the bytes
	 * after the last delimiter go to end. For the bytes a, VM, b, AM, c the calls are VM(0,1),
	 * AM(2,1), then end(4,1). An empty array gives only start and end(0,0).
	 */
	public void scan( byte source[] ) {
		int from = 0,
			offset = 0,
			end = source.length;
		States states = new States( listener );

		states.start();

		while ( offset < end ) {
			switch( source[offset] ) {
				case ItemScanInterface.AM:
					states.AM( source, from, offset - from );
					from = offset + 1;
					break;
				case ItemScanInterface.VM:
					states.VM( source, from, offset - from );
					from = offset + 1;
					break;
				case ItemScanInterface.SVM:
					states.SVM( source, from, offset - from );
					from = offset + 1;
					break;
			}
			offset++;
		}
		states.end( source, from, offset - from );
	}

	/**
	 * currentState is the kind of the last delimiter seen, or BASE before any. Each incoming
	 * segment is closed at that level, then the state moves to the new delimiter's level.
	 */
	class States {

		private static final int BASE      = 0;
		private static final int ATTRIBUTE = 1;
		private static final int VALUE     = 2;
		private static final int SUBVALUE  = 3;

		ItemScanInterface listener;
		int currentState;

		public States( ItemScanInterface l ) {
			listener = l;
			currentState = BASE;
		}

		/**
		 * An AM closes any value and subvalue that were open before it ends the attribute, so the
		 * End calls run innermost first.
		 */
		public void AM( byte[] source, int from, int length ) {
			switch( currentState ) {
				case ATTRIBUTE:
				case BASE:
					listener.AMStart();
					listener.AM( source, from, length );
					listener.AMEnd();
					break;
				case VALUE:
					listener.VMStart();
					listener.VM( source, from, length );
					listener.VMEnd();
					listener.AMEnd();
					break;
				case SUBVALUE:
					listener.SVMStart();
					listener.SVM( source, from, length );
					listener.SVMEnd();
					listener.VMEnd();
					listener.AMEnd();
					break;
			}
			currentState = ATTRIBUTE;
		}

		/**
		 * The cases fall through so that from BASE or ATTRIBUTE a new attribute and a new value
		 * are opened before the subvalue, from VALUE only a new value is opened, and from SUBVALUE
		 * nothing is opened.
		 */
		public void SVM( byte[] source, int from, int length ) {
			switch( currentState ) {
				case ATTRIBUTE:
				case BASE:
					listener.AMStart();
				case VALUE:
					listener.VMStart();
				case SUBVALUE:
					listener.SVMStart();
					listener.SVM( source, from, length );
					listener.SVMEnd();
					break;
			}
			currentState = SUBVALUE;
		}

		/**
		 * From SUBVALUE the pending segment is the last subvalue, so the value that holds it is
		 * ended as well. From the lower states the cases fall through and open whatever the value
		 * needs.
		 */
		public void VM( byte[] source, int from, int length ) {
			switch( currentState ) {
				case BASE:
				case ATTRIBUTE:
					listener.AMStart();
				case VALUE:
					listener.VMStart();
					listener.VM( source, from, length );
					listener.VMEnd();
					break;
				case SUBVALUE:
					listener.SVMStart();
					listener.SVM( source, from, length );
					listener.SVMEnd();
					listener.VMEnd();
					break;
			}
			currentState = VALUE;
		}

		/**
		 * Reports the final segment at the current level, closes every open level and ends the
		 * record. Only a record without any delimiter reaches base.
		 */
		public void end( byte[] source, int from, int length ) {
			switch( currentState ) {
				case BASE:
					listener.base( source, from, length );
					listener.baseEnd();
					break;
				case ATTRIBUTE:
					listener.AMStart();
					listener.AM( source, from, length );
					listener.AMEnd();
					listener.baseEnd();
					break;
				case VALUE:
					listener.VMStart();
					listener.VM( source, from, length );
					listener.VMEnd();
					listener.AMEnd();
					listener.baseEnd();
					break;
				case SUBVALUE:
					listener.SVMStart();
					listener.SVM( source, from, length );
					listener.SVMEnd();
					listener.VMEnd();
					listener.AMEnd();
					listener.baseEnd();
					break;
			}
			currentState = BASE;
		}

		public void start() {
			listener.baseStart();
		}
	}
}
