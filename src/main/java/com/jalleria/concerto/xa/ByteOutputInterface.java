package com.jalleria.concerto.xa;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines methods supported by classes that hold byte data and will
 * be able to write it out to a stream.
 */
public interface ByteOutputInterface {

    /**
     * Returns a new InputStream for the held data. Each call to this should
     *  return a new InputStream.
     * @return the relevant InputStream
     * @throws IOException if an I/O error occurs
     */
    public InputStream getByteStream() throws IOException;

    /**
     * Returns the length of the stream, or a negative value if not known.
     * @return the length or a negative value.
     */
    public long byteLength();


}
