/*
 * Wraps a byte array as a read-only Binary script object that exposes its size as a length
 * property and supplies its bytes as a stream through ByteOutputInterface.
 */
package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryObject extends NoneModifyingBaseESObject implements ByteOutputInterface {
   protected static final String className = "Binary";

   private byte[] buffer;
   private long len;

   public BinaryObject(byte[] buf, ContextInterface ci) {
      super(ci);
      type = 5;
      setEsClass(className);
      setEsPrototype(ci.getPrototype("Object"));
      this.buffer = buf;

      // A null buffer counts as zero bytes; addProperties recomputes the same value and publishes
      // it.
      len = buffer != null ? buffer.length : 0;
      addProperties(ci);
   }

   public void addProperties(ContextInterface ci) {
      long l = 0;
      if (buffer != null)
         l = buffer.length;

      len = l;
      putProperty(this, "length", new ESObject(l, ci));
   }

   public long byteLength() {
      return len;
   }

   
   /**
    * Each call returns a new stream positioned at the first byte. The buffer must be non-null,
    * because ByteArrayInputStream rejects null with a NullPointerException.
    */
   public InputStream getByteStream() throws IOException {
      return new ByteArrayInputStream(buffer);
   }

   /**
    * Marks the property read-only and undeletable but leaves it enumerable, so length shows up
    * when the object is iterated.
    */
   public void putProperty(ESObject base, String name, ESObject value) {
      base.put(name, value);

      ESProperty esp = (ESProperty)base.localGet(name);
      
      if(esp != null)
      {
              esp.setReadOnly(true);
              esp.setDontEnum(false);
              esp.setDontDelete(true);
      }
   }

}
