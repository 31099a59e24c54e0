package com.jalleria.comms.dda;

import com.jalleria.util.Diag;
import com.jalleria.util.Util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class to perform the wrapping of the DDA message
 */

public class DDAMsg {
    /**
     * Header layout: bytes 0-1 function, byte 2 reference, byte 3 qualifier length, bytes 4-7 data
     * length. Multi-byte fields put the most significant byte first.
     */
    private static final int HEADER_SIZE = 8;
    /**
     * Max function code in DDA message
     */
    public static final int MAX_FUNCTION_CODE = 0xFFFF;
    /**
     * Max reference number in DDA message
     */
    public static final int MAX_REFERENCE = 0xFF;
    /**
     * Max qualifier length in DDA message
     */
    public static final int MAX_QUALIFIER_LEN = 0xFF;

    protected byte[] dataBuf;
    protected int function;
    protected byte[] qualBuf;
    protected int reference;

    /**
     * Creates a DDA message object using function code and reference.
     * Equivalent to creating the DDAMsg object using function code,
     * reference, null qualifier and null data.
     * @param func The DDA function code
     * @param ref The incrementing message reference number
     */
    public DDAMsg(int func, int ref)
    {
        this( func, ref, null, null );
    }
    /**
     * Creates a DDA message object using function code, reference and
     * the supplied data buffer.
     * Equivalent to creating the DDAMsg object using function code, 
     * reference, null qualifier and data specified by data parm.
     * @param func The DDA function code
     * @param ref The incrementing message reference number
     * @param data The data part of the DDA message
     */
    public DDAMsg(int func, int ref, byte[] data)
    {
        this( func, ref, null, data );
    }

    /**
     * Creates a DDA message object using function code, reference
     * and supplied qualifer and data buffers.
     * @param func The DDA function code
     * @param ref The incrementing message reference number
     * @param qualifier The qualifier of the DDA message
     * @param data The data part of the DDA message
     */
    public DDAMsg(int func, int ref, byte[] qualifier, byte[] data)
    {
        setFunction( func );
        setReference( ref );
        setQualifier( qualifier );
        setData( data );
    }

    /**
     * Creates a ready to use empty DDAMsg object
     */
    public DDAMsg()
    {
        this(0, 0, null, null);
    }

    /**
     * Build the DDAMsg object from the given stream
     * @param is Inputstream from which to build the object
     * @throws IOException thrown of the DDA read fails
     */
    public void build( InputStream is ) throws IOException
    {
        // Reads the header, then exactly qualLen and dataLen bytes, which leaves the stream at the
        // start of the next message.
        byte[] header = new byte[HEADER_SIZE];
        readAll( header, is );
        function = toHostOrder( header, 0, 2 );
        reference = header[2] & 0xFF;
        int qualLen = header[3] & 0xFF;
        // Example: header 00 01 05 09 00 00 00 04 gives function 1, reference 5, a 9-byte
        // qualifier and 4 data bytes. A length with the top bit set comes out negative, and the
        // array allocation throws NegativeArraySizeException.
        int dataLen = toHostOrder( header, 4, 4 );
        qualBuf = new byte[qualLen];
        if( qualLen > 0 )
            readAll( qualBuf, is );
        dataBuf = new byte[dataLen];
        if( dataLen > 0 )
            readAll( dataBuf, is );
    }

    /**
     * Get the entire message as a byte[]
     * @return The byte array representing the entire message
     */
    public byte[] getBytes() {
        // The length field is one byte, so a qualifier over 255 bytes is sent cut to its first
        // 255.
        int qualLen = qualBuf.length > 0xFF ? 0xFF : qualBuf.length;
        int dataLen = dataBuf.length;
        byte[] buf = new byte[HEADER_SIZE + qualLen + dataLen];

        // toNetOrder keeps only the low 16 bits of function and the low 32 bits of dataLen.
        toNetOrder( function, buf, 0, 2 );
        // Only the low byte of reference is sent.
        buf[2] = (byte)reference;
        buf[3] = (byte)qualLen;
        toNetOrder( dataLen, buf, 4, 4 );

        if (qualLen != 0)
          System.arraycopy( qualBuf, 0, buf, HEADER_SIZE, qualLen );

        if (dataLen != 0)
          System.arraycopy( dataBuf, 0, buf, HEADER_SIZE + qualLen, dataLen );
        return buf;
    }

    /**
     * Return the contents of the data buffer
     * @return byte[] containing the contents of the data buffer
     */
    public byte[] getData()
    {
        // Returns the held array itself, so changes to it change the message.
        return( dataBuf );
    }

