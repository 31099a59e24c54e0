package com.jalleria.gateway.ctg;

import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayInterfaceFactory;
import com.jalleria.gateway.api.GatewayPoolItemCreatorInterface;
import com.jalleria.gateway.api.GatewayTimedSizedPool;
import com.jalleria.utils.pool.PoolException;
import com.jalleria.utils.pool.PoolableObject;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Hands out pooled gateways (one pool per machine:port); a caller gives one back with reset().
 */
public class CTGatewayInterfaceFactoryImpl extends GatewayInterfaceFactory implements GatewayPoolItemCreatorInterface {
  /**
   * Static, so one pool per machine:port is shared by all factory instances.
   */
  private static Hashtable pools = new Hashtable();

  public GatewayInterface getGateway(Properties props) throws Exception {
    String key = props.getProperty("machine") + ":" + props.getProperty("port");
    GatewayTimedSizedPool pool;
    synchronized (pools) {
      pool = (GatewayTimedSizedPool) pools.get(key);
      if (pool == null)
        pools.put(key, pool = new GatewayTimedSizedPool(this));
    } // synchronized
    // The pool is fetched outside the lock, so a slow connect does not block lookups of other
    // keys.
    return (GatewayInterface) pool.get(props);
  } // getGateway

  public PoolableObject createItem(Properties props) throws PoolException {
    try {
      return new CTGateway(props);
    } catch (IOException e) {
      throw new PoolException(e.getMessage());
    } // try-catch
  } // createItem

  /**
   * The pool must always be given props; the no-arg form is refused.
   */
  public PoolableObject createItem() throws PoolException {
    throw new PoolException("A gateway needs its machine and port");
  } // createItem
} // CTGatewayInterfaceFactoryImpl
