package com.jalleria.concerto.es.objectmodel.esstring;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESLengthObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;

/**
 * Strings are manipulated as String objects rather than primitives 
 */

public class StringObject extends ESObject {
	
	public StringObject(ESRunObject prototype, ContextInterface ci){
		this(prototype, "", ci);
	}

	public StringObject(ESRunObject prototype, String str, ContextInterface ci){
		super(str, ci);

		/*
		 * The String object has a special internal length variable and its own prototype
		 */
		put("length", new ESLengthObject(this, ci));
		ESProperty lengthProp = (ESProperty) localGet("length");
		lengthProp.setReadOnly(true);
		lengthProp.setDontEnum(true);
		lengthProp.setDontDelete(true);

		setEsPrototype(prototype);
	}
	
}// End of StringObject
