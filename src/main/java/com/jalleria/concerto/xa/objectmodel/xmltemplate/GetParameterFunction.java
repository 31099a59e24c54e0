/*
 * Script builtin that reads one transformer parameter by name through its owning
 * XMLTransformObject and converts the Java value into a script value.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaNull;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class GetParameterFunction extends ESBuiltinFunctionObject
{
   private final XMLTransformObject owner;

   public GetParameterFunction( 
         XMLTransformObject transform,
         int args )
   {
      super( args );
      owner = transform;
   }

   public ESRunObject call( ESRunObject[] args,
      ContextInterface ci )
   {
      ESRunObject ret = null;
      if ( args.length > 0 )
      {
         // The first argument's string value is the key, and the owner removes its error property
         // before the lookup.
         Object obj = owner.getParameter( ((ESObject)args[0]).stringValue() );
         if ( obj != null )
         {
            // Script objects stored by setParameter come back unchanged, any other Java value is
            // wrapped in a JavaObject, and an unset key gives JavaNull; with no arguments a new
            // ESObject is returned.
            if ( obj instanceof ESObject )
               ret = (ESObject)obj;
            else
               ret = new JavaObject( obj );
         }
         else
            ret = new JavaNull();
      }
      else
         ret = new ESObject( ci );
   
      return ret;
   }

}
