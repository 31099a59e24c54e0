package com.jalleria.concerto.es.compiler;

/**
 * preFunctionCall receives the arguments being passed; postFunctionCall gets only the name and the
 * callee.
 */
public interface DebugSupportInterface {

	/**
	 * This inteface allows a debugger to perform some up-call to a method.
	 * 
	 * @param name
	 * @param in
	 */
	public void postFunctionCall( String name, ESCallInterface in);

	/**
	 * This inteface allows a debugger to perform some down-call to a method.
	 * 
	 * @param name
	 * @param in
	 * @param args
	 */
	public void preFunctionCall( String name, SimpleNode in,
			ESCallInterface inEx, ESRunObject[] args);

}
