/*
 * Wraps a JAXP Transformer as a script object of class XMLTransform whose read-only builtins run
 * the stylesheet over a script file, a string or a URL. Each entry point removes the error
 * property, builds a StreamSource and passes it either to transformSource, which returns the
 * output text, or, when a render type and renderer are also given, to transformSourceAndProcess,
 * which feeds the result as SAX events into a format-object processor and returns a
 * FormatRenderObject. Failures are not thrown to the script: a false object is returned and a
 * message is left in the error property. The object also acts as the transformer's ErrorListener
 * and URIResolver, and the shared error flag lets listener callbacks during transform() suppress
 * the result.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FOProcessorFactory;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FOProcessorFactoryInterface;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatObjectProcessorInterface;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FormatRenderObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLTransformObject extends NoneModifyingBaseESObject
      implements ErrorListener,
               URIResolver
{
   /**
    * Messages written to the error property for the failure cases of the transform entry points.
    */
   private final static String UNABLE_TO_RESOLVE_FILE =
      "Unable to resolve parameter to file.";
   private final static String UNABLE_TO_OPEN_SOURCE =
      "Failed to get resource as stream";
   private final static String INCORRECT_PARAMETER_NO =
      "Incorrect number of parameters supplied.";
   private final static String MISSING_TRANSFORM =
      "No tranform available";

   public final static String ClassName = "XMLTransform";
   private final static String ERROR = "error";
   
   /**
    * Set by addToError, including from ErrorListener callbacks raised inside transform(); both
    * transform methods reset it first and return false if it becomes true.
    */
   protected boolean error = false;
   protected Transformer transform;
   /**
    * A single factory shared by all instances, supplying the format-object processor for a render
    * type name.
    */
   protected static FOProcessorFactoryInterface processorFactory =
      new FOProcessorFactory();

   /**
    * Starts without a transformer; transforms then report the missing-transform message, and the
    * parameter methods need setTransform to have been called first.
    */
   public XMLTransformObject( ContextInterface ci )
   {
      this( null, ci );
   }

   public XMLTransformObject( Transformer transform,
         ContextInterface ci )
   {
      super( ci );
      type = 5;
      setEsClass( ClassName );
      setEsPrototype( ci.getPrototype( "Object" ) );
      // setTransform only stores the reference, so only a transformer passed to this constructor
      // gets this object as its error listener.
      scriptFunctions();
      setTransform( transform );
      if ( transform != null)
         transform.setErrorListener( this );
   }

   public void addToError( Exception e, ContextInterface ci )
   {
      addToError( e.getMessage(), ci );
   }

   /**
    * Appends the text to the existing error string, or creates the property if it is absent, so
    * several messages from one transform accumulate in order; for example, a warning then an error
    * give " Warning: ..." followed by " Error: ..." in one string.
    */
   public void addToError( String s, ContextInterface ci )
   {
      error = true;
      try
      {
         ESRunObject error = get( ERROR );
         try
         {
            ((ESObjectValueInterface)error).setStringValue(
               toString( error ) + s );
         }
         catch ( ESConversionException cve )
         {
            // shouldn't happen
         }
      }
      catch ( NoSuchFieldException nsfe )
      {
         put( ERROR, ci.newStringPrimitive( s ) );
      }
   }

   public ESRunObject clearParameters( ESRunObject[] args,
      ContextInterface ci )
   {
      // Clearing parameters also removes any earlier error message, as every other entry point
      // does.
      delete( ERROR );
      transform.clearParameters(); 
      return new ESObject( true, ci );
   } 

   public void error( TransformerException te )
   {
      // The stored context is used because the ErrorListener callbacks receive no script context.
      addToError( " Error: " + te.toString() , context );
   }

   public void fatalError( TransformerException te )
   {
      addToError( " FatalError: " + te.toString() , context );
   }

   /**
    * Returns null for a key that was never set.
    */
   public Object getParameter( String key )
   {
      delete( ERROR );
      return transform.getParameter( key );
   }

   public Transformer getTransform()
   { return transform; }

   /**
    * Builtins are made read-only, non-enumerable, non-deletable and return-copy, so scripts cannot
    * replace or remove the transform functions.
    */
   protected void putBuiltIn( String name, ESRunObject value )
   {
      super.put( name, value );
      // localGet right after the put finds the property just created, so its attributes can be
      // set.
      ESProperty prop = (ESProperty)localGet( name );
      prop.setReadOnly( true );
      prop.setDontEnum( true );
      prop.setDontDelete( true );
      prop.setReturnCopy( true );
   }

   public Source resolve( String href, String base )
         throws TransformerException
   {
      // URI resolution is not supported; always fails
      System.out.println( "resolve: href:"+href+" base:"+base );
      throw new TransformerException ( "no resovle - got hang over" );
   }

   protected void scriptFunctions()
   {
      // Each number goes to the ESBuiltinFunctionObject constructor; the transform functions get 1
      // even though they also accept three arguments (source, render type, renderer).
      putBuiltIn( "transformFile", new TransformFileFunction( this, 1 ) );
      putBuiltIn( "transformString", new TransformStringFunction( this, 1 ) );
      putBuiltIn( "transformURL", new TransformURLFunction( this, 1 ) );
      putBuiltIn( "setParameter", new SetParameterFunction( this, 2 ) );
      putBuiltIn( "setStringParameter", new SetStringParameterFunction( this, 2 ) );
      putBuiltIn( "getParameter", new GetParameterFunction( this, 1 ) );
      putBuiltIn( "clearParameters", new ClearParametersFunction( this, 0 ) );
   }

   /**
    * The value is passed on as given, so both script objects and Java values can become stylesheet
    * parameters.
    */
   public void setParameter( String key, Object obj )
   {
      delete( ERROR );
      transform.setParameter( key, obj ); 
   }

   public void setTransform( Transformer transform )
   { this.transform = transform; }

   /**
    * Accepts one argument (a path) or three (path, render type, renderer); any other count records
    * the incorrect-parameter message and returns false.
    */
   public ESRunObject transformFile( ESRunObject[] args,
      ContextInterface ci ) 
   {
      ESRunObject ret = new ESObject( false, false, ci );
      InputStream is = null;
      delete( ERROR );
      if ( args.length == 1 || args.length == 3 )
      {
         // A relative path is resolved against the running script's path; null means it could not
         // be resolved.
         String path =
           UriPathResolver.ResolveUriPath( toString( args[0] ),
             ( (XAContextInterface)ci ).getScriptPath() );
         if ( path != null )
         {
            try
            {
               is = ((XAContextInterface)ci).getResourceAsInputStream( path );
               // Thrown so that the catch below records the message in the error property like any
               // other failure.
               if ( is == null )
                  throw new Exception ( UNABLE_TO_OPEN_SOURCE );
               Source source = new StreamSource( is );

               if ( args.length == 1 )
                  ret = transformSource( source, ci );
               else
                  ret = transformSourceAndProcess( source, 
                        toString( args[1] ), toString( args[2] ), ci );

            }
            catch ( Exception e )
            {
               // This replaces, rather than appends to, any message already added during the
               // transform.
               put( ERROR, ci.newStringPrimitive( e.getMessage() ));
            }
            finally
            {
               // Once opened, the stream is closed on every path, and failures while closing are
               // ignored.
               if ( is != null )
               {
                  try { is.close(); }
                  catch ( Exception e1 ) {}
               }
            }
         }
         else
            put( ERROR, ci.newStringPrimitive( UNABLE_TO_RESOLVE_FILE ));
      }
      else
         put( ERROR, ci.newStringPrimitive( INCORRECT_PARAMETER_NO ));

      return ret;
   }

   /**
   *  Transform the source. If there is an error, an ERROR variable is
   * set on the object and a false object is returned.
   *
   */
   protected synchronized ESRunObject transformSource( Source source, ContextInterface ci )
   {
      // Reset so that only problems raised during this run can make the result false.
      error = false;
      ESObject ret = null;
      if ( transform != null )
      {
         try
         {
           // Makes this object the resolver for document() lookups made during the transform.
           transform.setURIResolver( this );
           
           // Output is buffered in memory and turned into a string by
           // ByteArrayOutputStream.toString, which uses the platform default charset.
           StreamResult target = new StreamResult( new ByteArrayOutputStream() );
           transform.transform( source, target );
           // Listener errors do not stop transform(), so the flag is checked here; warnings leave
           // it unchanged.
           if ( !error )
              ret = new ESObject( target.getOutputStream().toString(), ci );

         }
         catch ( TransformerException tre )
         {
            addToError( tre, ci );
         }
      }
      else
         put( ERROR, ci.newStringPrimitive( MISSING_TRANSFORM ) );
 
      // Every failure path ends here with a false object.
      if ( ret == null )
         ret = new ESObject( false, false, ci );
 
      return ret;
   }

   protected synchronized ESRunObject transformSourceAndProcess( Source source,
         String renderType, String renderer, ContextInterface ci )
   {
      error = false;
      ESObject ret = null;
      FormatObjectProcessorInterface fopi = null;
      if ( transform != null )
      {
         try
         {
           transform.setURIResolver( this );

           // The processor is chosen by render type, told which renderer to use, and writes its
           // output into baos.
           fopi = processorFactory.getProcessor( renderType );
           fopi.setRenderer( renderer );

           ByteArrayOutputStream baos = new ByteArrayOutputStream ();
           fopi.setOutputStream( baos );
          
           // The transform result is delivered as SAX events to the processor's content handler
           // rather than as text.
           SAXResult target = new SAXResult( fopi.getContentHandler() );
           transform.transform( source, target );
           if ( !error )
              ret = new FormatRenderObject( baos, ci );

         }
         catch ( TransformerException tre )
         {
            addToError( tre, ci );
         }
         catch ( Exception e )
         {
            // Other exceptions, such as those from the factory or processor setup, are recorded
            // the same way.
            addToError( e, ci );
         }
         finally
         {
            // The processor is closed whether or not the transform succeeded, before the render
            // object is returned.
            if ( fopi != null )
            {
               fopi.close();
               fopi = null;
            }
         }
      }
      else
         put( ERROR, ci.newStringPrimitive( MISSING_TRANSFORM ) );
 
      if ( ret == null )
         ret = new ESObject( false, false, ci );
 
      return ret;
   }


   public ESRunObject transformString( ESRunObject[] args,
      ContextInterface ci )
   {
      delete( ERROR );
      if ( args.length == 1 )
      {
         // The string is encoded with the platform default charset by getBytes and then parsed as
         // the XML input.
         Source source = 
            new StreamSource( new ByteArrayInputStream( 
                  toString( args[0] ).getBytes() ) );
         return transformSource( source, ci );
      }
      else if ( args.length == 3 )
      {
         Source source = 
            new StreamSource( new ByteArrayInputStream( 
                  toString( args[0] ).getBytes() ) );
         return transformSourceAndProcess( source, 
                  toString( args[1] ), toString( args[2] ), ci );
      }

      put( ERROR, ci.newStringPrimitive( INCORRECT_PARAMETER_NO ));
      return new ESObject( false, false, ci );
   }

   public ESRunObject transformURL( ESRunObject[] args,
      ContextInterface ci )
   {
      delete( ERROR );
      if ( args.length == 1 )
      {
         // The argument is used as a system ID, so the transformer opens the URL itself.
         Source source = new StreamSource( toString( args[0] ) );
         return transformSource( source, ci );
      }
      else if  ( args.length == 3 )
      {
         Source source = new StreamSource( toString( args[0] ) );
         return transformSourceAndProcess( source, 
                  toString( args[1] ), toString( args[2] ), ci );
      }

      put( ERROR, ci.newStringPrimitive( INCORRECT_PARAMETER_NO ));
      return new ESObject( false, false, ci );
   }

   public void warning( TransformerException te )
   {
      // The warning is recorded but the flag is restored afterwards, so warnings on their own
      // never make a transform return false.
      boolean wasError = error;
      addToError( " Warning: " + te.toString() , context );
      error = wasError;
   }

}
