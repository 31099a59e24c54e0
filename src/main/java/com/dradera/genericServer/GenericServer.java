package com.dradera.genericServer;

import com.dradera.threadpool.Job;
import com.dradera.threadpool.OneShotBureau;
import com.dradera.threadpool.OneShotWorker;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP server: each connection allowed is handed as a Job to a clone of the handler master.
 */
public class GenericServer implements Runnable {
	protected ServerSocket serverSocket;
	protected OneShotWorker handlerMaster;
	protected OneShotBureau bureau;

	public GenericServer(int port, OneShotWorker handlerMaster, OneShotBureau bureau) throws IOException {
		// Binds now, so a busy port fails here. Port 0 picks a free port, which getPort reports.
		serverSocket = new ServerSocket(port);
		this.handlerMaster = handlerMaster;
		this.bureau = bureau;
	}

	/**
	 * @return whether the client on this socket may be served
	 */
	protected boolean allowConnection(Socket socket) {
		// Override to refuse clients. run closes a refused socket.
		return true;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Start accepting connections
	 */
	public void start() {
		Thread acceptor = new Thread(this, "Server on port " + getPort());
		// Runs as a daemon thread, so the acceptor does not keep the JVM alive.
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		// stop() closes the socket. accept then fails and this check ends the loop.
		while (!serverSocket.isClosed()) {
			Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				continue;
			}
			try {
				if (allowConnection(socket)) {
					bureau.dispatch(handlerMaster, new Job(socket));
					// The job now owns the socket. run closes it only when it is refused or
					// dispatch throws.
					continue;
				}
			} catch (RuntimeException e) {
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
