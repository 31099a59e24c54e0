/*
 * Script object that runs a task over the CICS Transaction Gateway using the mainframe Dradera
 * factories. The constructor maps up to twelve positional script arguments onto named properties
 * and fills in defaults for missing ones. execute reads those properties back, builds a connection
 * and a task, then configures and runs the task while the object is registered as a resource user
 * of the context. Afterwards it copies the outputs back or stores an error message. Scripts reach
 * all of this through the execute and nextReport built-ins.
 */
package com.jalleria.concerto.xa.objectmodel.proivtask;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;
import com.jalleria.dradera.api.DraderaConnectionInterfaceFactory;
import com.jalleria.dradera.api.DraderaTaskInterfaceFactory;
import com.jalleria.dradera.mainframe.DraderaMainframeConstants;

/**
 * This javascript object provides access to Dradera.
 * 
 */
public class DraderaCTGTaskObject extends DraderaTaskObjectBase {

  /**
   * Added to the error message when execute catches NoClassDefFoundError, which arises when a
   * class the task needs cannot be loaded.
   */
  private static final String CICS_JAR_ERR = "Please note that the CICS Transaction Gateway client "
                                             + "jar file is not shipped with this product.  This jar "
                                             + "must be obtained separately and placed in to the WEB-INF/lib "
                                             + "directory of this application.";

  /**
   * The constructor.
   * 
   * @param prototype This object's prototype.
   */
  public DraderaCTGTaskObject(final ESRunObject prototype, final ESRunObject[] objects,
                            final ContextInterface ci) {
    super(DraderaCTGTaskConstructor.ClassName, prototype, ci);

    put("parameters", new ESObject(ci));
    // A slot is taken only if the array reaches it and the entry is a non-null ESRunObject;
    // otherwise a default is stored, and slots 0 to 10 default to empty strings. Slot 11, the
    // delimiter, defaults to the number 44, which execute passes through delimiterConvert and
    // narrows to a char.
    put("delimiter", (objects.length > 11) && (objects[11] != null)
                     && (objects[11] instanceof ESRunObject) ? objects[11]
                        : new ESObject(44, ci));
    put("kernel", (objects.length > 10) && (objects[10] != null)
                  && (objects[10] instanceof ESRunObject) ? objects[10] : new ESObject("", ci));
    put("program", (objects.length > 9) && (objects[9] != null) && (objects[9] instanceof ESRunObject) ? objects[9]
                      : new ESObject("", ci));
    put("port", (objects.length > 8) && (objects[8] != null) && (objects[8] instanceof ESRunObject) ? objects[8]
                   : new ESObject("", ci));
    put("region", (objects.length > 7) && (objects[7] != null) && (objects[7] instanceof ESRunObject) ? objects[7]
                     : new ESObject("", ci));
    put("systemPassword", (objects.length > 6) && (objects[6] != null)
                          && (objects[6] instanceof ESRunObject) ? objects[6]
                             : new ESObject("", ci));
    put("systemUserId", (objects.length > 5) && (objects[5] != null)
                        && (objects[5] instanceof ESRunObject) ? objects[5] : new ESObject("", ci));
    put("operPassword", (objects.length > 4) && (objects[4] != null)
                        && (objects[4] instanceof ESRunObject) ? objects[4] : new ESObject("", ci));
    put("operId", (objects.length > 3) && (objects[3] != null) && (objects[3] instanceof ESRunObject) ? objects[3]
                     : new ESObject("", ci));
    put("coDiv", (objects.length > 2) && (objects[2] != null) && (objects[2] instanceof ESRunObject) ? objects[2]
                    : new ESObject("", ci));
    put("machine", (objects.length > 1) && (objects[1] != null) && (objects[1] instanceof ESRunObject) ? objects[1]
                      : new ESObject("", ci));
    put("taskName", (objects.length > 0) && (objects[0] != null) && (objects[0] instanceof ESRunObject) ? objects[0]
                       : new ESObject("", ci));
    // execute reads these two flags with toBoolean when it runs, so by default reports are
    // gathered and delimiter splitting is off.
    put("collectReports", new ESObject(true, ci));
    put("delimiterSplit", new ESObject(false, ci));
  }

