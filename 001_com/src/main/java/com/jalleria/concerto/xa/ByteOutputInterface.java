package com.jalleria.concerto.xa;

import java.io.IOException;
import java.io.InputStream;

public interface ByteOutputInterface {
  long byteLength();
  InputStream getByteStream() throws IOException;
}
