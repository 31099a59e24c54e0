/*
 * Script-callable transformURL builtin bound to one XMLTransformObject; call forwards its
 * arguments and context to the owner's transformURL, which lets the transformer open the URL and
 * returns the result or false.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class TransformURLFunction extends ESBuiltinFunctionObject
{
   private final XMLTransformObject owner;

   public TransformURLFunction( 
         XMLTransformObject transform,
         int args )
   {
      super( args );
      owner = transform;
   }

   public ESRunObject call( ESRunObject[] args,
      ContextInterface ci )
   {
      return owner.transformURL( args, ci );
   }

}
