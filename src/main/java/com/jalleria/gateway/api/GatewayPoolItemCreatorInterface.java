package com.jalleria.gateway.api;

import com.jalleria.utils.pool.PoolException;
import com.jalleria.utils.pool.PoolItemCreatorInterface;
import com.jalleria.utils.pool.PoolableObject;

import java.util.Properties;

/**
* The GatewayPoolItemCreatorInterface extends the simple pool item generator
* interface with a method to create pool items from properties
*/

public interface GatewayPoolItemCreatorInterface extends PoolItemCreatorInterface {

  /**
  * Create a poolable object using the properties set
  * @see PoolableObject
  */
  public PoolableObject createItem(Properties props) throws PoolException;

} // GatewayPoolItemCreatorInterface
