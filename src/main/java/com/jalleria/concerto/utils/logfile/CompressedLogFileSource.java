package com.jalleria.concerto.utils.logfile;

import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Class to compress a supplied HTML document.
 * The file is read into a compressed byte (.zip) format one 32k block at a time
 */
public class CompressedLogFileSource implements ByteOutputInterface {

    /** -- Member variables. ------------------------------------------------- */

    /** File to compress. */
    protected String fname = null;

    /** The compressed data stream. */
    protected InputStream compressedStream;

    /** Stores byte size. */
    protected long binSize = 0;

    /** -- Methods. ---------------------------------------------------------- */

    /**
     * Get the number of bytes.
     * @return the size of the buffer.
     */
    public long byteLength() {
        // Compressed size in bytes, not the source size; stays 0 until setFname completes.
        return this.binSize;
    }

    /**
     * Get the compressed stream.
     * @return the stream.
     */
    public InputStream getByteStream() throws IOException {
        // Throws until setFname has completed successfully at least once.
        if (this.compressedStream != null) {
            return this.compressedStream;
        }

        throw new IOException("Missing compressed stream");
    }

    /**
     * Sets the uncompressed filename.
     * @param v the uncompressed (.HTML,.XML etc) filename to compress
     */
    public void setFname(String v) throws IOException {
        // The name is stored before any I/O, so if opening or compressing fails it is already
        // updated while binSize and compressedStream keep their earlier values.
        this.fname = v;

        InputStream fis = null;
        GZIPOutputStream os = null;
        File tempFile = null;
        try {
            // Open the document
            fis = new FileInputStream(this.fname);
            try {
                // The temporary file holds gzip data despite its ".zip" suffix.
                tempFile = File.createTempFile("concerto", ".zip");
                os = new GZIPOutputStream(new FileOutputStream(tempFile));
                // Reads up to 0x8000 = 32768 bytes per pass; the last pass may be shorter, hence
                // the readBytes length on write.
                byte[] buffer = new byte[0x8000];
                int readBytes = -1;
                while ((readBytes = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, readBytes);
                }
            }
            finally {
                // Closing the gzip stream writes its trailer, so this must finish before
                // tempFile.length() is read below.
                if (os != null) {
                    try {
                        os.close();
                    }
                    catch (IOException e2) {
                    }
                }
            }

        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e1) {
                }
            }
        }

        // Get length of file
        this.binSize = tempFile.length();

        // The stream stays open here and getByteStream hands this same instance to callers.
        this.compressedStream = new FileInputStream(tempFile);
    }

}
