package stubs.dradera;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stands in for the DRADERA bus server (the host TaskClient/BusSession talks to): logon, execute,
 * disconnect and cancel as BusSession frames them, [type u8][u16 n][n x (u16 length, bytes)], UTF-8.
 * A task's first report comes in-band, the others out-of-band over a second connection.
 * Task WAIT waits SECONDS seconds or until cancelled. Start: BusServer PORT.
 */
public class BusServer extends DraderaHost {
  private int sessions;

  public BusServer(int port) throws IOException {
    super(port);
  }

  public static void main(String[] args) throws IOException {
    BusServer s = new BusServer(Integer.parseInt(args[0]));
    System.out.println("DRADERA bus stand-in on 127.0.0.1:" + s.getPort());
    s.run();
  }

  void serve(Socket s) throws Exception {
    DataInputStream in = new DataInputStream(s.getInputStream());
    OutputStream out = s.getOutputStream();
    String session = Integer.toString(++sessions);
    byte[][] f;
    while ((f = read(in)) != null) {
      String req = strings(f[1], 1)[1];
      byte[] h3 = list(new Object[] {"1", req, session}, 3);
      byte[] h2 = list(new Object[] {"1", req}, 2);
      if (f[0][0] == 0) {
        out.write(msg(2, new Object[] {h3}));
      } else if (f[0][0] == 2) {
        out.write(msg(1, new Object[] {h2, "0", "0"}));
        return;
      } else if (f[0][0] == 1) {
        String task = new String(f[3], "UTF-8");
        String[] p = strings(f[4], 2);
        Hashtable inputs = new Hashtable();
        for (int i = 0; i < p.length; i += 2) {
          int k = p[i].indexOf('(');
          if (k < 0) {
            inputs.put(p[i], p[i + 1]);
            continue;
          }
          int n = Integer.parseInt(p[i].substring(k + 1, p[i].length() - 1));
          String[] a = (String[]) inputs.get(p[i].substring(0, k));
          if (a == null || a.length < n) {
            String[] b = new String[n];
            if (a != null)
              System.arraycopy(a, 0, b, 0, a.length);
            inputs.put(p[i].substring(0, k), a = b);
          }
          a[n - 1] = p[i + 1];
        }
        if (task.equals("WAIT")) {
          long end = System.currentTimeMillis() + 1000L * Integer.parseInt((String) inputs.get("SECONDS"));
          while (in.available() == 0 && System.currentTimeMillis() < end)
            Thread.sleep(20);
          if (in.available() > 0 && read(in)[0][0] == 3) {
            out.write(msg(1, new Object[] {h2, "-1", "cancelled"}));
            continue;
          }
        }
        Hashtable outputs = new Hashtable();
        Vector reports = new Vector();
        String error = task.equals("WAIT") ? null : runTask(task, inputs, outputs, reports);
        for (int r = 0; r < reports.size(); r++) {
          ByteArrayOutputStream body = new ByteArrayOutputStream();
          DataOutputStream d = new DataOutputStream(body);
          for (Enumeration e = ((Vector) reports.elementAt(r)).elements(); e.hasMoreElements();) {
            byte[] line = ((String) e.nextElement()).getBytes("UTF-8");
            d.write(new byte[] {1, 0});
            d.writeShort(line.length);
            d.write(line);
          }
          if (r == 0) {
            out.write(msg(6, new Object[] {h3, task + " report"}));
            out.write(msg(7, new Object[] {h3, body.toByteArray()}));
          } else {
            ServerSocket rs = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            out.write(msg(4, new Object[] {h3, list(new Object[] {"" + rs.getLocalPort(), "" + r}, 2)}));
            Socket c = rs.accept();
            c.getOutputStream().write(body.toByteArray());
            c.close();
            rs.close();
          }
        }
        Vector vars = new Vector();
        if (error != null) {
          vars.addElement("ERROR");
          vars.addElement(error);
        }
        for (Enumeration e = outputs.keys(); e.hasMoreElements();) {
          String k = (String) e.nextElement();
          Object v = outputs.get(k);
          if (v instanceof String) {
            vars.addElement(k);
            vars.addElement(v);
          } else
            for (int i = 0; i < ((String[]) v).length; i++)
              if (((String[]) v)[i] != null) {
                vars.addElement(k + "(" + (i + 1) + ")");
                vars.addElement(((String[]) v)[i]);
              }
        }
        out.write(msg(0, new Object[] {h3, error == null ? "0" : "9", "0", error == null ? "0" : "1", list(vars.toArray(), vars.size() / 2)}));
      }
    }
  }

  static byte[] msg(int type, Object[] fields) throws IOException {
    byte[] b = list(fields, fields.length);
    byte[] m = new byte[b.length + 1];
    m[0] = (byte) type;
    System.arraycopy(b, 0, m, 1, b.length);
    return m;
  }

  /** [u16 count][fields], each a String or byte[] after its u16 length. */
  static byte[] list(Object[] fields, int count) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(b);
    d.writeShort(count);
    for (int i = 0; i < fields.length; i++) {
      byte[] x = fields[i] instanceof String ? ((String) fields[i]).getBytes("UTF-8") : (byte[]) fields[i];
      d.writeShort(x.length);
      d.write(x);
    }
    return b.toByteArray();
  }

  /** A message: its type (as a one-byte field) and its fields; null at the end of the stream. */
  static byte[][] read(DataInputStream in) throws IOException {
    int type = in.read();
    if (type < 0)
      return null;
    byte[][] f = new byte[in.readUnsignedShort() + 1][];
    f[0] = new byte[] {(byte) type};
    for (int i = 1; i < f.length; i++)
      in.readFully(f[i] = new byte[in.readUnsignedShort()]);
    return f;
  }

  /** The strings of a block: u16 count, then count x per strings. */
  static String[] strings(byte[] b, int per) throws IOException {
    DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(b));
    String[] s = new String[in.readUnsignedShort() * per];
    for (int i = 0; i < s.length; i++) {
      byte[] x = new byte[in.readUnsignedShort()];
      in.readFully(x);
      s[i] = new String(x, "UTF-8");
    }
    return s;
  }
}
