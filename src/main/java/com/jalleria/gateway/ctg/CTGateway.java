package com.jalleria.gateway.ctg;

import com.alvotec.hex.HexCodec;
import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayJobInterface;
import com.jalleria.gateway.api.RequestException;
import com.jalleria.utils.pool.PoolableObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;

/**
 * A TCP link to the transaction gateway at machine:port: each run sends the job's request frame
 * and hands the reply frame to the job (reply layout: CTGatewayJob).
 */
public class CTGateway extends PoolableObject implements GatewayInterface {
  private Properties properties;
  private Socket socket;
  private long timeoutMillis;

  /**
   * Connects at construction, so a refused connect makes pool item creation fail.
   */
  public CTGateway(Properties props) throws IOException {
    properties = props;
    socket = new Socket(props.getProperty("machine"), Integer.parseInt(props.getProperty("port")));
  } // CTGateway

  public GatewayJobInterface run(GatewayJobInterface job) throws RequestException {
    try {
      // A timeout of 0 blocks indefinitely; the long is cast to int.
      socket.setSoTimeout((int) timeoutMillis);
      OutputStream out = socket.getOutputStream();
      out.write(job.getBytes(properties));
      out.flush();
      DataInputStream in = new DataInputStream(socket.getInputStream());
      // Reply header is 32 bytes with the body length as a 16-bit value at offset 10; both parts
      // are read in full.
      byte[] header = new byte[32];
      in.readFully(header);
      byte[] body = new byte[HexCodec.readInt16(header, new int[] {10})];
      in.readFully(body);
      ((CTGatewayJob) job).receive(body);
    } catch (IOException e) {
      // Any I/O error closes the socket. gatewayOpen() then reports false and the pool moves the
      // item to its dead pool.
      terminate();
      throw new RequestException(e.getMessage());
    } // try-catch
    return job;
  } // run

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties props) {
    properties = props;
  }

  public void setTimeoutMillis(long time) {
    timeoutMillis = time;
  }

  public boolean gatewayOpen() {
    // Reflects only a local close, not a close by the peer.
    return !socket.isClosed();
  }

  public void terminate() {
    try {
      socket.close();
    } catch (IOException e) {
    } // try-catch
  } // terminate

  public void freeResources() {
    terminate();
  }
} // CTGateway
