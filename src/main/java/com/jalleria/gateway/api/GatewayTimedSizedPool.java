package com.jalleria.gateway.api;

import com.jalleria.utils.pool.PoolException;
import com.jalleria.utils.pool.PoolItemCreatorInterface;
import com.jalleria.utils.pool.PoolSizeException;
import com.jalleria.utils.pool.PoolableObject;
import com.jalleria.utils.pool.TimedSizedPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;

/** 
* A generic pool manager which limits the number of objects (gateway interfaces) 
* that can be pooled. Objects in the pool could become faulty in which
* case it would be removed from the pool using the <b>clearDeadPool()</b> 
* method.
*
*/

public class GatewayTimedSizedPool extends TimedSizedPool {

  private final static String EMPTY = "";
  private ArrayList deadPool = new ArrayList();

  public GatewayTimedSizedPool(PoolItemCreatorInterface itemCreator) {

    super(itemCreator);
  } // GatewayTimedSizedPool

  /**
  * Construct a pool of a particular size using a generator and timeout.
  *
  * @param itemCreator The creator used to generate the pooled objects
  * @param maxPoolSize The maximum number of objects defined as allowed in this 
  * pool
  * @param timeout The timeout of the timed task that removes objects from
  * the pool that have expired
  * @param initialSize The starting size of the pool in which starting 
  * connections
  * in the pool will be generated.
  * @param props The properties object used to initialise the current pool
  * objects.
  */
  public GatewayTimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize, int timeout, int initialSize, Properties props) throws PoolException {

    // A daemon timer, so the expiry task never keeps the JVM running on its own.
    super(itemCreator, maxPoolSize, new Timer(true), timeout);

    deadPool = new ArrayList();
    // Every item is grabbed before any is released. get() would otherwise hand back the first idle
    // item again, so this forces initialSize distinct items to be created and then leaves them all
    // idle.
    PoolableObject poolItems[] = new PoolableObject[initialSize];

    try {
      // grab all items up to initial size
      for (int i=0; i<initialSize; i++)
        poolItems[i] = get(props);

    } catch (PoolException e) {
      // Only the message is kept; a PoolSizeException arrives here as a plain PoolException.
      throw new PoolException(e.getMessage());
    } // try-catch

    // now release all items from caller
    for (int i=0; i<initialSize; i++)
      if (poolItems[i] != null)
        poolItems[i].reset();

  } // GatewayTimedSizedPool

  /**
  * Iterates through the pool and tries to remove all faulty gateways
  */
  public synchronized void clearDeadPool() {
    for (int i=0; i<deadPool.size(); i++) {
      PoolableObject poolObj = (PoolableObject)deadPool.get(i);
      try {
        // Make sure it's not being used by another thread
        pool.remove(poolObj);
        poolObj.grab();
        poolObj.setParentPool(null);
        poolObj.freeResources();

      } catch (Exception e) {
        // just in case it's been freed while we've been looking at it.
      } // catch
    } // for

    // Items whose grab failed are dropped from the dead pool too, so they are not tried again.
    deadPool.clear();
  } // clearDeadPool

  /**
  * Iterates through the pool and removes all gateways in the pool
  */
  public void clearPool() {
    // Frees every item, whether in use or not, then empties the pool.
    for (int i=0; i<pool.size(); i++) {
      ((PoolableObject)pool.get(i)).freeResources();
    } // for
    pool.clear();
  } // clearPool


  private PoolableObject createPoolItem(Properties props) throws PoolException {
    // A negative maxPoolSize means no limit.
    if (getPoolSize() >= maxPoolSize && maxPoolSize >= 0)
      throw new PoolSizeException("Pool size limit " + maxPoolSize + " reached");

    PoolableObject result = null;

    // Only a GatewayPoolItemCreatorInterface receives the props; any other creator gives null.
    if (itemCreator instanceof GatewayPoolItemCreatorInterface) {
      result = ((GatewayPoolItemCreatorInterface)itemCreator).createItem(props);
    } // if

    return result;
  } // createPoolItem

  /**
  * Get the first object in the pool that is not in use and can be grabbed.
  * Otherwise create a new pooled object.
  * @returns first available object.
  */
  public PoolableObject get(Properties props) throws PoolException {
    PoolableObject poolObj = null;
    // Dead items found by an earlier get() are removed first; those found in the scan below wait
    // for the next call.
    clearDeadPool();

    for (Iterator iter = pool.iterator(); iter.hasNext();) {
      poolObj = (PoolableObject)iter.next();

      // Idle items that are not GatewayInterface are never handed out by this method.
      if (poolObj.inUse()) continue;

      // while we're here lets check the job still holds a connection
      // and if not - add to a 'dead pool' for removal the next time we try and
      // grab an object
      if (poolObj instanceof GatewayInterface) {
        if (((GatewayInterface)poolObj).gatewayOpen()) {
          try {
        	  // Another thread may grab the same item between the checks; that grab fails and the
        	  // scan moves on.
        	  poolObj.grab();
            return poolObj;
          }	catch (PoolException e) {
            // failed to grab - continue
            continue;
          } // catch
        } else {
          synchronized (deadPool) {
            deadPool.add(poolObj);
          } // synchronized
        } // if-else
      } // if
    } // for

    // Reached when no idle open gateway exists. The new item is grabbed before it is added, so it
    // is already in use once other callers can see it.
    poolObj = createPoolItem(props);
    poolObj.grab();
    poolObj.setParentPool(this);
    addPoolableItem(poolObj);

    return poolObj;
  } // get

  /**
  * @returns the current dead pool size
  */
  public int getDeadPoolSize() {
    return deadPool!=null?deadPool.size():0;
  } // getDeadPoolSize

} // GatewayTimedSizedPool
