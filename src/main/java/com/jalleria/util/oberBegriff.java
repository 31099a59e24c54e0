/*
 * Holds a term string, initially empty, together with a Vector named UB.
 */
package com.jalleria.util;

import java.util.Vector;

class oberBegriff
{
	String Begriff="";
	Vector UB=new Vector();
	
	public oberBegriff(String B)
	{
		this.Begriff=B;
	}
}
