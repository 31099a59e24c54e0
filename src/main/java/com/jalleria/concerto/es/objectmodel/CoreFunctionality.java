package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInitialisationInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface;
import com.jalleria.concerto.es.compiler.ESRuntimeException;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;
import com.jalleria.concerto.es.objectmodel.esfunction.FunctionConstructor;

/**
 * Collection of functionality calls for creating ECMAScript runtime objects bound to a
 * ContextInterface object. This class implements the ESRunObjectConstructionInterface in order to
 * provide the new*() functionality.
 * 
 */
class CoreFunctionality implements ESRunObjectConstructionInterface {

  /** The object which initialises the contexts. */
  protected ContextInitialisationInterface cii;

  /**
   * Default constructor taking suitable contextInitialisationInterface.
   * 
   * @param cii the provider of the script's ContextInterface object
   */
  public CoreFunctionality(ContextInitialisationInterface cii) {
    this.cii = cii;
  }

  /**
   * @see com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface#init(com.jalleria.concerto.es.compiler.ContextInterface)
   */
  public void init(ContextInterface context) {
    // Stores the context before cii.init runs, and every new*() call binds its objects to this
    // field. Before the first init the field is null, so newArray throws NullPointerException and
    // other objects get a null context.
    this.context = context;
    cii.init(context);
  }

  /** The last context passed to the init method. */
  protected ContextInterface context;

  /**
   * @return a new ESRunObject representing the inbuilt value undefined
   * @see com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface#newUndefinedPrimitive()
   */
  public ESRunObject newUndefinedPrimitive() {
    // Uses the context-only ESObject constructor; the three primitive factories below differ only
    // in the overload picked by the value's type.
    return new ESObject(this.context);
  }

  /**
   * @param value the boolean value
   * @return a new ESRunObject representing an inbuilt primitive object of type Boolean
   * @see com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface#newBooleanPrimitive(boolean)
   */
  public ESRunObject newBooleanPrimitive(boolean value) {
    return new ESObject(value, this.context);
  }

  /**
   * @param value the numeric value
   * @return a new ESRunObject representing an inbuilt primitive object of type Number
   * @see com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface#newNumericPrimitive(double)
   */
  public ESRunObject newNumericPrimitive(double value) {
    return new ESObject(value, this.context);
  }

  /**
   * @param value the string value
   * @return a new ESRunObject representing an inbuilt primitive object of type String
   * @see com.jalleria.concerto.es.compiler.ESRunObjectConstructionInterface#newStringPrimitive(String)
   */
  public ESRunObject newStringPrimitive(String value) {
    return new ESObject(value, this.context);
  }

  /**
   * To create a new ECMAScript function wrapper.
   * 
   * @param name the name of the function
   * @param wrapper the ESCallInterface object which will be used to delegate into this function
   * @return a new ESConstructorInterface instance based on the ESCallInterface passed into it
   */
  public ESConstructorInterface newFunctionWrapper(String name, ESCallInterface wrapper) {
    // Passes the current context reference, so a later init with another context does not rebind
    // wrappers already built.
    return new FunctionConstructor(name, wrapper, this.context);
  }

  /**
   * To create a new ECMAScript array.
   * 
   * @param length the length of the array
   * @return a new ESArrayAccessInterface instance using the Array prototype
   */
  public ESArrayAccessInterface newArray(int length) {
    // Looks up the "Array" prototype on every call, so each array takes whatever prototype the
    // context holds at that moment.
    return new ArrayObject(this.context.getPrototype("Array"), length,
        this.context);
  }

  /**
   * To create a new ECMAScript runtime exception.
   * 
   * @param msg the error message
   * @return a new ESRuntimeException carrying the message
   */
  public ESRuntimeException newRuntimeException(String msg) {
    // Unlike the other factories, this one does not pass the context to the exception.
    return new ESException(msg);
  }
}
