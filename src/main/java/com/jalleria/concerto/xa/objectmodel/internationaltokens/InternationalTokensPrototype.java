package com.jalleria.concerto.xa.objectmodel.internationaltokens;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.objectmodel.properties.PropertiesPrototype;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Properties read by locale: read([lang[, country]]) loads file.ext, then
 * file_ll.ext, then file_ll_CC.ext, the more specific keys winning. Without
 * arguments the context's locale is used.
 */
public class InternationalTokensPrototype extends PropertiesPrototype {

	/**
	 * The script class name for these objects; the constructor sets it as both the default class
	 * and the script class.
	 */
	public static final String ClassName = "I18nTokens";
	private static final String FILE_NAME = "fileName";
	private static final String ERROR = "error";

	public InternationalTokensPrototype(ContextInterface ci) {
		super(ci);
		defaultClass = ClassName;
		setEsClass(ClassName);
	}

	/**
	 * read is put first: the read-only property keeps Properties' read out.
	 */
	protected void scriptFunctions() {
		putBuiltIn("read", new ESBuiltinFunctionObject(2) {
			public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
				if (!(esThis instanceof ESObjectAccessInterface)) {
					return ci.newBooleanPrimitive(false);
				}
				ESObjectAccessInterface self = (ESObjectAccessInterface) esThis;
				XAContextInterface xa = (XAContextInterface) ci;
				String name;
				try {
					name = InternationalTokensPrototype.this.toString(self.get(FILE_NAME));
				} catch (NoSuchFieldException e) {
					self.put(ERROR, ci.newStringPrimitive("No file name"));
					return ci.newBooleanPrimitive(false);
				}
				// Without a locale on the context, the JVM default locale is used.
				Locale locale = xa.getLocale() != null ? xa.getLocale() : Locale.getDefault();
				String lang = locale.getLanguage(), country = locale.getCountry();
				if (args.length > 0 && args[0] != null) {
					lang = InternationalTokensPrototype.this.toString(args[0]);
					// A language given without a country clears the context's country, so only the
					// base and _ll files are read.
					country = args.length > 1 && args[1] != null ? InternationalTokensPrototype.this.toString(args[1]) : "";
				}
				int dot = name.lastIndexOf('.');
				// Only a dot after the last slash starts the extension: "dir.v2/tokens" gives base
				// "dir.v2/tokens" and an empty ext.
				String base = dot > name.lastIndexOf('/') ? name.substring(0, dot) : name;
				String ext = name.substring(base.length());
				// For "tokens.properties", "fr" and "CA" this gives tokens.properties,
				// tokens_fr.properties and tokens_fr_CA.properties.
				String[] names = {base + ext, base + "_" + lang + ext, base + "_" + lang + "_" + country + ext};
				// An empty language reads only the base file, and an empty country stops at the
				// _ll file, so names like "tokens_fr_.properties" are never tried.
				int n = lang.length() == 0 ? 1 : country.length() == 0 ? 2 : 3;
				boolean found = false;
				// Levels load from general to specific, so a key in a later file overwrites the
				// same key from an earlier one.
				for (int i = 0; i < n; i++) {
					InputStream is = null;
					try {
						is = xa.getResourceAsInputStream(UriPathResolver.ResolveUriPath(names[i], xa.getScriptPath()));
						Properties props = new Properties();
						props.load(is);
						for (Enumeration e = props.keys(); e.hasMoreElements();) {
							String key = (String) e.nextElement();
							self.put(key.trim(), ci.newStringPrimitive(props.getProperty(key).trim()));
						}
						// One level that loads is enough for success; the others may be missing.
						found = true;
					} catch (Exception e) {
						// this level of the bundle is missing
					} finally {
						try {
							if (is != null) is.close();
						} catch (java.io.IOException ioe) {
						}
					}
				}
				if (found) {
					self.delete(ERROR);
				} else {
					// The message names the most specific file that was tried.
					self.put(ERROR, ci.newStringPrimitive("No tokens file for " + names[n - 1]));
				}
				return ci.newBooleanPrimitive(found);
			}
		});
		super.scriptFunctions();
	}
}
