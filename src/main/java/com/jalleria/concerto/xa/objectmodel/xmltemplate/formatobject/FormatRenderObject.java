/*
 * Exposes a finished byte buffer to scripts as an object of class OutputRender with a read-only
 * length property, and to Java callers as a byte source. The length is taken once, at
 * construction, while getByteStream copies whatever the buffer holds at the moment it is called.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FormatRenderObject extends NoneModifyingBaseESObject implements
    ByteOutputInterface {

    protected static final String className = "OutputRender";

    private ByteArrayOutputStream baos;
    
    /**
     * A snapshot of the buffer size: bytes written to the buffer later change neither this value
     * nor the length property.
     */
    private long len;
    
    public FormatRenderObject(ByteArrayOutputStream baos, ContextInterface ci)
    {
        super(ci);
        type = 5;
        setEsClass(className);
        setEsPrototype(ci.getPrototype("Object"));

        this.baos = baos;
        addProperties(ci);
    }
    
    public void addProperties(ContextInterface ci)
    {                
        long bl = 0;
        // A null buffer gives a length of 0.
        if (baos != null)
            bl = (long)baos.size();
         
        len = bl;
        
        putProperty(this, "length", new ESObject(bl, ci));
    }

    public long byteLength() {
        return len;
    }

    public InputStream getByteStream() throws IOException {
        byte[] bytes = null;
        
        // toByteArray copies the buffer, so later writes to it do not affect the returned stream.
        bytes = baos.toByteArray();

        return new ByteArrayInputStream(bytes);
    }

    public void putProperty(ESObject object, String propertyName,
            ESObject value)
    {
        object.put(propertyName, value);
        // The property is fetched again after put so that its flags can be set: read-only and
        // non-deletable, but still enumerable.
        ESProperty esProperty = (ESProperty)object.localGet(propertyName);
        if (esProperty != null)
        {
            esProperty.setReadOnly(true);
            esProperty.setDontEnum(false);
            esProperty.setDontDelete(true);
        }
    }
}
