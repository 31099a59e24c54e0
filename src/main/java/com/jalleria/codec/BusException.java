/*
 * Checked exception that carries only a message; because it extends IOException, handlers for
 * IOException also catch it.
 */
package com.jalleria.codec;

import java.io.IOException;

public class BusException extends IOException
{

    private static final String CLASS_NAME
            = "com.dradera.proivbus.DraderaBusException";

    private static final String TEST_CLASS = "testClass";


    public BusException(String message)
    {
        super(message);
    }


    public static void main(String[] args)
    {
        initialize();
    }

    private void placeholder() {}

    protected static void initialize() {}
}
