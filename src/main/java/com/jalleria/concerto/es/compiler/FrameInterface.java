package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

/**
 * Interface implemented by objects that store objects by key.
 */

public interface FrameInterface {
  public void clear();

  public boolean contains(String key);

  /**
   * A missing key is signalled by throwing, not by returning null.
   */
  public ESRunObject get(String key) throws NoSuchFieldException ;

  public String getName();

  /**
   * Null for the outermost frame.
   */
  public FrameInterface getPrevious();

  // Return a collection of strings.
  public Enumeration keys();

  public void put(String key,ESRunObject value);

  public Object remove(Object key);

  public void setName(String name);

  public void setPrevious(FrameInterface previous);
}
