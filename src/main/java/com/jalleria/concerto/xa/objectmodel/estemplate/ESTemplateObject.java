package com.jalleria.concerto.xa.objectmodel.estemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * The {@link ESObject ObjectModel} class to be instantiated at least once per process.
 * Do not forget to modify the value of the &lt;type&gt; member field to match the runtime
 * type of 'this' ESObject.
 * 
 * Example of getting host resource from a file class:
 * <code><pre>
 * public class FileObject extends ESObjectFunctions
 * {
 *    ...
 *    protected File file; // VirtualFile - resource returned from class loaded by class loader
 *    ...
 *    public File getVirtualFile() { return file; }
 *    ...
 * }
 * </pre></code>
 * 
 * Example of host resource hogging:
 * <code><pre>
 *  public class FileObject extends ESObjectFunctions implements ResourceHogVisitableInterface
 *  {
 *      ...
 *      public String accept(ResourceHogVisitorInterface rhvi) {
 *			return rhvi.visit(this);
 *		}
 *      ...
 *  }
 * </pre></code>
 * 
 * Example of freeing host resources: 
 * <code><pre>
 *   public class FileObject extends ESObjectFunctions implements ResourceFreeInterface
 *   {
 *      ...
 *		public void freeResources() {
 *			if (filehandle != null) {
 *				filehandle.disconnect();
 *				filehandle = null;
 *			}
 *		}
 *      ...
 *   }
 * </pre></code>
 *
 */ 
public class ESTemplateObject extends ESObject {
	/**
	 * The prototype comes from ESTemplateConstructor, so all instances built there share one
	 * prototype. type and prototype are set after super(context), so they replace whatever the
	 * base constructor set.
	 */
	public ESTemplateObject(ESRunObject prototype, ContextInterface context) {
		super(context);
		type = 5; // don't forget to specify your runtime type
		setEsPrototype(prototype);
	}

}
