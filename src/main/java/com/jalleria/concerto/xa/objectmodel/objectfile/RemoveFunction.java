package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.StringTokenizer;

class RemoveFunction extends ESBuiltinFunctionObject {

	private final ObjectFileObject owner;

	public RemoveFunction(ObjectFileObject owner, int nArgs) {
		super(nArgs);
		this.owner = owner;
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
		int rv = 0;
		for (int i = 0; i < args.length; i++) {
			//	Each argument is a dotted path to the element to remove
			//	(which might be an array or object).
			String s = owner.toString(args[i]);
			//	Do a quick walk of the structure to get the objects.
			boolean err = false;
			StringTokenizer st = new StringTokenizer(s, ".");
			int l = st.countTokens();
			ESRunObject obj = owner;
			while (l > 1 && err == false) {
				String el = st.nextToken();
				try {
					obj = ((ESObjectAccessInterface) obj).get(el);
					l--;
				} catch (NoSuchFieldException e) {
					err = true;
				}
			}
			//	We should now be at the parent of the node to delete, or should have an err
			if (err == false) {
				//	Only delete the field if it can be fetched; it counts as removed then.
				String el = st.nextToken();
				// The get first makes a missing field throw, so rv counts only fields that really
				// existed.
				try {
					((ESObjectAccessInterface) obj).get(el);
					((ESObjectAccessInterface) obj).delete(el);
					rv++;
				} catch (NoSuchFieldException e) {}
			}
		}
		// Returns how many paths were actually removed, not how many were given.
		return new ESObject(rv, ci);
	}

}
