package com.jalleria.concerto.xa.objectmodel.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A pool of connections per URL and connection properties that grows as
 * connections are asked for.
 */
public class ExpandingJDBCConnectionFactory implements JDBCConnectionFactoryInterface {

	/** key -> Vector of free connections */
	protected Hashtable free = new Hashtable();

	/** connection -> {key, url, properties} */
	protected Hashtable made = new Hashtable();

	public Connection getConnection(String url, Properties properties) throws ConnectionException {
		return getConnection(url, properties, 0);
	}

	public Connection getConnection(String url, Properties properties, int timeout) throws ConnectionException {
		// The pool key is the URL joined to the text form of the properties, so only identical URL
		// and property text share connections.
		String key = url + properties;
		synchronized (this) {
			Vector v = (Vector) free.get(key);
			// Takes free connections from the end of the list, dropping any that are closed or
			// cannot be checked.
			while (v != null && v.size() > 0) {
				Connection c = (Connection) v.remove(v.size() - 1);
				try {
					if (!c.isClosed()) return c;
				} catch (SQLException e) {
				}
				made.remove(c);
			}
		}
		try {
			// setLoginTimeout is global to DriverManager and remains set for later calls; a zero
			// timeout does not reset it.
			if (timeout > 0) DriverManager.setLoginTimeout(timeout);
			Connection c = DriverManager.getConnection(url, properties);
			made.put(c, new Object[] {key, url, properties});
			return c;
		} catch (SQLException e) {
			throw new ConnectionException(e);
		}
	}

	public Connection getConnection(String url, String user, String password) throws ConnectionException {
		return getConnection(url, user, password, 0);
	}

	public Connection getConnection(String url, String user, String password, int timeout) throws ConnectionException {
		Properties p = new Properties();
		if (user != null) p.put("user", user);
		if (password != null) p.put("password", password);
		return getConnection(url, p, timeout);
	}

	public void returnConnection(Connection connection) {
		// Connections this factory did not make are ignored and never pooled.
		Object[] made = connection == null ? null : (Object[]) this.made.get(connection);
		if (made == null) return;
		try {
			if (connection.isClosed()) {
				this.made.remove(connection);
				return;
			}
			// Pooled connections always go back with auto-commit on.
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			// If the reset fails, a replacement is pooled instead. If none can be made, the
			// connection is dropped.
			if ((connection = rejuvenateConnection(connection)) == null) return;
		}
		synchronized (this) {
			Vector v = (Vector) free.get(made[0]);
			if (v == null) free.put(made[0], v = new Vector());
			v.addElement(connection);
		}
	}

	public Connection rejuvenateConnection(Connection connection) {
		// Close errors are ignored. An unknown connection is closed and null returned.
		Object[] made = (Object[]) this.made.remove(connection);
		try {
			connection.close();
		} catch (Exception e) {
		}
		if (made == null) return null;
		try {
			Connection c = DriverManager.getConnection((String) made[1], (Properties) made[2]);
			this.made.put(c, made);
			return c;
		} catch (SQLException e) {
			return null;
		}
	}
}
