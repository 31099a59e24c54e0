/*
 * Collects script output for a servlet response in one of two modes. In text mode written strings
 * are buffered in a CharArrayWriter and reach a stream only when flush encodes them into the
 * caller's stream; in binary mode bytes go straight to the response's output stream, fetched once
 * and cached. setBinaryMode switches modes only while the response is uncommitted, and reset
 * clears whichever buffer the current mode uses.
 */
package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.JavaWrapperInterface;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletResponse;

public class XAWriterImpl implements XAWriterInterface {

  protected boolean binaryMode = false;
  protected CharArrayWriter writer = new CharArrayWriter();

  protected ServletResponse response = null;
  protected OutputStream respOS = null;
  
  public XAWriterImpl(ServletResponse resp) {
    response = resp;
  }

  public void flush(OutputStream baos, String encoding) throws IOException {
    // Binary output is already on the response stream, so only that is flushed and baos and
    // encoding go unused.
    if (binaryMode) {
      respOS().flush();
    } else {
      OutputStreamWriter sw = new OutputStreamWriter(baos, encoding);
	  writer.writeTo(sw);
	  sw.flush();
	  // Closing the OutputStreamWriter also closes baos.
	  sw.close();
	  writer.close();
    }
  }
  
  public boolean getBinaryMode() {
    return binaryMode;
  }

  public boolean isCommitted() {
    // Buffered text never reaches the response, so text mode never counts as committed.
    if(binaryMode == false) {
      return false;
    } else {
      return response.isCommitted();
    }
  }

  protected void pushBytes(OutputStream os, InputStream is) {
    // We could make various assumptions about the data and optimise
    // but here we know nothing about the sources or sinks.
    try {
      while(true) {
        int ba = is.read();
        if(ba == -1) {
          break;
        }
        os.write(ba);
      }
    } catch(IOException ioe) {
    }
  }

  public void reset() {
    if (binaryMode) {
      response.reset();
    } else {
      writer.reset();
    }
  }

  protected OutputStream respOS() {
    if(respOS == null) {
      try {
        respOS = response.getOutputStream();
      } catch(IOException ioe) { }
    }
    return respOS;
  }

  public boolean setBinaryMode() {
    boolean changed = false;
    
    if (isCommitted() == false)
    {
    	changed = (binaryMode == false);
    	// Runs before the flag flips, so leaving text mode drops buffered text and returns true; a
    	// repeat uncommitted call resets the response and returns false.
    	reset();
    	binaryMode = true;
    }
      
    return changed;
  }

  public void write(ESObjectValueInterface val) throws IOException {
    if(val != null) {
      if(binaryMode) {
        ByteOutputInterface boi = null;
        if(val instanceof JavaWrapperInterface) {
          Object obj = ((JavaWrapperInterface) val).getObject();
          if(obj instanceof ByteOutputInterface) {
            boi = (ByteOutputInterface) obj;
          }
        } else if(val instanceof ByteOutputInterface) {
          boi = (ByteOutputInterface) val;
        }
        if(boi != null) {
          pushBytes(respOS(), boi.getByteStream());
        } else {
          respOS().write(val.stringValue().getBytes());
        }
      } else {
        writer.write(val.stringValue());
      }
    }
  }
  
  public void write(String str) throws IOException {
    if(str != null) {
      if(binaryMode) {
        respOS().write(str.getBytes());
      } else {
        writer.write(str);
      }
    }
  }
}
