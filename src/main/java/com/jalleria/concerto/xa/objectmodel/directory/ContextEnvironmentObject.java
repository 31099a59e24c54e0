/*
 * Holds JNDI environment settings as ordinary script properties and turns them into the Hashtable
 * that InitialContext takes. A script sets fields such as providerUrl or secPrincipal on the
 * object. getProperties walks its fields, renames each known short name to the matching
 * javax.naming.Context key and copies unknown names unchanged. DirectoryObject reads the result
 * when it is constructed with one of these objects.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;

public class ContextEnvironmentObject extends ESObjectFunctions {

	/**
	 * Short script property names, each mapped one-to-one onto the javax.naming.Context key of the
	 * same meaning inside getProperties.
	 */
	protected static final String INITIAL_CONTEXT_FACTORY = "initial";
	protected static final String OBJECT_FACTORIES = "objectFactories";
	protected static final String STATE_FACTORIES = "stateFactories";
	protected static final String URL_PKG_PREFIXES = "urlPkgs";
	protected static final String PROVIDER_URL = "providerUrl";
	protected static final String DNS_URL = "dnsUrl";
	protected static final String AUTHORITATIVE = "authoritative";
	protected static final String BATCHSIZE = "batchsize";
	protected static final String REFERRAL = "referral";
	protected static final String SECURITY_PROTOCOL = "secProtocol";
	protected static final String SECURITY_AUTHENTICATION = "secAuthentication";
	protected static final String SECURITY_PRINCIPAL = "secPrincipal";
	protected static final String SECURITY_CREDENTIALS = "secCredentials";
	protected static final String LANGUAGE = "language";
	protected static final String APPLET = "applet";

	public ContextEnvironmentObject(ESRunObject prototype, ESRunObject[] parameters, ContextInterface ci) {
		// Constructor arguments are ignored, so settings can only arrive as properties set after
		// construction.
		super(ContextEnvironmentConstructor.ClassName, prototype, ci);
	}

	/**
	 * Create the environment hashtable required to initialise the Context.
	 */
	public Hashtable getProperties() {
		Hashtable properties = new Hashtable();
		// An object with no fields yields an empty table.
		if (super.hasFields()) {
			for (Enumeration e = super.fields(); e.hasMoreElements();) {
				// A field whose get throws NoSuchFieldException is left out of the table and the
				// loop goes on to the next field.
				try {
					String key = (String) e.nextElement();
					// Values are stored as the String from stringValue(), so a numeric batchsize
					// reaches JNDI as text. A field value that is not an ESObject raises
					// ClassCastException, which this loop does not catch.
					String value = ((ESObject) super.get(key)).stringValue();
					// Example: the field providerUrl becomes the key Context.PROVIDER_URL. An
					// unrecognised field such as java.naming.factory.initial is copied under its
					// own name, so full JNDI keys also work.
					if (key.equals(INITIAL_CONTEXT_FACTORY))
						properties.put(Context.INITIAL_CONTEXT_FACTORY, value);
					else if (key.equals(OBJECT_FACTORIES))
						properties.put(Context.OBJECT_FACTORIES, value);
					else if (key.equals(STATE_FACTORIES))
						properties.put(Context.STATE_FACTORIES, value);
					else if (key.equals(URL_PKG_PREFIXES))
						properties.put(Context.URL_PKG_PREFIXES, value);
					else if (key.equals(PROVIDER_URL))
						properties.put(Context.PROVIDER_URL, value);
					else if (key.equals(DNS_URL))
						properties.put(Context.DNS_URL, value);
					else if (key.equals(AUTHORITATIVE))
						properties.put(Context.AUTHORITATIVE, value);
					else if (key.equals(BATCHSIZE))
						properties.put(Context.BATCHSIZE, value);
					else if (key.equals(REFERRAL))
						properties.put(Context.REFERRAL, value);
					else if (key.equals(SECURITY_PROTOCOL))
						properties.put(Context.SECURITY_PROTOCOL, value);
					else if (key.equals(SECURITY_AUTHENTICATION))
						properties.put(Context.SECURITY_AUTHENTICATION, value);
					else if (key.equals(SECURITY_PRINCIPAL))
						properties.put(Context.SECURITY_PRINCIPAL, value);
					else if (key.equals(SECURITY_CREDENTIALS))
						properties.put(Context.SECURITY_CREDENTIALS, value);
					else if (key.equals(LANGUAGE))
						properties.put(Context.LANGUAGE, value);
					else if (key.equals(APPLET))
						properties.put(Context.APPLET, value);
					else
						properties.put(key, value);
				} catch (NoSuchFieldException e1) {

				}
			}
		}

		return properties;
	}
}
