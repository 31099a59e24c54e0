package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.BasicWriterInterface;

public interface XAWriterInterface extends BasicWriterInterface {
  boolean getBinaryMode();
  boolean isCommitted();
  /**
   * XAWriterImpl returns true only on a switch from text to binary.
   */
  boolean setBinaryMode();
}
