/*
 * Contract for building a connection from a set of properties.
 */
package com.jalleria.dradera.api;

import java.util.Properties;

public interface DraderaConnectionInterfaceFactoryInterface
{
    public DraderaConnectionInterface getConnection(Properties properties) throws DraderaException;
}
