package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented when the object can accept an extra finder (an augmented finder).
 */

interface HasAugmentedFinderInterface {
  /**
   * Package-private, so only types in this package can take an augmented finder.
   */
  public void setAugmentedFinder(AugmentedPropertyInterface augmentedFinder);
}
