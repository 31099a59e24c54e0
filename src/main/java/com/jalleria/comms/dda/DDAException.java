package com.jalleria.comms.dda;

import java.io.IOException;

/**
 * A class to handle DDA Exceptions thrown for conditions errors
 */

public class DDAException extends IOException {
////////////////////// Reality DDA error codes
/**
 * Reality DDA DDA Invalid Reference error code
 */
    final static public int INVALID_REFERENCE = 1003;
/**
 * Reality DDA Invalid Function error code
 */
    final static public int INVALID_FUNCTION = 1002;
/**
 * Reality DDA Invalid Record Mode error code
 */
    final static public int INVALID_REC_MODE = 1004;
/**
 * Reality DDA Invalid Qualifier length error code
 */
    final static public int INVALID_QUAL_LEN = 1004;
/**
 * Reality DDA Invalid Password error code
 */
    final static public int INVALID_PSWD = 1001;
/**
 * Reality DDA Message Ouststanding error code
 */
    final static public int MESSAGE_OUTSTANDING = 1005;

    /**
     * Never passed to the IOException superclass, so getMessage() returns null and the text shows
     * only through toString().
     */
    private String desc;
    /**
     * Zero means no code, so a code of 0 given to the two-argument constructor prints the same as
     * no code.
     */
    private int errCode = 0;

    /**
     * Create a DDA Exception object with the supplied description
     * @param s String - the supplied description
     */
    public DDAException(String s)
    {
        desc = s;
    }

    /**
     * Create a DDA Exception object with the supplied description and
     * Reality Error Code
     * @param e int - the error code
     * @param s String - the supplied description
     */
    public DDAException(int e, String s)
    {
        errCode = e;
        desc = s;
    }

    /**
     * Get the Reality Error Code 
     * @return int - the Reality error code
     */
    public int getErrCode()
    {
        return( errCode );
    }

    /**
     * Get the String version of the exception
     * @return String - the exception as a string
     */
    public String toString()
    {
        // For example, code 1001 with "bad" gives "[1001]  bad", with two spaces.
        if( errCode == 0 )
        {   return( desc );
        }
        else
        {   return( "[" + errCode + "]  " + desc );
        }
    }
}
