/*
 * Exposes the context's character encoding to scripts as an Encoding object. Assigning
 * currentValue checks the name against the encodings resource; a listed name is stored and also
 * set on the context. Reading supportedEncodings builds a script array from the same resource once
 * and caches it, and writes to that property are dropped. An unlisted name is not stored; the
 * error property gets a message instead.
 */
package com.jalleria.concerto.xa.objectmodel.encoding;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;
import com.jalleria.concerto.servlet.script.EncodingsResourceInterface;
import com.jalleria.concerto.xa.XAContextInterface;

public class EncodingObject extends NoneModifyingBaseESObject
{
	public static final String ClassName = "Encoding";
	public static final String ERROR = "error";
	public static final String CURRENT_VALUE = "currentValue";
	public static final String INCLUDE_CHARSET = "includeCharset";
	public static final String SUPPORTED_ENCODINGS = "supportedEncodings";
	public static final String NOT_SUPPORTED = "Unsupported encoding: ";

	protected EncodingsResourceInterface encResImpl;
	protected ArrayObject encodingsArray;

	public EncodingObject(ContextInterface ci, boolean includeCharset, 
		EncodingsResourceInterface ei)
	{
		super(ci);
		// Assigned before the put below because the overridden put for currentValue calls
		// isSupported, which reads this field. If the context's starting encoding is not listed,
		// currentValue stays unset and error is filled instead.
		encResImpl = ei;
		put(CURRENT_VALUE, new ESObject(((XAContextInterface)ci).getEncoding(), ci));
		put(INCLUDE_CHARSET, new ESObject(includeCharset, ci));

		setEsPrototype(ci.getPrototype("Object"));
		setEsClass(ClassName);
	}

	public boolean canPutPrototype()
		{ return false; }

	/**
	 * The match ignores case, so "utf-8" passes when the resource lists "UTF-8"; the context keeps
	 * the spelling the script gave.
	 */
	protected boolean isSupported(String enc)
	{
		String[] encodings = encResImpl.getSupportedEncodings();
		for (int i = 0; i < encodings.length; i++)
			if (enc.equalsIgnoreCase(encodings[i]))
				return true;
		return false;
	}

	public ESRunObject get(String property) throws NoSuchFieldException
	{
		if (property.equals(SUPPORTED_ENCODINGS))
			return getSupportedEncodings();
		else
			return super.get(property);
	}

	protected ESRunObject getSupportedEncodings()
	{
		// The array is cached after the first call, so later changes to the resource's list are
		// not seen.
		if (encodingsArray != null)
			return encodingsArray;

		String[] encArray = encResImpl.getSupportedEncodings ();
		ESRunObject[] objects = new ESRunObject[encArray.length];
		
		for (int i = 0 ; i < encArray.length; i++)
			objects[i] = new ESObject(encArray[i], context);

		encodingsArray = new ArrayObject(context.getPrototype("Array"), 
			objects, objects.length, context);
		return encodingsArray;
	}

	public void put(String property, ESRunObject obj)
	{
		if (property.equals(CURRENT_VALUE))
		{
			String enc = toString(obj);
			if (!isSupported(enc))
			{
				put(ERROR, new ESObject(NOT_SUPPORTED + enc, context));
				return;
			}
			((XAContextInterface)context).setEncoding(enc);
		}
		// supportedEncodings is answered in get, so a stored value would never be read; the write
		// is dropped silently.
		if (property.equals(SUPPORTED_ENCODINGS)) return;
		super.put(property, obj);
	}
}
