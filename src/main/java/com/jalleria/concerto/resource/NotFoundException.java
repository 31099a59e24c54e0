/*
 * Exception carrying a message, passed unchanged to the FastNoStackException constructor.
 */
package com.jalleria.concerto.resource;

import com.jalleria.concerto.utils.FastNoStackException;

public class NotFoundException extends FastNoStackException{
	public NotFoundException(String msg){super(msg);}
}
