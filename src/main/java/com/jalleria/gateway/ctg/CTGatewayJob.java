package com.jalleria.gateway.ctg;

import com.alvotec.hex.HexCodec;
import com.jalleria.gateway.api.GatewayJobInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A DRADERA task on the mainframe. The first run sends the 32-byte frame header and the commarea
 * CtgRequestBuilder builds; each later run sends the header alone (length 0, same request id),
 * which asks for the next report cycle.
 * Reply: the request's header with the body length at 10-11, then the body: u8 flags
 * (CYCLE_COMPLETE, MORE_CYCLES), the error ("" if none), u16 output count and each output as
 * name and value (a name ending "()" is followed by a u16 count and that many values), u16 line
 * count and the report lines of this cycle. Strings are u16 length + modified UTF-8 (writeUTF).
 */
public class CTGatewayJob implements GatewayJobInterface {
  public static final int CYCLE_COMPLETE = 1;
  public static final int MORE_CYCLES = 2;
  /**
   * Shared counter for request ids; access goes through nextRequest().
   */
  private static int requests;
  private Properties properties;
  private Hashtable parameters = new Hashtable();
  private Vector cycleData = new Vector();
  private String error;
  private CtgRequestBuilder builder;
  private byte[] requestId;
  private boolean started, cycleComplete, nextCycle;
  private int activeLength;

  /**
   * Builds a reply frame by copying the request's 32-byte header and patching the body length at
   * offset 10. Example: flags 1, empty error, no outputs and no lines gives a 7-byte body (1 + 2 +
   * 2 + 2), so the length field is 7. A null array entry is written as "".
   */
  public static byte[] reply(byte[] header, int flags, String error, Hashtable outputs, Vector lines) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.write(header, 0, 32);
    out.write(flags);
    out.writeUTF(error);
    out.writeShort(outputs.size());
    for (Enumeration e = outputs.keys(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      Object value = outputs.get(name);
      if (value instanceof String) {
        out.writeUTF(name);
        out.writeUTF((String) value);
      } else {
        String[] values = (String[]) value;
        out.writeUTF(name + "()");
        out.writeShort(values.length);
        for (int i = 0; i < values.length; i++)
          out.writeUTF(values[i] == null ? "" : values[i]);
      } // if-else
    } // for
    out.writeShort(lines.size());
    for (int i = 0; i < lines.size(); i++)
      out.writeUTF((String) lines.elementAt(i));
    byte[] result = bytes.toByteArray();
    HexCodec.writeInt16(result.length - 32, result, new int[] {10});
    return result;
  } // reply

  void receive(byte[] body) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
    int flags = in.read();
    error = in.readUTF();
    // An empty error string means no error.
    if (error.length() == 0)
      error = null;
    // The first reply replaces the input parameters with the outputs; later replies add to them.
    if (!started)
      parameters = new Hashtable();
    for (int n = in.readUnsignedShort(); n > 0; n--) {
      String name = in.readUTF();
      if (name.endsWith("()")) {
        String[] values = new String[in.readUnsignedShort()];
        for (int i = 0; i < values.length; i++)
          values[i] = in.readUTF();
        parameters.put(name.substring(0, name.length() - 2), values);
      } else
        parameters.put(name, in.readUTF());
    } // for
    // Lines are cleared only when the previous reply closed a cycle, so a cycle split over several
    // replies accumulates.
    if (cycleComplete)
      cycleData = new Vector();
    for (int n = in.readUnsignedShort(); n > 0; n--) {
      // Each line is kept as its raw modified UTF-8 bytes, not decoded.
      byte[] line = new byte[in.readUnsignedShort()];
      in.readFully(line);
      cycleData.addElement(line);
    } // for
    // Flags are applied only after the body is read, because the clearing above depends on the
    // previous reply's flags.
    cycleComplete = (flags & CYCLE_COMPLETE) != 0;
    nextCycle = (flags & MORE_CYCLES) != 0;
    started = true;
    activeLength = body.length;
  } // receive

  private static synchronized int nextRequest() {
    // Wraps after 999999 back to 0.
    return requests = (requests + 1) % 1000000;
  }

  public byte[] getBytes(Properties props) {
    if (!started) {
      // Padded to six ASCII digits. Example: 42 becomes "1000042", then "000042". The id and
      // builder are made only on the first run, so follow-up requests carry the same id.
      requestId = String.valueOf(1000000 + nextRequest()).substring(1).getBytes();
      builder = new CtgRequestBuilder(properties, parameters, new byte[64]);
    } // if
    // Follow-up runs send the header alone, with length 0.
    int length = started ? 0 : builder.getMessageLength();
    byte[] request = new byte[32 + length];
    System.arraycopy(builder.getMessageBytes(), 0, request, 32, length);
    System.arraycopy(builder.buildHeader(new byte[32], requestId, length, 0), 0, request, 0, 32);
    return request;
  } // getBytes

  public void done() {
  }

  public int getActiveLength() {
    return activeLength;
  }

  public Vector getCycleData() {
    return cycleData;
  }

  public String getError() {
    return error;
  }

  public Object getParameter(String name) {
    return parameters.get(name);
  }

  public Hashtable getParameters() {
    return parameters;
  }

  public Properties getProperties() {
    return properties;
  }

  public Object getProperty(String propName) {
    return properties.get(propName);
  }

  public boolean hasNextCycle() {
    return nextCycle;
  }

  public boolean isCycleComplete() {
    return cycleComplete;
  }

  public boolean isFinished() {
    // Finished only after a reply that completes a cycle and announces no more.
    return started && cycleComplete && !nextCycle;
  }

  public void reset() {
    // Clearing started makes the next run build a new request with a new id.
    started = cycleComplete = nextCycle = false;
    cycleData = new Vector();
    error = null;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setParameter(String name, String param) {
    parameters.put(name, param);
  }

  public void setParameter(String name, String[] params) {
    parameters.put(name, params);
  }

  public void setParameters(Hashtable params) {
    parameters = params;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }
} // CTGatewayJob
