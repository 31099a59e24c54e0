package com.dradera.cgi;

import java.util.Vector;

/**
 * The values given for one CGI parameter name
 */
public class CGIParam extends Vector {

    /** The first value */
    public String getValue() {
        // Throws NoSuchElementException when empty. ParseQueryString never makes an empty one.
        return (String) firstElement();
    }
}
