package com.jalleria.concerto.xa.objectmodel.database;

import java.sql.Connection;
import java.util.Properties;

/**
 * Where Database objects get their JDBC connections and give them back.
 */
public interface JDBCConnectionFactoryInterface {

	/**
	 * Like the timeout variant, with no login timeout.
	 */
	public Connection getConnection(String url, Properties properties) throws ConnectionException;

	/**
	 * @param timeout login timeout in seconds.
	 */
	public Connection getConnection(String url, Properties properties, int timeout) throws ConnectionException;

	public Connection getConnection(String url, String user, String password) throws ConnectionException;

	/**
	 * The user and password are the connection credentials; the timeout is in seconds.
	 */
	public Connection getConnection(String url, String user, String password, int timeout) throws ConnectionException;

	/**
	 * Gives a connection back for reuse once its user is finished with it.
	 */
	public void returnConnection(Connection connection);

	/**
	 * Replaces a failed connection by a new one made the same way; null if that fails.
	 */
	public Connection rejuvenateConnection(Connection connection);
}
