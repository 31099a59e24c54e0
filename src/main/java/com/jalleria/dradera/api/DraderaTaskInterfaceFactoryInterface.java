/*
 * Contract for building a task from a set of connection properties.
 */
package com.jalleria.dradera.api;

import java.util.Properties;

public interface DraderaTaskInterfaceFactoryInterface
{

    public DraderaTaskInterface getTask(Properties properties) throws DraderaException;
}
