/*
 * Holds one pairing of a script context with a character buffer for its body text, set through the
 * full constructor or the setters.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ContextInterface;

import java.io.CharArrayWriter;

public class ConcertoDebugProcessOutput
	{
	protected ContextInterface context;
	protected CharArrayWriter body;
	
	/**
	 * Leaves both context and body null until the setters are called.
	 */
	public ConcertoDebugProcessOutput(){
		}
		
	public ConcertoDebugProcessOutput(
		ContextInterface context,
		CharArrayWriter body
		){
		setContext(context);
		setBody(body);
		}

    public CharArrayWriter getBody(){
        return body;
		}
	public ContextInterface getContext(){
		return context;
		}

    public void setBody(
        CharArrayWriter body
        ){
        this.body = body;
		}
	public void setContext(
			ContextInterface context
			){
			this.context = context;
			}
		
	}
