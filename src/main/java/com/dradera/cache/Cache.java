package com.dradera.cache;

import com.jalleria.concerto.cache.SimpleCache;

/**
 * An unbounded cache.
 */
public class Cache extends SimpleCache {
}
