package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * This object represents the JavaScript Database constructor
 * in the Concerto database library.
 *
 */
public class DatabaseConstructor extends ESConstructor {
    
    /**
     * The length of the constructor
     */
    public static final int ConstructorLength = 4;
    
    /**
     * The name of the class
     */
    public static final String ClassName = "Database";
    
    /**
     * Constructs the constructor object
     *
     * @param ci The context the object is created within
     */
    public DatabaseConstructor( ContextInterface ci ) {
        // The constructor itself takes the context's Object prototype, not its own.
        super( ClassName, ConstructorLength, ci.getPrototype( "Object" ), ci );
    }
    
    
    /**
     * The call operation for a javascript object
     *
     * @param args the arguments with which to call the function
     * @return A RunObject containing the result of the execution of the call to this function
     */
    public ESRunObject call( ESRunObject[] args, ContextInterface ci ) {
        // Calling Database as a plain function does the same as using new, so both forms yield a
        // DatabaseObject built from the same arguments.
        return construct( args, ci );
    }
    
    /**
     * The construct operation for a javascript object
     *
     * @param args the arguments with which to construct the function
     * @return A DatabaseObject
     */
    public ESRunObject construct( ESRunObject[] args, ContextInterface ci ) {
        // Every instance takes this constructor's prototype, and the arguments are handed over
        // unchanged.
        return new DatabaseObject( getEsPrototype(), args, ci );
    }
}
