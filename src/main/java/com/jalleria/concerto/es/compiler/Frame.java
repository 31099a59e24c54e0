/*
 * Named variable store backed by a Hashtable, with an optional link to a previous frame forming a
 * chain; lookups search only this frame's own table and never follow previous.
 */
package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores objects by key.
 */

public class Frame implements FrameInterface {
  protected String name = "";
  protected Hashtable storage;
  protected FrameInterface previous = null;

  public Frame(Frame previous, String name) {
    this(new Hashtable(), previous, name);
  }

  public Frame(String name) {
    this((Frame)null, name);
  }

  /**
   * The table is kept as given, not copied, so frames built on the same Hashtable see each other's
   * variables.
   */
  public Frame(Hashtable storage, Frame previous, String name) {
    this.previous = previous;
    this.name = name;
    this.storage = storage;
  }

  public Frame(Hashtable storage, String name) {
    this(storage, null, name);
  }

  public void clear() {
    storage.clear();
  }

  public boolean contains(String key) {
    return storage.containsKey(key);
  }

  /**
   * A missing key throws the stack-trace-free FrameNoSuchFieldException so frequent failed lookups
   * stay cheap; Hashtable rejects null keys and values, so get never returns null.
   */
  public ESRunObject get(String key) throws NoSuchFieldException {
    ESRunObject ret = (ESRunObject) storage.get(key);
    if (ret == null) {
      throw new FrameNoSuchFieldException(key);
    }
    return ret;
  }

  public String getName() {
    return name;
  }

  public FrameInterface getPrevious() {
    return previous;
  }

  public Hashtable getStorage() {
    return storage;
  }

  // Return a collection of strings.
  public Enumeration keys() {
    return storage.keys();
  }

  public void put(String key,ESRunObject value) {
    storage.put(key, value);
  }

  public Object remove(Object key) {
    return storage.remove(key);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrevious(FrameInterface previous) {
    this.previous = previous;
  }

  public void setStorage(Hashtable storage) {
    this.storage = storage;
  }
}
