package com.jalleria.concerto.xa;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.jalleria.concerto.xa.objectmodel.database.DatabaseObject;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** Database objects on the PostgreSQL and MariaDB servers of this machine. */
@RunWith(Parameterized.class)
public class DatabaseTest extends ScriptPages {

	/**
	 * Each row gives a URL, a user with an empty password, and script variables naming the column
	 * types and session functions that differ between the two servers, so one script serves both.
	 */
	@Parameters(name = "{0}")
	public static Object[][] servers() {
		return new Object[][] {
			{"jdbc:postgresql://127.0.0.1:5432/test", "postgres", "var BIN = 'bytea', TS = 'timestamp', PID = 'pg_backend_pid()', KILL = 'select pg_terminate_backend(', END = ')';"},
			{"jdbc:mariadb://127.0.0.1:3306/test", "root", "var BIN = 'blob', TS = 'datetime', PID = 'connection_id()', KILL = 'kill ', END = '';"}};
	}

	@Parameter(0)
	public String url;
	@Parameter(1)
	public String user;
	@Parameter(2)
	public String types;

	/**
	 * A new table name per test instance keeps runs on the same server apart.
	 */
	String table = "t" + System.nanoTime();

	/**
	 * Drops the table even when the script stopped before its own drop. "if exists" is needed
	 * because the script has usually dropped it already.
	 */
	@After
	public void drop() throws Exception {
		Connection k = DriverManager.getConnection(url, user, "");
		k.createStatement().execute("drop table if exists " + table);
		k.close();
	}

	/**
	 * Every "TBL" in the script, strings included, becomes the table name.
	 */
	String page(String script) {
		return (types + "function db() { return new Database('" + url + "', '" + user + "', ''); } var d = db(); function pid(x) { var c = x.cursor('select ' + PID + ' as p'); c.next(); return c.p + ''; }"
			+ script + "d.execute('drop table TBL'); d.close();").replace("TBL", table);
	}

	@Test
	public void tableCursorTransactions() throws Exception {
		file("c.txt", "chars");
		// The script kills d's own session and then expects its next insert to succeed. These
		// texts mark the errors that allow that retry. The list is static and stays set for later
		// tests.
		DatabaseObject.setDBRetryExceptionsList(new ArrayList(Arrays.asList("terminating connection", "socket error")));
		String out = run(context(), page(
			"d.execute('create table TBL (id int, s varchar(20), x double precision, f real, n decimal(10,2), b boolean, l bigint, bin ' + BIN + ', dt date, ts ' + TS + ', txt text)');"
			+ "d.execute(\"insert into TBL (id, s) values (1, 'one')\");"
			+ "var p = d.preparedStatement('insert into TBL values (?,?,?,?,?,?,?,?,?,?,?)');"
			+ "p.setInt(1, 2); p.setString(2, 'two'); p.setDouble(3, 1.5); p.setFloat(4, 2.25); p.setBigDecimal(5, 3.75); p.setBoolean(6, true);"
			+ "p.setLong(7, 1e12); p.setBytes(8, 'abc'); p.setDate(9, new Date(2020, 0, 2)); p.setTimestamp(10, new Date(2020, 0, 2, 3, 4, 5));"
			+ "p.setCharacterStream(11, 'c.txt'); write(p.execute() + ' ' + p.getUpdateCount() + '|'); p.close();"
			+ "p = d.preparedStatement('insert into TBL (id, bin) values (?, ?)'); p.setShort(1, 3); p.setBinaryStream(2, 'c.txt'); p.execute();"
			+ "p.clearParams(); p.setByte(1, 4); p.setBytes(2, 'xy'); p.execute();"
			+ "var c = d.cursor('select id, s, x, f, n, case when b then 1 end as b, l, octet_length(bin) as bl, dt, ts, txt from TBL order by id');"
			+ "write(c.columnCount() + ' ' + c.columnName(1) + ' ' + c.getMetaData().getColumnTypeName(2).toLowerCase() + '|');"
			+ "c.moveTo(1); for (var i = 0; i < 11; i++) write(c[i] + ','); c.next(); write(c.id + c.bl + '|'); c.close();"
			+ "c = d.cursor('select id from TBL order by id'); c.setRange(2, 5); while (c.next()) write(c.id); "
			+ "p = d.preparedStatement('select s from TBL where id = ?'); p.setInt(1, 2); p.execute(); c = p.getCursor(); c.next(); write('|' + c.s + '|');"
			+ "d.beginTransaction(); d.execute('insert into TBL (id) values (5)'); d.rollBack(); d.endTransaction();"
			+ "d.beginTransaction(); d.execute('insert into TBL (id) values (6)'); d.endTransaction();"
			+ "write(d.execute('selec 1') + ' ' + (d.error.indexOf('syntax') >= 0) + '|');"
			+ "var o = new Object(); o.user = '" + user + "'; o.password = ''; var e = new Database('" + url + "', o, 5); e.execute(KILL + pid(d) + END); var ep = pid(e); e.close();"
			+ "write(d.execute('insert into TBL (id) values (7)') + ' ' + (pid(db()) == ep) + '|');"
			+ "c = d.cursor('select count(*) as n, max(id) as m from TBL'); c.next(); write(c.n + ' ' + c.m);"));
		// Worked: 5 is rolled back, so 1, 2, 3, 4, 6 and 7 remain, giving 6 rows and max 7. Row
		// 3's blob is the five bytes of c.txt, hence "35". setRange(2, 5) over ids 1 to 4 gives
		// "34". pid(db()) equals ep, so the new Database reuses the session e closed.
		assertEquals("false 1|11 s varchar|2,two,1.5,2.25,3.75,1,1000000000000,3,2020-01-02,2020-01-02 03:04:05,chars,35|34|two|false true|true true|6 7", out);
	}

	@Test
	public void largeObject() throws Exception {
		// Large objects by oid exist only on PostgreSQL.
		assumeTrue(url.contains("postgresql"));
		file("c.txt", "chars");
		XAContext c = context();
		assertEquals("5", run(c, page("d.execute('create table TBL (id int, o oid)'); d.beginTransaction();"
			+ "d.execute('insert into TBL values (1, ' + d.uploadLargeObject('" + root + "/c.txt') + ')');"
			+ "var c = d.cursor('select o from TBL'); c.next(); var b = c.o; write(b.length);"
			+ "d.execute('select lo_unlink(o) from TBL'); d.endTransaction();")));
		// The script's variable b is read back from the context after the page ends.
		InputStream is = ((ByteOutputInterface) c.get("b")).getByteStream();
		assertEquals("chars", new String(is.readAllBytes(), "UTF-8"));
	}

	/**
	 * Port 1 takes no connection, so the Database there must return false, and the timeout bounds
	 * that attempt. setRange(5, 2) starts past the only row and yields nothing.
	 */
	@Test(timeout = 20000)
	public void rangePastEndAndNoConnection() throws Exception {
		assertEquals("|false", run(context(), page("d.execute('create table TBL (id int)'); d.execute('insert into TBL values (1)');"
			+ "var c = d.cursor('select id from TBL'); c.setRange(5, 2); while (c.next()) write(c.id); c.close();"
			+ "write('|' + new Database('" + url.replaceFirst(":\\d+/", ":1/") + "', '" + user + "', '').execute('select 1'));")));
	}
}
