package com.jalleria.concerto.es;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Property table of script objects; keys enumerate in the order they were first put
 */
public class ESHashtable extends Hashtable {

  /**
   * Keys in the order they were first put; putting an existing key again keeps its place.
   */
  private Vector order = new Vector();

  public ESHashtable() {
    super();
  }

  public synchronized Object put(Object key, Object value) {
    if (!containsKey(key)) order.addElement(key);
    return super.put(key, value);
  }

  public synchronized Object remove(Object key) {
    order.removeElement(key);
    return super.remove(key);
  }

  public synchronized void clear() {
    order.removeAllElements();
    super.clear();
  }

  public synchronized Enumeration keys() {
    // Returns a copy, so puts and removes during the enumeration do not affect it.
    return ((Vector) order.clone()).elements();
  }

  public synchronized Object clone() {
    ESHashtable t = (ESHashtable) super.clone();
    // The clone gets its own order vector; sharing it would let one table change the other's key
    // order.
    t.order = (Vector) order.clone();
    return t;
  }
}
