/*
 * Queue of objects shared between threads: write appends at the tail, unread pushes back at the
 * head, and read takes from the head, waiting on the monitor while empty until write or unread
 * notifies.
 */
package com.jalleria.util;

import java.util.Observable;
import java.util.Vector;

/**
 * Implements a Fifo queue
 */
public class Fifo extends Observable {
	protected Vector v;

	public Fifo(int s) {
		v = new Vector(s);
	}

	public Fifo() {
		this(16);
	}

	public synchronized void empty() {
		v.removeAllElements();
	}

	public boolean isEmpty() {
		v.size();
		return v.isEmpty();
	}

	public synchronized Object read() {
		if (v.size() == 0) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		Object o = v.elementAt(0);
		v.removeElementAt(0);
		return o;
	}

	public synchronized int size() {
		return v.size();
	}

	public synchronized void unread(Object o) {
		v.insertElementAt(o, 0);
		notify();
	}

	public synchronized void write(Object o) {
		v.addElement(o);
		notify();
	}

}
