/*
 * Wraps a JDBC Clob as a read-only Clob script object. Clob.length becomes both its length
 * property and byteLength, and the content is served as an ASCII byte stream through
 * ByteOutputInterface.
 */
package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.SQLException;

public class ClobObject extends NoneModifyingBaseESObject implements ByteOutputInterface {
   public static final String clazz = "Clob";

   private Clob clob;
   private long len = 0;

   public ClobObject(Clob clob, ContextInterface ci) {
      super(ci);
      type = 5;
      setEsClass(clazz);
      setEsPrototype(ci.getPrototype("Object"));
      this.clob = clob;

      addProperties(ci);
   }

   public void addProperties(ContextInterface ci) {
      long l = 0;
      // Clob.length counts characters, and getAsciiStream yields one byte per character, so a
      // 120-character Clob reports 120 here and its stream delivers 120 bytes. A null Clob or an
      // SQLException leaves the length at 0.
      if (clob != null)
         try {
            l = clob.length();
         }
         catch (SQLException ex) {
         }

      len = l;
      putProperty(this, "length", new ESObject(l, ci));
   }

   public long byteLength() {
      return len;
   }

   public Clob getClob() {
      return clob;
   }

   public InputStream getByteStream() throws IOException {
      try {
         // An SQLException becomes an IOException that carries only its message.
         return clob.getAsciiStream();
      }
      catch (SQLException ex) {
         throw new IOException(ex.getMessage());
      }
   }

   /**
    * Keeps length read-only and undeletable while leaving it enumerable.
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
