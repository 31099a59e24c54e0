package com.jalleria.concerto.utils.resourcePool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps free resources by request key and creates new ones on demand.
 */
public class Pool {

	protected Hashtable free = new Hashtable();

	/**
	 * A free resource with an equal key is reused. Otherwise one is created outside the lock, so a
	 * slow create does not block other callers.
	 */
	public Resource getResource(ResourceRequestInterface request) throws Exception {
		String key = request.getKey();
		synchronized (this) {
			Vector v = (Vector) free.get(key);
			if (v != null && v.size() > 0) {
				Resource r = (Resource) v.remove(v.size() - 1);
				// A fresh handle is returned, so the caller's Resource is never the one stored in
				// the free list.
				return new Resource(this, key, r.creator, r.object);
			}
		}
		ResourceCreatorInterface rc = request.getResourceCreator();
		return new Resource(this, key, rc, rc.create());
	}

	synchronized void release(Resource r) {
		Vector v = (Vector) free.get(r.key);
		if (v == null) {
			free.put(r.key, v = new Vector());
		}
		v.addElement(new Resource(this, r.key, r.creator, r.object));
		// Emptying the caller's handle makes later finished or destroy calls on it do nothing.
		r.object = null;
	}

	/**
	 * Destroys every free resource.
	 */
	public synchronized void clear() {
		for (Enumeration e = free.elements(); e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			for (int i = 0; i < v.size(); i++) {
				((Resource) v.elementAt(i)).destroy();
			}
		}
		free.clear();
	}
}
