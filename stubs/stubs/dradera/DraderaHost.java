package stubs.dradera;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the DRADERA stand-ins (the bus server and the CICS gateway with its region): a listener on
 * 127.0.0.1 serving each connection in a thread, and the DRADERA tasks they run, computed from the inputs.
 * UPPER: each input upper-cased as output, one report per input. SUM: TOTAL of all numbers, one report.
 * FAIL: fails with REASON. TK_Z_TASKREP, TK_Z_TASKDESC, TK_Z_TASKPARS_WITH_DETS: the task list, a task's
 * description and its parameter rows (name,I|O|B,type,length,occurs,description). Other names are refused.
 */
public abstract class DraderaHost extends Thread {
  static final String[][] TASKS = {
    {"UPPER", "Upper-cases each input with one report per input", "TEXT,B,A,40,,Text", "LINES,B,A,40,10,Lines"},
    {"SUM", "Adds the numbers N", "N,I,N,12,20,Numbers to add", "TOTAL,O,N,12,,Sum of N"},
    {"FAIL", "Fails with REASON", "REASON,I,A,40,,Why it fails"}};
  final ServerSocket server;

  protected DraderaHost(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    setDaemon(true);
  }

  public int getPort() {
    return server.getLocalPort();
  }

  public void close() throws IOException {
    server.close();
  }

  public void run() {
    try {
      while (true) {
        final Socket s = server.accept();
        new Thread() {
          public void run() {
            try {
              serve(s);
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              s.close();
            } catch (IOException e) {
            }
          }
        }.start();
      }
    } catch (IOException e) {
    }
  }

  abstract void serve(Socket s) throws Exception;

  /** Runs a task: fills outputs and reports (Vectors of String lines); returns null or the error. */
  static String runTask(String task, Hashtable in, Hashtable out, Vector reports) {
    Object[] names = in.keySet().toArray();
    Arrays.sort(names);
    Vector lines = new Vector();
    String[] def = find((String) in.get("TASK_NAME"));
    if (task.equals("UPPER")) {
      for (int i = 0; i < names.length; i++) {
        Object v = in.get(names[i]);
        String[] a = v instanceof String ? new String[] {(String) v} : (String[]) ((String[]) v).clone();
        Vector r = new Vector();
        for (int j = 0; j < a.length; j++)
          if (a[j] != null)
            r.addElement(a[j] = a[j].toUpperCase());
        out.put(names[i], v instanceof String ? (Object) a[0] : a);
        reports.addElement(r);
      }
      return null;
    } else if (task.equals("SUM")) {
      BigDecimal total = new BigDecimal(0);
      for (int i = 0; i < names.length; i++) {
        Object v = in.get(names[i]);
        String[] a = v instanceof String ? new String[] {(String) v} : (String[]) v;
        for (int j = 0; j < a.length; j++)
          if (a[j] != null) {
            total = total.add(new BigDecimal(a[j].trim()));
            lines.addElement(names[i] + "=" + a[j]);
          }
      }
      lines.addElement("TOTAL=" + total.toPlainString());
      out.put("TOTAL", total.toPlainString());
    } else if (task.equals("FAIL")) {
      return "Task FAIL failed: " + in.get("REASON");
    } else if (task.equals("TK_Z_TASKREP")) {
      for (int i = 0; i < TASKS.length; i++)
        lines.addElement(TASKS[i][0] + "," + TASKS[i][1]);
    } else if (task.equals("TK_Z_TASKDESC") && def != null) {
      lines.addElement(def[1]);
    } else if (task.equals("TK_Z_TASKPARS_WITH_DETS") && def != null) {
      for (int i = 2; i < def.length; i++)
        lines.addElement(def[i]);
    } else {
      return "Task " + task + " refused: unknown task";
    }
    reports.addElement(lines);
    return null;
  }

  static String[] find(String name) {
    for (int i = 0; i < TASKS.length; i++)
      if (TASKS[i][0].equals(name))
        return TASKS[i];
    return null;
  }
}
