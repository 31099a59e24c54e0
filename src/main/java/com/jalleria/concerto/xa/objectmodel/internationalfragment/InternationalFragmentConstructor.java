/*
 * Loads a fragment from the variant of its source file that best matches the context locale. getFD
 * resolves the requested path against the current script path. getSourceFile then probes
 * language_country_variant, language_country and language candidates in turn through checkPath,
 * and falls back to the resolved path when none exists. The chosen file goes to the context's
 * fragment factory together with an InternationalNameFinder. That finder strips the directory,
 * extension and one trailing locale suffix from the requested name to give the constructor name.
 */
package com.jalleria.concerto.xa.objectmodel.internationalfragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentConstructor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface;

import java.io.InputStream;
import java.util.Locale;

/**
 * Fragment constructor that resolves a locale-specific variant of the fragment source file.
 */
public class InternationalFragmentConstructor extends FragmentConstructor {
	
	public static final String ClassName = "InternationalFragment";

    public InternationalFragmentConstructor(ContextInterface ci) {
        super(ci);
    }

    /**
     * Reports whether the context can open path as a resource stream. The stream is only probed
     * and closed again; any exception while opening counts as not found, and errors on close are
     * ignored.
     */
    private boolean checkPath(String path, ContextInterface ci) {
        InputStream fs = null;
        boolean result = false;
        try {
            fs = ((XAContextInterface)ci).getResourceAsInputStream(path);
            result = (fs != null);
        } catch (Exception e) {
            result = false;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    // don't care
                }
            }
        }
        return result;
    }

    
    /**
     * Resolves sPath, picks the locale variant and asks the fragment factory for its descriptor;
     * the name finder gets the unresolved sPath. The descriptor is registered as a resource user
     * before it is returned. Any exception becomes the context's runtime exception with
     * e.toString() as its message, so the text starts with the exception class name.
     */
    public FragmentDescriptor getFD(String sPath, ContextInterface ci) {
		FragmentDescriptor fd = null;
		String m;
        try {
        		String resolvedPath = UriPathResolver.ResolveUriPath(sPath, ((XAContextInterface)ci).getScriptPath());
	        // Load the descriptor for the locale-specific source file.
			fd = ((XAContextInterface)ci).getFragmentFactory().getFragmentDescriptor(
					getSourceFile(resolvedPath, ci),
					new InternationalNameFinder(sPath, ci));
						
			ci.addResourceUser(fd);
			return fd;
			
		} catch (java.lang.SecurityException e) {
		
			m = e.toString();
			throw ci.newRuntimeException(m);
		
		} catch (java.lang.Exception e) {
		
			m = e.toString();
			throw ci.newRuntimeException(m);
		}
	}
    
    /**
     * Gives the constructor name for a fragment. It drops everything up to the last '/', then
     * everything from the last '.', then at most one trailing locale suffix, matched
     * case-insensitively.
     */
    class InternationalNameFinder implements FragmentLoaderStrategyInterface {
        private String fragName = null;
        private ContextInterface context = null;

        public InternationalNameFinder(String fragName, ContextInterface context) {
            this.fragName = fragName;
            this.context = context; // Pass context to take locale
        }

        public String getFragmentConstructorName() {
            String fragmentConstructorName = fragName;
            // remove path first
            int stringPosition = fragName.lastIndexOf('/');
            if (stringPosition > -1) {
                fragmentConstructorName = fragName.substring(stringPosition + 1);
            }
            stringPosition = fragmentConstructorName.lastIndexOf('.');
            if (stringPosition > -1) {
            	fragmentConstructorName = fragmentConstructorName.substring(0, stringPosition);
            }
			Locale locale = ((XAContextInterface)context).getLocale();
			if (locale == null) {
				locale = Locale.getDefault();
			}
            // Suffixes are tried shortest first. For "menu_en_GB.xml" with locale en_GB,
            // "menu_en_GB" does not end in "_en" but does end in "_en_GB", so "menu" is returned.
            String localeSuffix = "_" + locale.getLanguage();
            // A name shorter than the suffix is returned unchanged, since the longer suffixes
            // could not match either.
            if (fragmentConstructorName.length() < localeSuffix.length()) {
                return fragmentConstructorName;
            } else if (fragmentConstructorName.substring(fragmentConstructorName.length() - localeSuffix.length()).equalsIgnoreCase(localeSuffix)) {
                return fragmentConstructorName.substring(0, fragmentConstructorName.length() - localeSuffix.length());
            } else {
                localeSuffix = "_" + locale.getLanguage() + "_" + locale.getCountry();
                if (fragmentConstructorName.length() < localeSuffix.length()) {
                    return fragmentConstructorName;
                } else if (fragmentConstructorName.substring(fragmentConstructorName.length() - localeSuffix.length()).equalsIgnoreCase(localeSuffix)) {
                    return fragmentConstructorName.substring(0, fragmentConstructorName.length() - localeSuffix.length());
                } else {
                    localeSuffix = "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant();
                    if (fragmentConstructorName.length() < localeSuffix.length()) {
                        return fragmentConstructorName;
                    } else if (fragmentConstructorName.substring(fragmentConstructorName.length() - localeSuffix.length()).equalsIgnoreCase(localeSuffix)) {
                        return fragmentConstructorName.substring(0, fragmentConstructorName.length() - localeSuffix.length());
                    }
                }
            }
            return fragmentConstructorName;
        }
    }

    /**
     * For "/frag/menu.xml", lastSlash is 5, dir is "/frag", extension is ".xml" and fileName is
     * "/menu". fileName keeps its slash, so dir + candidate joins correctly. For "menu.xml",
     * lastSlash becomes 0, dir is "" and fileName is "menu".
     */
    private String getSourceFile(String sPath, ContextInterface ci) {
		
		int lastSlash = sPath.lastIndexOf('/');
		if (lastSlash == -1) {
			lastSlash = 0;
		}
		String dir = lastSlash == 0? "" : sPath.substring(0, lastSlash);
		int lastDot = sPath.lastIndexOf('.');
		String extension = "";
		String fileName = "";
		if (lastDot == -1) {
			fileName = sPath.substring(lastSlash);
		} else {
			extension = sPath.substring(lastDot);
			fileName = sPath.substring(lastSlash, lastDot);
		}
		//	Get locale from context
		Locale locale = ((XAContextInterface)ci).getLocale();
		//	Default to default...
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// Candidates are probed most specific first. With an empty variant, the first one ends in
		// an underscore before the extension, as in "/menu_en_GB_.xml".
		String tryName1 = fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + extension;
		String tryName2 = fileName + "_" + locale.getLanguage() + "_" + locale.getCountry() + extension;
		String tryName3 = fileName + "_" + locale.getLanguage() + extension;
		if (checkPath(dir + tryName1, ci)) {
			return dir + tryName1;
		} else if (checkPath(dir + tryName2, ci)) {
			return dir + tryName2;
		} else if (checkPath(dir + tryName3, ci)) {
			return dir + tryName3;
		} else {
			// No locale variant exists, so the resolved path itself is loaded.
			return sPath;
		}
	}
}