  /**
   * Double dispatch: visit(this) binds to the overload for this concrete type.
   */
  @Override
  public String accept(final ResourceHogVisitorInterface rhvi) {
    return rhvi.visit(this);
  }

  @Override
  final boolean execute(final ContextInterface ci) {
    // Stays false unless the task runs without throwing; exceptions during setup or the run are
    // recorded in the error property rather than propagated.
    boolean result = false;

    // Figure out implementation factories
    final String connectionFactoryImpl = "com.jalleria.dradera.mainframe.DraderaMainframeConnectionInterfaceFactoryImpl";
    final String taskFactoryImpl = "com.jalleria.dradera.mainframe.DraderaMainframeTaskInterfaceFactoryImpl";

    try {
      final DraderaConnectionInterfaceFactory pcif = DraderaConnectionInterfaceFactory.getInstance(connectionFactoryImpl);
      try {

        // this.ci is the connection field, not the ci parameter, which is the script context; the
        // connection is opened with properties built by getProperties from the mainframe
        // CONNECTION_PROPS.
        this.ci = pcif.getConnection(getProperties(DraderaMainframeConstants.CONNECTION_PROPS));

        ti = DraderaTaskInterfaceFactory.getInstance(taskFactoryImpl).getTask(getProperties(DraderaMainframeConstants.TASK_PROPS));

        // The timeout and all the settings below must be in place before this.ci.execute runs the
        // task.
        ti.setTimeoutMillis(TASK_TIMEOUT_MILLIS);

        // set input parameters
        setInParameters(ti);

        // Delimiter split
        ti.setDelimiterSplit(toBoolean((get("delimiterSplit"))));

        // Collect reports
        ti.setGatherReportDataInstantly(toBoolean(get("collectReports")));

        // Delimiter
        ti.setDelimiter((char) delimiterConvert(get("delimiter")));

        try {
          try {
            // Registration lasts only for the run; the finally removes it even when execute
            // throws.
            ci.addResourceUser(this);
            this.ci.execute(ti);
          }
          finally {
            ci.removeResourceUser(this);
          }
          // Reached only when the task returned normally; the task's parameters are then copied
          // back onto this object.
          result = true;
          setOutParameters(ti.getParameters());
        }
        catch (final Exception e) {
          // The prefix separates failures while running from setup failures caught further out.
          put("error", new ESObject("Execute error - " + e.getMessage(), ci));
        }
      }
      catch (final NoSuchFieldException e) {
        // Raised by get when a property read above is missing.
        put("error", new ESObject(e.getMessage(), ci));
      }
    }
    catch (final Exception e) {
      put("error", new ESObject(e.getMessage(), ci));
    }
    catch (final NoClassDefFoundError e) {
      // NoClassDefFoundError is an Error, not an Exception, so it needs its own clause.
      put("error", new ESObject("A required class was not found (" + e.getMessage()
                                + ").  " + CICS_JAR_ERR, ci));
    }
    finally {

      // Clears the connection on every outcome; ti keeps whatever task was assigned.
      this.ci = null;
    }
    return result;
  }

  /**
   * Returns the name of the task being performed.
   * 
   * @return String name of task being used.
   */
  @Override
  public String getTaskName() {
    String taskName = null;
    try {
      taskName = toString(get("taskName"));
    }
    catch (final NoSuchFieldException e) {}

    // Null, the text null and the empty string all give NOT_AVAILABLE, so a task left with the
    // constructor's empty default reports NOT_AVAILABLE.
    return ((taskName != null) && !taskName.equals("null")) && !taskName.equals("") ? taskName
               : NOT_AVAILABLE;
  }

  @Override
  protected void scriptFunctions() {
    // Both built-ins declare zero arguments, ignore what they are passed and wrap the Java result
    // in an ESObject for the calling context ich.
    putBuiltIn("execute", new ESBuiltinFunctionObject(0) {
      @Override
      public ESRunObject call(final ESRunObject[] object, final ContextInterface ich) {
        return new ESObject(execute(ich), ich);
      }
    });
    putBuiltIn("nextReport", new ESBuiltinFunctionObject(0) {
      @Override
      public ESRunObject call(final ESRunObject[] object, final ContextInterface ich) {
        return new ESObject(nextReport(ich), ich);
      }
    });
  }
}
