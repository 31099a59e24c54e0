/*
 * Wraps a JDBC Blob as a read-only Blob script object. Its length property and byteLength both
 * come from Blob.length, read once at construction. getByteStream hands out the Blob's binary
 * stream and rethrows any SQLException as an IOException.
 */
package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class BlobObject extends NoneModifyingBaseESObject implements ByteOutputInterface {
   protected static final String className = "Blob";

   private Blob blob;
   private long len;

   public BlobObject(Blob blob, ContextInterface ci) {
      super(ci);
      type = 5;
      setEsClass(className);
      setEsPrototype(ci.getPrototype("Object"));
      this.blob = blob;

      addProperties(ci);
   }

   public void addProperties(ContextInterface ci) {
      long l = 0;
      // A null Blob, or one whose length lookup throws SQLException, reports length 0, so 0 does
      // not prove the Blob is empty.
      if (blob != null)
         try {
            l = blob.length();
         }
         catch (SQLException ex) {
         }

      len = l;
      putProperty(this, "length", new ESObject(l, ci));
   }

   public long byteLength() {
      return len;
   }

   public Blob getBlob() {
      return blob;
   }

   public InputStream getByteStream() throws IOException {
      try {
         // Only the SQLException message survives the conversion; the original exception is not
         // attached as the cause.
         return blob.getBinaryStream();
      }
      catch (SQLException ex) {
         throw new IOException(ex.getMessage());
      }
   }

   /**
    * Gives the same attributes as in BinaryObject: read-only and undeletable, but still
    * enumerable.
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
