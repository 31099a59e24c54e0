package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Extends the script context with per-script state: encoding, locale, script path, fragment
 * factory and resource access.
 */
public interface XAContextInterface extends ContextInterface {
  ESRunObject     createSession(boolean create);
  String          getDocumentRoot();
  String          getEncoding();
  /**
   * Returns the name of the encoding conversion table that will convert the
   * specified encoding to Unicode.
   * @param encoding The name of the encoding that will need converting.
   * @return The name of the encoding conversion table to use, or null if one
   * cannot be found.
   */
  String          getEncodingConversion(String encoding);
  FragFactoryInterface getFragmentFactory();
  Locale          getLocale();
  /**
   * Both stream accessors declare Exception, so callers must handle any failure.
   */
  InputStream	  getResourceAsInputStream(String path) throws Exception;
  OutputStream	  getResourceAsOutputStream(String path) throws Exception;  
  String		  getResourceAsRealPath(String path);
  String          getScriptPath();
  /**
   * This is the encoding name that getEncoding returns.
   */
  void            setEncoding(String encoding);
  void            setFragmentFactory(FragFactoryInterface fragFactory);
  void            setLocale(Locale locale);
  void            setRootPathProvider(RootPathProviderInterface provider);
  void            setScriptPath(String scriptPath);
}
