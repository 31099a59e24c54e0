package stubs.dradera;

import com.jalleria.gateway.ctg.CTGatewayJob;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stands in for the CICS Transaction Gateway and the CICS region running the DRADERA kernel (the
 * mainframe path of the DRADERA API): reads the 32-byte frame and the commarea CtgRequestBuilder builds,
 * runs the task and answers in CTGatewayJob's reply layout, giving the reports one per cycle when a frame
 * without commarea asks for the next cycle of its request id. Start: CtgServer PORT.
 */
public class CtgServer extends DraderaHost {
  private final Hashtable pending = new Hashtable();

  public CtgServer(int port) throws IOException {
    super(port);
  }

  public static void main(String[] args) throws IOException {
    CtgServer s = new CtgServer(Integer.parseInt(args[0]));
    System.out.println("CICS gateway stand-in on 127.0.0.1:" + s.getPort());
    s.run();
  }

  void serve(Socket s) throws Exception {
    DataInputStream in = new DataInputStream(s.getInputStream());
    OutputStream out = s.getOutputStream();
    byte[] header = new byte[32];
    while (true) {
      try {
        in.readFully(header);
      } catch (EOFException e) {
        return;
      }
      byte[] c = new byte[((header[10] & 0xff) << 8) | (header[11] & 0xff)];
      in.readFully(c);
      String id = new String(header, 4, 6), error = "";
      Vector reports = (Vector) pending.get(id), lines = new Vector();
      Hashtable outputs = new Hashtable();
      if (c.length > 0) {
        Hashtable inputs = new Hashtable();
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(c, 62, c.length - 62));
        for (int n = d.readUnsignedShort(); n > 0; n--) {
          String name = text(d);
          if (name.endsWith("()")) {
            d.readUnsignedShort();
            String[] a = new String[d.readUnsignedShort()];
            for (int i = 0; i < a.length; i++)
              a[i] = text(d);
            inputs.put(name.substring(0, name.length() - 2), a);
          } else
            inputs.put(name, text(d));
        }
        reports = new Vector();
        String e = runTask(new String(c, 20, 32).trim(), inputs, outputs, reports);
        if (e == null)
          pending.put(id, reports);
        else
          error = e;
      } else if (reports == null)
        error = "No report cycle pending for request " + id;
      else
        lines = (Vector) reports.remove(0);
      if (reports != null && reports.isEmpty())
        pending.remove(id);
      int more = error.length() == 0 && reports != null && !reports.isEmpty() ? CTGatewayJob.MORE_CYCLES : 0;
      out.write(CTGatewayJob.reply(header, CTGatewayJob.CYCLE_COMPLETE | more, error, outputs, lines));
    }
  }

  static String text(DataInputStream d) throws IOException {
    byte[] b = new byte[d.readUnsignedShort()];
    d.readFully(b);
    return new String(b);
  }
}
