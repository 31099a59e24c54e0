package com.jalleria.concerto.debug;

/**
 * A thread whose sole purpose in life is to wait until the
 * debug session has a debug process, and then resume its execution.
 */

class WaitForPageToBeHitThread extends Thread {
	ConcertoDebugSession dbgSession = null;
	private boolean abort = false;

	public WaitForPageToBeHitThread(ConcertoDebugSession dbgSession) {
		this.dbgSession = dbgSession;
		setName("Waiting for pagehit");
	}

	public void abort() {
		abort = true;
	}

	public void run() {
		// Polls every 100 ms; interrupts are swallowed, so only abort() or a debug process ends
		// the wait.
		while (dbgSession.getDebugProcess() == null && !abort) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException ignore) {
			}
		}

		// An abort wins even if a process has appeared.
		if (abort) return;

		if (dbgSession.getDebugProcess() != null) {
			dbgSession.getDebugProcess().resumeExecution();
		}
	}
}
