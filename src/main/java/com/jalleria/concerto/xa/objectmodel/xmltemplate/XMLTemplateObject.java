/*
 * Compiles an XSL stylesheet, named by a script-relative path, into JAXP Templates and lets
 * scripts create transform objects from it. The constructor resolves the first argument against
 * the context's script path, reads it through the context, and compiles it with a factory whose
 * URI resolver loads imports and includes relative to the stylesheet's directory. Loading failures
 * are reported through the object's error property rather than thrown, leaving theTemplate null.
 * The newTransform builtin then wraps a fresh Transformer or records an error.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xml.utils.XMLTransformFactory;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Ecmascript object wrapping a compiled XSL template, from which transform
 * objects can be created.
 * 
 **/
public class XMLTemplateObject extends ESObjectFunctions {

	private static final String ERROR = "error";

	private static final String INSUFFICIENT_PARAMS = "Insufficient number of parameters.";

	private static final String UNABLE_TO_RESOLVE_FILE = "Unable to resolve parameter to file.";

	private static final String UNABLE_TO_OPEN_TEMPLATE = "Failed to get resource as stream";

	private static final String FAILED_TO_BUILD_XSL_SOURCE = "Failed to build template source";

	private static final String MISSING_TEMPLATE = "No template available";

	private static final String FAILED_TO_BUILD_TRANSFORMER = "Failed to build transformer from template: ";
	
	/**
	 * Stays null unless compilation succeeds; newTransform checks it before building a
	 * transformer.
	 */
	protected Templates theTemplate = null;

	public XMLTemplateObject(ESRunObject prototype, ESRunObject[] params,
			ContextInterface ci) {
		super(XMLTemplateConstructor.ClassName, prototype, ci);

		// Runs exactly once: every branch ends in break, so the loop only provides a single exit
		// after the first outcome.
		while (true) {
			// Check for correct length of param list.
			if (params.length >= 1) {
				// Get the parameter, which is the template file, resolving the
				// local path to an absolute path to the file.
				String localAbsolutePath = UriPathResolver
						.ResolveUriPath(toString(params[0]),
								((XAContextInterface) ci).getScriptPath());
				if (localAbsolutePath != null) {

					InputStream is = null;
					try {

						is = ((XAContextInterface) ci)
								.getResourceAsInputStream(localAbsolutePath);
						// Checked explicitly so a missing resource leaves a readable message in
						// the error property instead of failing inside the compiler.
						if (is == null)
							throw new Exception(UNABLE_TO_OPEN_TEMPLATE);

						StreamSource source = new StreamSource(is);
						if (source == null) {
							throw new Exception(FAILED_TO_BUILD_XSL_SOURCE);
						}
						
						
						TransformerFactory fac = XMLTransformFactory.GetTemplateFactory();
						// The resolver is set before newTemplates, so imports and includes met
						// during compilation resolve relative to this stylesheet's directory.
						fac.setURIResolver(new XaURIResolver(localAbsolutePath, (XAContextInterface)ci));
						// theTemplate stays null and the error property is set if
						// any exceptions are thrown.
						theTemplate = fac.newTemplates(source);

					} catch (Exception exx) {
						// Every exception thrown in the try block, including the ones raised
						// above, ends here; its message becomes the error value.
						put(ERROR, ci.newStringPrimitive(exx.getMessage()));

					} finally {
						// Closed whether or not compilation succeeded; a failure while closing is
						// ignored so it cannot replace the recorded error.
						if (is != null) {
							try {
								is.close();
							} catch (Exception exxx) {
								// Do nothing
							}
						}

					}

					break;

				} else {
					// Failed to resolve the file url.
					put(ERROR, ci.newStringPrimitive(UNABLE_TO_RESOLVE_FILE));
					break;
				}

			} else {
				// Failed to get correct length of param list
				put(ERROR, ci.newStringPrimitive(INSUFFICIENT_PARAMS));
				break;
			}
		}
	}

	/**
	 * Builds a new Transformer from the compiled templates on each call and wraps it in a
	 * transform object. Errors go to this template's error property, not to the returned value,
	 * and the caller then receives an empty script object.
	 */
	public ESRunObject newTransform(ContextInterface ci) {
		ESObject result = null;

		if (theTemplate != null) {

			try {
				result = new XMLTransformObject(theTemplate.newTransformer(), ci);
			} catch (TransformerConfigurationException e) {
				put(ERROR, ci
						.newStringPrimitive(FAILED_TO_BUILD_TRANSFORMER
								+ e.getMessage()));

			}
		} else {
			put(ERROR, ci.newStringPrimitive(MISSING_TEMPLATE));
		}

		if (result == null) {
			result = new ESObject(ci);
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.jalleria.concerto.es.objectmodel.ESObjectFunctions#scriptFunctions
	 * ()
	 */
	protected void scriptFunctions() {
		putBuiltIn("newTransform", new NewTransformFunction(this, 0));
	}
	
	/**
	 * Resolves hrefs in the template (imports, includes) relative to the
	 * directory of the template file, loading them through the script context.
	 */
	class XaURIResolver implements URIResolver {

		/**
		 * Directory of the template file; if it is null, every resolve call fails.
		 */
		protected String basePath = null;

		protected XAContextInterface context = null;

		public XaURIResolver(String templatePath, XAContextInterface context) {
			setBasePath(UriPathResolver.GetParentPath(templatePath));
			setContext(context);
		}

		public String getBasePath() {
			return basePath;
		}

		public XAContextInterface getContext() {
			return context;
		}

		/**
		 * Resolves an href against basePath and ignores the base argument supplied by the
		 * processor. Example: href "common.xsl" with basePath "/xsl" goes to ResolveUriPath, and a
		 * non-null result is opened through the context. A null basePath, a null href, an href
		 * starting with http:, or an unresolvable path each raise a TransformerException, which
		 * fails the compilation.
		 */
		public Source resolve(String hrefString, String base)
				throws TransformerException {
			if (basePath != null) {
				if (hrefString != null) {
					if (!hrefString.startsWith("http:")) {
						String localAbsolutePath = UriPathResolver.ResolveUriPath(hrefString, basePath);
						if (localAbsolutePath != null) {
							try {
								// Exceptions from opening the resource are rethrown as
								// TransformerException so the processor reports them through its
								// own error path.
								return new StreamSource(context.getResourceAsInputStream(localAbsolutePath));
							} catch (Exception ex) {
								throw new TransformerException(ex.getMessage());
							}
						}
						throw new TransformerException("Unable to resovle href:" + hrefString
								+ " with basePath:" + basePath);
					}
					throw new TransformerException("None local resolution not supported");
				}
				throw new TransformerException("Failed to resolve href of null");
			}
			throw new TransformerException("Failed to resolve, no base path");
		}

		public void setBasePath(String basePath) {
			this.basePath = basePath;
		}

		public void setContext(XAContextInterface context) {
			this.context = context;
		}
	}
}
