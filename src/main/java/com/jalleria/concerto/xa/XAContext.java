/*
 * Script execution context for the XA layer: on top of the core context it registers the XA
 * prototypes, a hidden objects frame and the exceptions scripts use to exit, forward and redirect,
 * then carries per-run settings (script path, encoding, locale, interrupt flag) that reset clears.
 * Resource, temporary-directory, root-path, encoding-mapping and session lookups are delegated to
 * providers set through setters, and the resource and mapping lookups fall back to null, the input
 * name or a thrown Exception when theirs is missing. Objects holding resources register with
 * addResourceUser and are freed together by reset.
 */
package com.jalleria.concerto.xa;

import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.FrameInterfaceConstructorInterface;
import com.jalleria.concerto.es.compiler.InterruptException;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESCoreContext;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.servlet.script.EncodingsResourceInterface;
import com.jalleria.concerto.xa.objectmodel.XAObjectsFrame;
import com.jalleria.concerto.xa.objectmodel.binaryfile.ByteStringPrototype;
import com.jalleria.concerto.xa.objectmodel.file.FileConstructor;
import com.jalleria.concerto.xa.objectmodel.fragment.BasicFragFactory;
import com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentPrototype;
import com.jalleria.concerto.xa.objectmodel.internationaltokens.InternationalTokensPrototype;
import com.jalleria.concerto.xa.objectmodel.library.LibraryPrototype;
import com.jalleria.concerto.xa.objectmodel.project.LockingPrototype;
import com.jalleria.concerto.xa.objectmodel.properties.PropertiesPrototype;
import com.jalleria.concerto.xa.objectmodel.servlet.ServletSessionObject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class XAContext extends ESCoreContext implements XAContextInterface {

  protected String scriptPath;
  protected String encoding;
  protected Locale locale;
  protected FragFactoryInterface fragmentFactory = null;
  protected HttpSessionFactoryInterface httpSessionFactory = new HttpSessionFactoryImpl();
  protected TemporaryDirectoryProviderInterface temporaryDirectoryProvider = null;
  /**
   * Objects to free on reset; additions and removals are synchronized on this context, and
   * addResourceUser keeps duplicates out.
   */
  protected Vector resourceHogs = new Vector();
  protected RootPathProviderInterface rootPathProvider;
  protected ResourceAccessorInterface resourceAccessor;
  protected EncodingsResourceInterface encodingMapper;
  
  /**
   * Set by interrupt, read by isInterrupted, cleared only by reset.
   */
  protected boolean interrupt = false;

  /**
   * Every constructor ends up in the frame constructor, so all share the same setup; this one adds
   * no extra frame and no accessor.
   */
  public XAContext() {
	this((ResourceAccessorInterface)null);
  }
  
  public XAContext(FrameInterfaceConstructorInterface fici) {
    super();
    // Registers one instance of each exception type thrown by ExitMethod, ForwardMethod and
    // RedirectMethod, plus InterruptException, with addPassableException.
    addPassableException(new ExitException());
    addPassableException(new ContainerForwardException(""));
    addPassableException(new ConcertoRedirectException(""));
    addPassableException(new InterruptException());
    addXAPrototypes();
    // The XA objects frame is added before the optional frame built from fici.
    addHiddenFrame(new XAObjectsFrame(this));

    if(fici != null) {
    	addHiddenFrame(fici.createFrame());
    }

    // Created after prototypes and frames are in place; setFragmentFactory can replace it and
    // reset leaves it as is.
    fragmentFactory = new BasicFragFactory(this);
  }

  public XAContext(FrameInterfaceConstructorInterface fici, ResourceAccessorInterface resourceAccessor) {
	this(fici);
	// Assigned after the chained constructor returns, so the accessor is still null during that
	// setup.
	this.resourceAccessor = resourceAccessor;
  }
  
  public XAContext(ResourceAccessorInterface resourceAccessor) {
	this((FrameInterfaceConstructorInterface)null);
	this.resourceAccessor = resourceAccessor;
  }

  /**
   * contains compares with equals, so registering the same object twice keeps one entry and it is
   * freed once per reset.
   */
  public synchronized void addResourceUser(ResourceFreeInterface obj) {
    if(!resourceHogs.contains(obj)) {
      resourceHogs.addElement(obj);
    }
  }

  private void addXAPrototypes() {
    // Keys are the class names getPrototype looks up.
    prototypes.put("ByteString", new ByteStringPrototype(this));
    prototypes.put("Fragment", new FragmentPrototype(this));
    prototypes.put("Library", new LibraryPrototype(this));
    prototypes.put("Properties", new PropertiesPrototype(this));
    prototypes.put("I18nTokens", new InternationalTokensPrototype(this));
    prototypes.put("Locking", new LockingPrototype(this));
  }

  /**
   * Without a request object in scope it returns a false script value and touches no session;
   * otherwise it asks the session factory with the unchanged create flag, stores the wrapped
   * session on the request object as jsession, and returns a true script value.
   */
  public ESRunObject createSession(boolean create) {
    ESRunObject eroReq;
    
    try {
      eroReq = get("request");
    } catch (NoSuchFieldException nsfe) {
      return new ESObject(false, this);
    }

    // Use the factory to allocate the session
    HttpSession jSession = getSessionFactory().makeSession(create);
      
    ((ESObjectAccessInterface)eroReq).put("jsession", new ServletSessionObject(jSession, this));

    return new ESObject(true, this);
  } 

  public String getDocumentRoot() {
	  if (rootPathProvider != null)
		  return rootPathProvider.getRootPath();
	  else
		  return null;
  }

  public String getEncoding() {
    return encoding;
  }

  /**
   * Returns the encoding conversion table that will be used to convert values in the
   * specified encoding to Unicode.
   *  
   * @param encodingName The name of the encoding that the table should convert
   * to Unicode.
   * @return The name of the conversion table that will do the above, or the
   * given encoding name if no mapper has been set.
   */
  public String getEncodingConversion(String encodingName) {
	  
	  if (encodingMapper != null)
		  return encodingMapper.getEncodingConversion(encodingName);
	  else
		  return encodingName;
  }

  public FragFactoryInterface getFragmentFactory() {
    return fragmentFactory;
  }

  public Locale getLocale() {
    return locale;
  }

  public ESRunObject getPrototype(String className) {
    return (ESRunObject) prototypes.get(className);
  }

  /**
   * Never returns null: a missing accessor and a resource the accessor cannot open both raise a
   * plain Exception.
   */
  public InputStream getResourceAsInputStream(String path) throws Exception {
	  InputStream is = null;
	  
	  if (resourceAccessor != null) {
		  is = resourceAccessor.getResourceAsStream(path);
		  
		  if (is == null)
			 throw new Exception("Failed to get resource as stream");
	  }
	  else
	  {
		 throw new Exception("Resource Accessor is null");  
	  }
				  
	  return is;
  } 

  /**
   * Opens the file system path the accessor maps path to; FileOutputStream creates that file or
   * truncates an existing one. A null real path raises FileNotFoundException, a null accessor a
   * plain Exception.
   */
  public OutputStream getResourceAsOutputStream(String path) throws Exception {
	  OutputStream os = null;
	  
	  if (resourceAccessor != null) {
		  String p = getResourceAsRealPath(path);
		  if (p != null)
		  {
			  os = new FileOutputStream(p);
		  }
		  else
		  {
			  throw new FileNotFoundException("Path " + path + " not found.");
		  }		   
	  }
	  else
	  {
		 throw new Exception("Resource Accessor is null");  
	  }
				  
	  return os;
  } 
  
  /**
   * Null when no accessor is set or the accessor cannot map path.
   */
  public String getResourceAsRealPath(String path) {
	  String p = null;
	  if (resourceAccessor != null)
		  p = resourceAccessor.getRealPath(path);
	  
	  return p;
  }

  /**
   * Builds a new array on each call, empty rather than null when nothing is registered, so callers
   * can iterate without checks.
   */
  public ResourceFreeInterface[] getResourceHogs() {
    if(resourceHogs.size() > 0) {
      ResourceFreeInterface[] rfis = new ResourceFreeInterface[resourceHogs.size()];
      return (ResourceFreeInterface[])resourceHogs.toArray(rfis);
    } else {
      return new ResourceFreeInterface[0];
    }
  }

  public String getScriptPath() {
    return scriptPath;
  }

  public HttpSessionFactoryInterface getSessionFactory() {
    return httpSessionFactory;
  }

  /**
   * Wraps the provider's directory in a script File object, prefixing "//": a provider path
   * /var/tmp/app reaches FileConstructor as ///var/tmp/app. A temporary directory provider must be
   * set first.
   */
  public ESRunObject getTmpDir() {
      FileConstructor fc = new FileConstructor(this);
      String path = temporaryDirectoryProvider.getTmpDir();
      String tmpdir = "//" + path;
      ESRunObject[] pathParam = { this.newStringPrimitive(tmpdir) };
      return fc.construct(pathParam, this);
  }

  public void interrupt() {
    interrupt = true;
  }

  public boolean isInterrupted() {
    return interrupt;
  }

  public synchronized void removeResourceUser(ResourceFreeInterface obj) {
    resourceHogs.removeElement(obj);
  }

  /**
   * After the core reset it clears the per-run fields, then frees each registered resource user in
   * registration order and empties the list; providers, factories and the fragment factory are
   * kept.
   */
  public void reset() {
	super.reset();
    scriptPath = null;
    interrupt  = false;
    locale     = null;
    encoding   = null;

    if(resourceHogs != null) {
      for(int i = 0; i < resourceHogs.size(); i++) {
        ((ResourceFreeInterface) resourceHogs.elementAt(i)).freeResources();
      }
      resourceHogs.clear();
    }
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }

  /**
   * Specifies which object will provide look-ups of encoding names against their
   * respective conversion table names.
   * @param encodingsMapper
   */
  public void setEncodingsResourceInterface(EncodingsResourceInterface encodingsMapper) {
    this.encodingMapper = encodingsMapper;  
  }
  
  public void setFragmentFactory(FragFactoryInterface fragmentFactory) {
    this.fragmentFactory = fragmentFactory;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public void setRootPathProvider(RootPathProviderInterface rootPathProvider) {
	  this.rootPathProvider = rootPathProvider;
  }
  
  public void setScriptPath(String scriptPath) {
    this.scriptPath = scriptPath;
  }

  /**
   * Replaces the default HttpSessionFactoryImpl used by createSession; either one must already
   * hold the servlet request.
   */
  public void setSessionFactory(HttpSessionFactoryInterface httpSessionFactory) {
    this.httpSessionFactory = httpSessionFactory;
  }

  public void setTemporaryDirectoryProvider(TemporaryDirectoryProviderInterface temporaryDirectoryProvider) {
    this.temporaryDirectoryProvider = temporaryDirectoryProvider;
  }
}
