package com.jalleria.concerto.xa.objectmodel.project;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

import java.util.IdentityHashMap;

/**
 * Prototype of objects shared between requests (ObjectFile, project):
 * lock([ms]) takes the object for the calling context, waiting at most ms
 * (for ever if none), and returns whether it got it; unlock() releases it.
 * Locks are reentrant and are released when the context is reset.
 */
public class LockingPrototype extends ESPrototype {

	public static final String ClassName = "Locking";

	/**
	 * Keyed by identity, so distinct but equal objects lock separately. This map's monitor guards
	 * every Lock and is what waiters wait on.
	 */
	protected static IdentityHashMap locks = new IdentityHashMap();

	static class Lock implements ResourceFreeInterface {
		Object object;
		ContextInterface owner;
		int count;

		/**
		 * Callers hold the locks monitor. notifyAll wakes every waiter so each one checks the map
		 * again.
		 */
		void release() {
			owner = null;
			locks.remove(object);
			locks.notifyAll();
		}

		/**
		 * Called when the context is reset. It releases the lock whatever its count.
		 */
		public void freeResources() {
			synchronized (locks) {
				if (owner != null) release();
			}
		}
	}

	public LockingPrototype(ContextInterface ci) {
		super(ClassName, ci.getPrototype("Object"), ci);
	}

	public static boolean Lock(Object o, ContextInterface ci, long ms) {
		// The end time matters only when ms > 0. Zero or a negative value waits for ever.
		long end = System.currentTimeMillis() + ms;
		synchronized (locks) {
			Lock l;
			// The loop also ends when the calling context already owns the lock, which makes the
			// lock reentrant.
			while ((l = (Lock) locks.get(o)) != null && l.owner != ci) {
				long wait = end - System.currentTimeMillis();
				if (ms > 0 && wait <= 0) return false;
				try {
					locks.wait(ms > 0 ? wait : 0);
				} catch (InterruptedException e) {
					// An interrupt ends the wait with false, and wait clears the interrupt flag.
					return false;
				}
			}
			if (l == null) {
				l = new Lock();
				l.object = o;
				l.owner = ci;
				locks.put(o, l);
				// Registering the lock with the context lets a reset free it even if unlock is
				// never called.
				ci.addResourceUser(l);
			}
			l.count++;
			return true;
		}
	}

	public static boolean Unlock(Object o, ContextInterface ci) {
		synchronized (locks) {
			Lock l = (Lock) locks.get(o);
			// Returns false when the object is unlocked or held by another context.
			if (l == null || l.owner != ci) return false;
			if (--l.count == 0) {
				l.release();
				// Only the last unlock releases the lock and unregisters it from the context.
				ci.removeResourceUser(l);
			}
			return true;
		}
	}

	protected void scriptFunctions() {
		putBuiltIn("lock", new ESBuiltinFunctionObject(1) {
			public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
				// With no argument, ms is 0 and the call waits until the lock is free.
				long ms = args.length > 0 && args[0] != null ? (long) LockingPrototype.this.toNumber(args[0]) : 0;
				return ci.newBooleanPrimitive(Lock(esThis, ci, ms));
			}
		});
		putBuiltIn("unlock", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
				return ci.newBooleanPrimitive(Unlock(esThis, ci));
			}
		});
	}
}
