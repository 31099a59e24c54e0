package com.jalleria.concerto.xa;

import static org.junit.Assert.*;

import com.jalleria.concerto.xa.objectmodel.reality.RealityObject;
import com.jalleria.stubs.reality.RealityServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.dradera.BusServer;
import stubs.dradera.CtgServer;

/** Pages calling Reality subroutines, bus Tasks and CTGTasks against the stand-ins. */
public class ConnectorPagesTest extends ScriptPages {
	static RealityServer reality;
	static BusServer bus;
	static CtgServer ctg;

	@BeforeClass
	public static void start() throws Exception {
		// The page's Reality constructor gives no port, so this server takes fixed port 1203 while
		// the others take any free port.
		reality = new RealityServer(1203);
		(bus = new BusServer(0)).start();
		(ctg = new CtgServer(0)).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Pooled Reality connections are closed while the server still listens.
		RealityObject.ClosePool();
		reality.close();
		bus.close();
		ctg.close();
	}

	@Test
	public void realitySubroutine() throws Exception {
		// ADD returns true and writes its sum back into its second argument: a stays 2, b goes
		// from '40' to 42. An unknown subroutine returns false and leaves its message in r.error.
		assertEquals("true 2 42|false NOSUCH not on file received in execute.", run(context(),
				"var r = new Reality('127.0.0.1', 'db', 'USER,pw', 'ACC'); var a = 2, b = '40';"
				+ "write(r.ADD(a, b) + ' ' + a + ' ' + b + '|' + r.NOSUCH('x') + ' ' + r.error);"));
	}

	@Test
	public void busTask() throws Exception {
		// The null line goes out as an empty field (X,,Z) but is left out of the first report
		// (2:X,Z). A failed Task returns false with its status in f.error.
		assertEquals("true ABC X,,Z|2:X,Z;1:ABC;false Execute error - Exception running Task: Error During Execution: Task status shows task failed, status=9:0:1", run(context(),
				"var t = new Task('UPPER', '127.0.0.1', '01', 'OP', 'op', 'SYS', 'pw', 'TEST', '" + bus.getPort() + "');"
				+ "t.parameters.TEXT = 'abc'; t.parameters.LINES = new Array('x', null, 'z');"
				+ "write(t.execute() + ' ' + t.parameters.TEXT + ' ' + t.parameters.LINES + '|');"
				+ "while (t.nextReport()) write(t.reportOutput.length + ':' + t.reportOutput + ';');"
				+ "var f = new Task('FAIL', '127.0.0.1', '01', 'OP', 'op', 'SYS', 'pw', 'TEST', '" + bus.getPort() + "');"
				+ "f.parameters.REASON = 'no stock'; write(f.execute() + ' ' + f.error);"));
	}

	@Test
	public void ctgTask() throws Exception {
		assertEquals("true ABC|2:X,Y;1:ABC;false Execute error - Exception running Task: Error During Execution: Task NOPE refused: unknown task", run(context(),
				"var t = new CTGTask('UPPER', '127.0.0.1', '01', 'OP', 'op', 'SYS', 'pw', 'CICS1', '" + ctg.getPort() + "', 'DRKERNEL', 'KRN1');"
				+ "t.parameters.TEXT = 'abc'; t.parameters.LINES = new Array('x', 'y');"
				+ "write(t.execute() + ' ' + t.parameters.TEXT + '|');"
				+ "while (t.nextReport()) write(t.reportOutput.length + ':' + t.reportOutput + ';');"
				+ "var f = new CTGTask('NOPE', '127.0.0.1', '01', 'OP', 'op', 'SYS', 'pw', 'CICS1', '" + ctg.getPort() + "', 'DRKERNEL', 'KRN1');"
				+ "write(f.execute() + ' ' + f.error);"));
	}
}
