package com.jalleria.utils.general;

/**
 * A service to provide a simple incremental unique id. N.B. will service calls up to Int.MAX_VALUE and then overflow
 */
public class UniqueIdGenerationImpl implements UniqueIdGenerationInterface {
	protected int sessionId;

	public UniqueIdGenerationImpl() {
		super();
		this.sessionId = 1;
	}

	/**
	 * @return a unique session ID
	 */
	public synchronized int getSessionId() {
		// Starts at 1 and is unique per instance only; after Integer.MAX_VALUE the next value is
		// Integer.MIN_VALUE.
		return sessionId++;
	}
}
