/*
 * Script-callable transformFile builtin bound to one XMLTransformObject; call forwards its
 * arguments and context to the owner's transformFile, which reads a script-relative file and
 * returns the transform result or false.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class TransformFileFunction extends ESBuiltinFunctionObject
{
   private final XMLTransformObject owner;

   public TransformFileFunction(
         XMLTransformObject transform,
         int args )
   {
      super( args );
      owner = transform;
   }

   public ESRunObject call( ESRunObject[] args,
         ContextInterface ci )
   {
      return owner.transformFile( args, ci );
   }
}