    /**
     * Return the length of the data buffer
     * @return int length of data buffer
     */
    public int getDataLength()
    {
        return( dataBuf.length );
    }

    /**
     * Return the function code as in integer
     * @return int containing function code
     */
    public int getFunction()
    {
        return( function );
    }

    /**
     * Return a byte[] holding the qualifier buffer
     * @return byte[] containing the qualifer buffer
     */
    public byte[] getQualifier()
    {
        return( qualBuf );
    }

    /**
     * Get the integer representing the qualifier
     * @return An integer representing the qualifier
     * extacted from byte[] containing qualifer buffer
     */
    public int getQualifierInt()
    {
        // Decodes with the platform default charset. An empty or non-numeric qualifier throws
        // NumberFormatException.
        return( Integer.parseInt( new String( qualBuf ) ) );
    }

    /**
     * Gets the length of the qualifier buffer
     * @return int - the length of the qualifier buffer
     */
    public int getQualifierLength()
    {
        return( qualBuf.length );
    }

    /**
     * Get the message reference number held in the DDA message object
     * @return int - message reference number
     */
    public int getReference()
    {
        return( reference );
    }

    /**
     * Fills buf completely. A read returning -1 before then throws.
     */
    private void readAll( byte[] buf, InputStream is ) throws IOException {
        int bytesRead = 0 ;
        int totalRead = 0 ;
        do {
            bytesRead = is.read( buf, totalRead, buf.length - totalRead );
            totalRead += bytesRead ;
        }
        while( bytesRead > 0 && totalRead < buf.length ) ;

        if ( bytesRead < 0 )
        {   throw new IOException( "DDA Read Failed: EOS");
        }
    }

    /**
     * Sets the Data buffer contents to the supplied String
     * @param s String - contents to use to reset the Data Buffer
     */
    public void setData( String s )
    {
        setData( Util.getBytes( s ) );
    }

    /**
     * Sets the Data buffer contents using the supplied Byte Array
     * @param buf Byte[] - contents to use to reset the Data Buffer
     */
    public void setData( byte[] buf ) {
        // Null becomes an empty array, so length calls never see null. A non-null array is kept,
        // not copied.
        dataBuf = buf == null ? new byte[0] : buf;
    }

    /**
     * Sets the DDA function code using the supplied integer
     * @param func int - the new function code
     */
    public void setFunction( int func ) {
        // Values of 0xFFFF or more become 0.
        function = func < 0xFFFF ? func : 0 ;
    }

    /**
     * Sets the DDA Qualifer using the supplied String
     * @param s - String hold the new qualifier
     */
    public void setQualifier( String s )
    {
        setQualifier( Util.getBytes( s ) );
    }

    /**
     * Sets the DDA Qualifer using the supplied byte Array
     * @param buf - byte[] hold the new qualifier
     */
    public void setQualifier( byte[] buf ) {
        qualBuf = buf == null ? new byte[0] : buf;
    }

    /**
     * Sets the DDA reference nubmer using the supplied integer
     * @param ref - int newt reference number
     */
    public void setReference( int ref ) {
        // Values above 0xFF are clamped to 0xFF.
        reference = ref > 0xFF ? 0xFF : ref;
    }

    /**
     * Example: bytes 01 02 with width 2 give 0x0102, which is 258.
     */
    private int toHostOrder( byte[] buf, int pos, int width ) {
        int val = 0;

        int i;
        for ( i = 0 ; i < width ; i++ )
        {   val = ( val << 8 ) + (int) ( buf[pos++] & 0xFF );
        }
        return val ;
    }

    /**
     * Writes the low byte at pos+width-1 and works backwards, so 258 with width 2 gives 01 02.
     */
    private void toNetOrder( int val, byte[] buf, int pos, int width ) {
        int i ;
        pos += width ;

        for ( i = 0 ; i < width ; i++ ) {
            pos--;
            buf[pos] = (byte)(val & 0xFF);
            val >>>= 8;
        }
    }

    /**
     * Get the message buffer as a printable string
     * @return String
     */
    public String toString()
    {
        String Str = new String("Func: 0x" + Integer.toHexString(function));
        // Data is shown up to 60 bytes, and the qualifier in full.
        int dLen = dataBuf.length > 60 ? 60 : dataBuf.length ;

        Str += " Ref: " + reference;
        Str += " Qual[" + qualBuf.length + "]: " + Diag.bufToString( qualBuf, 0, qualBuf.length );
        Str += "\n  Data[" + dataBuf.length + "]: " + Diag.bufToString( dataBuf, 0, dLen );
        return( Str );
    }
}
