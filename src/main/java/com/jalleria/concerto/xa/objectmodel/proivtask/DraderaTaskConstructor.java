package com.jalleria.concerto.xa.objectmodel.proivtask;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * This builds the object to load ordinary Dradera task objects
 * 
 * 
 */
public class DraderaTaskConstructor extends ESConstructor {
  /**
   * The constructor length.
   */
  public static final int ConstructorLength = 9;
  /**
   * The class name.
   */
  public static final String ClassName = "Task";

  /**
   * Construct a new Task.
   * 
   * @param ci
   */
  public DraderaTaskConstructor(final ContextInterface ci) {
    // Instances inherit from the context's Object prototype, with ConstructorLength as the
    // script-visible length.
    super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
  }

  /**
   * Invoking Task as a function behaves like new Task, because call delegates to construct.
   */
  @Override
  public ESRunObject call(final ESRunObject[] objects, final ContextInterface ci) {
    return construct(objects, ci);
  }

  @Override
  public ESRunObject construct(final ESRunObject[] objects, final ContextInterface ci) {
    // build a DraderaTaskObject
    return new DraderaTaskObject(getEsPrototype(), objects, ci);
  }

}
