/*
 * Runs as an execution context that also acts as its own fragment factory, building fragment
 * descriptors from programs supplied by a program cache. getFragmentDescriptor fetches the current
 * program for a source and keeps one FragmentDescriptorHolder per source in a table owned by this
 * context. The holder decides whether its descriptor still matches the program the cache returned.
 * grab and reset form a claim and release cycle: grab marks the context as in use, and reset
 * clears that flag together with the descriptor table.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LoaderException;

import java.util.Hashtable;
import java.util.Locale;

public class FragContext extends XAContext implements FragFactoryInterface {
	/**
	 * Message used when the context was built without a program cache, so no fragment can be
	 * loaded.
	 */
	private final static String NO_LOADER_SET="No fragment file loader.";
	/**
	 * Claim flag: set only through the synchronized grab and cleared by reset.
	 */
	protected boolean inUse;
	protected RunInterfaceSourceInterface cache;
	/**
	 * Maps a source string to its FragmentDescriptorHolder; reset clears it, so holders do not
	 * carry over when the context is reused.
	 */
	protected Hashtable fragmentDescriptorCache;


	public FragContext(RunInterfaceSourceInterface progCache) {
		this(progCache, null);
	}

	/**
	 * @param progCache
	 * @param ra
	 */
	public FragContext(RunInterfaceSourceInterface progCache, ResourceAccessorInterface ra) {
		super(ra);
		inUse = false;
		// Registers this object as the fragment factory, so fragment lookups made through the
		// inherited context come back to getFragmentDescriptor here.
		setFragmentFactory(this);
		cache=progCache;
		fragmentDescriptorCache=new Hashtable();
	}

	/**
	 * Factory hook, so a subclass can supply its own holder type without changing the lookup
	 * logic.
	 */
	protected FragmentDescriptorHolder createFragmentDescriptorHolder(String source,
                                                                      RunInterface prog,
                                                                      FragmentLoaderStrategyInterface strategy,
                                                                      FragContext fc){
		return new FragmentDescriptorHolder(source,prog,strategy,fc);
	}

	/* (non-Javadoc)
	 * @see com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface#getEncodingMethod()
	 */
	public String getEncodingMethod() {
		// No encoding method is kept: this returns an empty string and setEncodingMethod ignores
		// its argument.
		return "";
	}

	public FragmentDescriptor getFragmentDescriptor(String source,FragmentLoaderStrategyInterface strategy) throws LoaderException {
		if (cache != null) {
			try {
				// The program is fetched on every call, even when a holder already exists, so that
				// checkProg can compare it with the program the holder was built from.
				Object ob=cache.getRunInterface(source);
				FragmentDescriptorHolder fdh=(FragmentDescriptorHolder)fragmentDescriptorCache.get(source);
				if(fdh==null){
					fdh=createFragmentDescriptorHolder(source, (RunInterface)ob,strategy,this);
					fragmentDescriptorCache.put(source, fdh);
				}
				// The holder returns its stored descriptor when given the same program object and
				// builds a new one when the object differs.
				return fdh.checkProg((RunInterface)ob);
			} catch(Exception e) {
				// Every failure is turned into a LoaderException; load and not-found failures keep
				// only their message, while others use toString, which also carries the exception
				// class name.
				if (e instanceof LoadException) {
					throw new LoaderException(e.getMessage());
				}
				else if(e instanceof NotFoundException){
					throw new LoaderException(e.getMessage());
				}
				else {
					throw new LoaderException(e.toString());
				}
			}
		}
		else {
			throw new LoaderException(NO_LOADER_SET);
		}
	}

	/* (non-Javadoc)
	 * @see com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface#getFragmentDescriptor(java.lang.String, java.util.Locale, com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface)
	 */
	public FragmentDescriptor getFragmentDescriptor(String source, Locale l,FragmentLoaderStrategyInterface strategy) throws LoaderException {
		// The locale is not used, so every locale of a source gets the same descriptor.
		return getFragmentDescriptor(source,strategy);
	}

	/**
	 * Synchronized so that only one caller gets true; later calls get false until reset clears the
	 * flag.
	 */
	public synchronized boolean grab() {
		boolean ret=false;
		if (!inUse) {
			inUse = true;
			ret=true;
		}
		return ret;
	}

	public boolean requiresRPPUpdate(){
		return updateRPP;
	}

	public void reset() {
		// The superclass state is reset first, then the claim flag and the cached descriptors are
		// dropped.
		super.reset();
		inUse = false;
		if (fragmentDescriptorCache != null) {
			fragmentDescriptorCache.clear();
		}
	}

	/* (non-Javadoc)
	 * @see com.jalleria.concerto.xa.objectmodel.fragment.FragFactoryInterface#setEncodingMethod(java.lang.String)
	 */
	public void setEncodingMethod(String e) {
	}

	protected boolean updateRPP=false;

}
