package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by objects that construct run objects.
 */

public interface ESRunObjectConstructionInterface extends ContextInitialisationInterface {

  /**
   * Make a new run time array.
   */
  public ESArrayAccessInterface newArray(int size)
            ;


  /**
   * Make a new primitive "boolean".
   */
  public ESRunObject newBooleanPrimitive(boolean initialValue)
            ;

  /**
   * Make a new wrapper for a Function object.
   */	
  public ESConstructorInterface newFunctionWrapper(String name, ESCallInterface call)
            ;
  
  /**
   * Make a new primitive "numeric". 
   */
  public ESRunObject newNumericPrimitive(double initialValue)
            ;

  /**
   * Make a new primitive runtime exception.
   */
  public ESRuntimeException newRuntimeException(String reason)
            ;

  /**
   * Make a new primitive "string".
   * @param initialValue initial value.
   */
  public ESRunObject newStringPrimitive(String initialValue)
            ;
  
  /**
   * Make a new primitive "undefined".
   */ 
  public ESRunObject newUndefinedPrimitive()
            ;
}
