package com.jalleria.concerto.utils.resourcePool;

/**
 * A pooled object lent to one user until finished() or destroy().
 */
public class Resource {

	protected Pool pool;
	protected String key;
	protected ResourceCreatorInterface creator;
	protected Object object;

	Resource(Pool pool, String key, ResourceCreatorInterface creator, Object object) {
		this.pool = pool;
		this.key = key;
		this.creator = creator;
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Destroys the object; it never goes back to the pool.
	 */
	public synchronized void destroy() {
		// Null after release or destroy, so repeated calls have no effect.
		if (object != null) {
			creator.destroy(object);
			object = null;
		}
	}

	/**
	 * Hands the object back to the pool.
	 */
	public synchronized void finished() {
		if (object != null) {
			// release sets object to null, so only the first call returns it.
			pool.release(this);
		}
	}
}
