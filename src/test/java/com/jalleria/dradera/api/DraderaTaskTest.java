package com.jalleria.dradera.api;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.dradera.BusServer;
import stubs.dradera.CtgServer;

/** DRADERA tasks through the API as the Task and CTGTask script objects and the DRADERA connector call it. */
public class DraderaTaskTest {
  static BusServer bus;
  static CtgServer ctg;

  @BeforeClass
  public static void start() throws Exception {
    bus = new BusServer(0);
    bus.start();
    ctg = new CtgServer(0);
    ctg.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    bus.close();
    ctg.close();
  }

  /**
   * Factories are chosen by class name. UTF8 carries é through and back upper-cased.
   */
  static DraderaTaskInterface busTask(String name, Hashtable in) throws Exception {
    Properties c = props("machine=127.0.0.1,port=" + bus.getPort() + ",env=TEST,encoding=UTF8,systemUserId=SYS,systemPassword=pw");
    DraderaConnectionInterface con = DraderaConnectionInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusConnectionInterfaceFactoryImpl").getConnection(c);
    DraderaTaskInterface ti = DraderaTaskInterfaceFactory.getInstance("com.jalleria.dradera.bus.DraderaBusTaskInterfaceFactoryImpl")
        .getTask(props("coDiv=01,operId=OP,operPassword=op,taskName=" + name));
    ti.setTimeoutMillis(20000);
    ti.setParameters(in);
    ti.setDelimiterSplit(false);
    ti.setGatherReportDataInstantly(true);
    ti.setDelimiter(',');
    con.execute(ti);
    return ti;
  }

  static DraderaTaskInterface ctgTask(String name, Hashtable in, boolean collect) throws Exception {
    DraderaConnectionInterface con = DraderaConnectionInterfaceFactory.getInstance("com.jalleria.dradera.mainframe.DraderaMainframeConnectionInterfaceFactoryImpl")
        .getConnection(props("machine=127.0.0.1,port=" + ctg.getPort()));
    DraderaTaskInterface ti = DraderaTaskInterfaceFactory.getInstance("com.jalleria.dradera.mainframe.DraderaMainframeTaskInterfaceFactoryImpl")
        .getTask(props("program=DRKERNEL,kernel=KRN1,region=CICS1,coDiv=01,operId=OP,operPassword=op,systemUserId=SYS,systemPassword=pw,taskName=" + name));
    ti.setTimeoutMillis(20000);
    ti.setParameters(in);
    ti.setGatherReportDataInstantly(collect);
    con.execute(ti);
    return ti;
  }

  /**
   * Pairs split at every comma and at the first '=', so values may hold '=' but never a comma.
   */
  static Properties props(String s) {
    Properties p = new Properties();
    String[] kv = s.split(",");
    for (int i = 0; i < kv.length; i++)
      p.setProperty(kv[i].substring(0, kv[i].indexOf('=')), kv[i].substring(kv[i].indexOf('=') + 1));
    return p;
  }

  static String reports(DraderaTaskInterface ti) throws Exception {
    StringBuffer b = new StringBuffer();
    while (ti.hasNextReport())
      b.append(ti.getNextReport()).append(';');
    return b.toString();
  }

  @Test
  public void busTaskReturnsResultsAndReports() throws Exception {
    Hashtable in = new Hashtable();
    in.put("TEXT", "héllo");
    // A null element comes back null in place but is left out of the report: [A, C].
    in.put("LINES", new String[] {"a", null, "c"});
    DraderaTaskInterface ti = busTask("UPPER", in);
    assertEquals("HÉLLO", ti.getParameters().get("TEXT"));
    assertEquals("[A, null, C]", Arrays.asList((String[]) ti.getParameters().get("LINES")).toString());
    assertEquals("[A, C];[HÉLLO];", reports(ti));
  }

  @Test
  public void failedBusTaskGivesStatus() throws Exception {
    Hashtable in = new Hashtable();
    in.put("REASON", "no stock");
    try {
      busTask("FAIL", in);
      fail();
    } catch (DraderaException e) {
      // The message carries the status the task ended with.
      assertEquals("Exception running Task: Error During Execution: Task status shows task failed, status=9:0:1", e.getMessage());
    }
  }

  @Test
  public void ctgTaskReportsSpanCycles() throws Exception {
    Hashtable in = new Hashtable();
    in.put("TEXT", "abc");
    in.put("LINES", new String[] {"x", "y"});
    // The results must be the same whether report data is gathered instantly or not.
    for (int i = 0; i < 2; i++) {
      DraderaTaskInterface ti = ctgTask("UPPER", in, i == 0);
      assertEquals("ABC", ti.getParameters().get("TEXT"));
      assertEquals("[X, Y];[ABC];", reports(ti));
    }
  }

  @Test
  public void refusedCtgTaskGivesError() throws Exception {
    try {
      ctgTask("NOPE", new Hashtable(), true);
      fail();
    } catch (DraderaException e) {
      assertEquals("Exception running Task: Error During Execution: Task NOPE refused: unknown task", e.getMessage());
    }
  }

  @Test
  public void busReportMayEndInEmptyLine() throws Exception {
    Hashtable in = new Hashtable();
    in.put("LINES", new String[] {"a", ""});
    // A trailing empty line stays as an empty element instead of being dropped.
    assertEquals("[A, ];", reports(busTask("UPPER", in)));
  }
}
