/*
 * Abstract base that stores a name given once, for subclasses to read.
 */
package com.jalleria.concerto.resource;

public abstract class NamedLineMap
{
	protected String name;
	public NamedLineMap(String name){this.name=name;}

}
