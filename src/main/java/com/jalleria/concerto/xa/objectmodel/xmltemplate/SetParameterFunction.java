/*
 * Script builtin that stores a transformer parameter through its owning XMLTransformObject and
 * returns a script boolean telling whether it did.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class SetParameterFunction extends ESBuiltinFunctionObject
{
   private final XMLTransformObject owner;

   public SetParameterFunction( 
         XMLTransformObject transform,
         int args )
   {
      super( args );
      owner = transform;
   }

   public ESRunObject call( ESRunObject[] args,
      ContextInterface ci )
   {
      Object obj = null;
      boolean ret = false;
      // With fewer than two arguments nothing is stored and false is returned.
      if ( args.length > 1 )
      {
         String str = ((ESObject)args[0]).stringValue();
         // A JavaObject argument is unwrapped to the Java value it holds, while any other script
         // object is stored as the script object itself; if neither applies, obj stays null and
         // false is returned.
         if ( args[1] instanceof JavaObject )
            obj = ((JavaObject)args[1]).getObject();
         else
         if ( args[1] instanceof ESObject)
            obj = args[1];
         if ( obj != null )
         {
            owner.setParameter( str, obj );
            ret = true;
         }
      }

      return new ESObject( ret, ci );
   }

}
