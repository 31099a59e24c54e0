package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaNull;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.WrappedESObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/** ECMAScript object wrapper for a HttpSession instance.
 * 
 * Some methods do not return error states, especially volatile ones.
 * Where invalid data is encountered or an upstream return is invalid
 * an error property is added to the object and an exception error
 * message is added as the value of this property.<br><br> If it does
 * exist, a call to any of the faulty methods here will delete it before
 * testing for new errors - conditions that triggered the error might no
 * longer be relevant.
 * 
 * <p> Caution: The read-only property for each of the session
 * properties might need to be removed if the session has been
 * invalidated.
 */
public class ServletSessionObject extends ESObjectFunctions {
// Constants
public static final String ClassName = "ServletSession";
public static final String SESSION_INVALID= "Invalid session";
public static final String NO_REQUEST = "Request not found";

// Class properties
protected HttpSession httpSession;

// Script properties
protected static final String ERROR= "error";

/**
 * The session must be set before initStaticProperties, which reads it at once.
 */
public ServletSessionObject(HttpSession session, ContextInterface ci) {
  super(ClassName,ci.getPrototype("Object"),ci);
  setSession(session);
  initStaticProperties(ci);
}

/** Helper method - copy an enumeration of strings into an ECMAScript array.
 */
public ESRunObject enumToESArray(Enumeration enumeration, ContextInterface ci) {
  // The enumeration is buffered first because the array size must be known before ci.newArray.
  // Every element must be a String, or the cast throws ClassCastException.
  Vector vy= new Vector();
  while (enumeration.hasMoreElements())
    vy.add(enumeration.nextElement());
  ESArrayAccessInterface az= ci.newArray(vy.size());
  for (int i= 0; i < vy.size(); i++)
    az.put(i,new ESObject( (String) vy.elementAt(i), ci));
  return az;
}

/** Wrapper for HttpSession.getAttribute(String). */
public Object getAttribute(String name) {
  // The error property is cleared first, so after this call it only reports this call's failure.
  delete(ERROR); 
  try {
    return httpSession.getAttribute(name);
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
  }
  // A missing attribute and an invalid session both return null. Only the error property tells
  // them apart.
  return null;
}

/** Wrapper for HttpSession.getAttributeNames().
 */
public ESRunObject getAttributeNames(ContextInterface ci) {
   delete(ERROR);
    try {
    return enumToESArray(httpSession.getAttributeNames(),ci);
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
    // An invalid session yields an empty array rather than null.
    return enumToESArray(new Vector().elements(),ci);
  }
}

/** Last accessed date/UTC. */
public double getLastAccessedTime() {
  // Milliseconds are returned as a double because ECMAScript numbers are doubles. Unlike the
  // attribute wrappers, an IllegalStateException here is not caught.
  return (new Long(httpSession.getLastAccessedTime())).doubleValue();
}

/** Maximum interval between session activity before server invalidates 
 * the session.
 */
public int getMaxInactiveInterval() {
  return httpSession.getMaxInactiveInterval();
}

/** Initialise non-volatile properties from invocation-invariant method
 * calls to the HttpSession instance.
 */
public void initStaticProperties(ContextInterface ci) {
  putProperty(this,"creationTime",new ESObject(httpSession.getCreationTime(),ci));
  putProperty(this,"id",new ESObject(httpSession.getId(),ci));
  // If isNew() throws, the property is still created with the value false, and error records the
  // invalid session.
  boolean isNew= false;
  try {
    isNew= httpSession.isNew();
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
  }
  putProperty(this,"isNew",new ESObject(isNew,ci));
}

/** Wrapper for HttpSession.invalidate(); also deletes the associated session id
 * from the script's request object, where available.
 */
public boolean invalidate() {
  delete(ERROR); 
  ESRunObject ro= null;
  try {
    // The session is invalidated before the request lookup. A missing request therefore returns
    // false after the session is already gone.
    httpSession.invalidate();
    try {
      ro= context.get("request");
    } catch (NoSuchFieldException nfe) {
      put(ERROR,new ESObject(NO_REQUEST,context));
      return false;
    }
    ((ESObjectAccessInterface)ro).delete("jsession");
    return true;
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
    return false;
  } 
}

/** Convenience method for writing to an ESObject.
 * 
 *  All properties are "read-only"; properties can be overwritten but
 *  cannot be deleted.
 * 
 * @param object the object to which the property belongs.
 * @param prop the name of the property.
 * @param value the value of the property.
 */
public void putProperty(ESObject object, String prop, ESObject value){
  // Unlike ServletObject.putProperty, these attributes are fixed: always read-only, enumerable and
  // undeletable.
  object.put(prop,value);
  ESProperty property = (ESProperty) object.localGet(prop);
  if (property != null) {
    property.setReadOnly(true);
    property.setDontEnum(false); // enumerable
    property.setDontDelete(true);
  }
}

/** Wrapper for HttpSession.removeAttribute(name). */
public boolean removeAttribute(String name) {
  delete(ERROR); 
  try {
    httpSession.removeAttribute(name);
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
    return false;
  }
  return true;
}

/** Add script methods for the following:
 * <ul>
 * <li> getLastAccessedTime()
 * <li> getMaxInactiveInterval()
 * <li> setMaxInactiveInterval(interval)
 * <li> getAttribute(key)
 * <li> getAttributeNames()
 * <li> setAttribute(key,value), where value can be a JavaObject or an ESObject.
 * <li> removeAttribute(key)
 * <li> invalidate()
 * </ul>
 */
protected void scriptFunctions(){
  putBuiltIn("getLastAccessedTime",new ESBuiltinFunctionObject(0) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      return new ESObject(getLastAccessedTime(),ci);
    }
  });
  putBuiltIn("getMaxInactiveInterval",new ESBuiltinFunctionObject(0) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      return new ESObject(getMaxInactiveInterval(),ci);
    }
  });
  putBuiltIn("setMaxInactiveInterval",new ESBuiltinFunctionObject(2) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      boolean doneIt= false;
      // Only a numeric first argument is applied, truncated by ToInt32, so 90.7 becomes 90.
      // Anything else returns false. A negative interval means, per the Servlet API, that the
      // session never times out.
      if (args.length > 0 && ((ESObject) args[0]).isNumeric()) {
        setMaxInactiveInterval((new ESObject(ci)).toInt32(args[0]));
        doneIt= true;
      }
      return new ESObject(doneIt,ci);      
    }
  });
  putBuiltIn("getAttribute",new ESBuiltinFunctionObject(1) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      if (args.length > 0) {
        Object obj= getAttribute(((ESObject)args[0]).stringValue());
        if (obj != null) {
          // Values stored by the setAttribute script function come back as the original ESObject.
          // Other Java objects are wrapped in a JavaObject.
          if (obj instanceof WrappedESObject) {
            ESObject esObject = ((WrappedESObject)obj).getESObject();
            return (esObject!=null) ? esObject : new JavaNull(); 
          } else {
            return new JavaObject(obj);
          }
        } else {
          return new JavaNull();
        }
      }
      // With no argument an empty object is returned, which is distinct from the JavaNull used for
      // a missing attribute.
      return new ESObject(ci);
    }
  });
  putBuiltIn("getAttributeNames",new ESBuiltinFunctionObject(0) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      return getAttributeNames(ci);
    }
  });
  putBuiltIn("setAttribute",new ESBuiltinFunctionObject(2) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      boolean doneIt= false;
      if (args.length > 1) {
        String key= ((ESObject) args[0]).stringValue();
        Object value= null;
        // JavaObject is tested first, so Java values are stored unwrapped and only other ESObjects
        // get a WrappedESObject. Any other argument type stores nothing and returns false.
        if (args[1] instanceof JavaObject) {
          value= ((JavaObject)args[1]).getObject();
        } else if (args[1] instanceof ESObject ) {
          value= new WrappedESObject((ESObject)args[1]);
        }
        if (value != null) {
          doneIt= setAttribute(key,value);
        }
      }
      return new ESObject(doneIt,ci);
    }
  });
  putBuiltIn("removeAttribute",new ESBuiltinFunctionObject(1) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      boolean doneIt= false;
      if (args.length > 0){
        String key= ((ESObject) args[0]).stringValue();
        doneIt= removeAttribute(key);
      }
      return new ESObject(doneIt,ci);
    }
  });
  putBuiltIn("invalidate",new ESBuiltinFunctionObject(0) {
    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
      boolean doneIt= invalidate();
      return new ESObject(doneIt,ci);
    }
  });
}

/** Wrapper for HttpSession.setAttribute(key,value).<br><br>
 * 
 * The setAttribute script function wraps ESObject values in a WrappedESObject
 * before storing them; getAttribute unwraps them again.
 */
public boolean setAttribute(String name, Object obj) {
  delete(ERROR); 
  try {
    httpSession.setAttribute(name,obj);
  } catch (java.lang.IllegalStateException ise) {
    put(ERROR,new ESObject(SESSION_INVALID,context));
    return false;
  }
  return true;
}

/** Wrapper for HttpSession.setMaxInactiveInterval(). */
public void setMaxInactiveInterval(int interval) {
  httpSession.setMaxInactiveInterval(interval);
}

/** Host the session represented by this object.
 * @param session the HttpSession object to be hosted.
 */
public void setSession(HttpSession session) {
  this.httpSession= session;
}
}
