/*
 * Runtime function value. The constructor installs a "length" property that is read-only,
 * non-enumerable and non-deletable. put wraps each callable in a CallWrapper owned by this object.
 * get rebinds wrappers found through inheritance to this object, so "this" is the object the
 * member was fetched through.
 */
package com.jalleria.concerto.es.objectmodel.esfunction;

import com.jalleria.concerto.es.ESHashtable;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;

public class FunctionObject extends ESObject {
    
    protected String name;

    public FunctionObject(ESRunObject prototype,int length,String n,ContextInterface ci) {
        super(ci);
        name=n;
        // 5 is the function type code
        setType(5);
        setEsPrototype(prototype);
        // Replaces the property table, so "length" is the only entry after construction.
        esProperties = new ESHashtable();
        ESProperty prop;        
        prop = new ESProperty(new ESObject(length, ci));
        prop.setReadOnly(true);
        prop.setDontEnum(true);
        prop.setDontDelete(true);
        esProperties.put("length", prop);
    }
        
    /**
     * Defaults length to 0.
     */
    public FunctionObject(ESRunObject p,String n,ContextInterface ci) {
        this(p,0,n,ci);
    }

    @Override
    public ESRunObject get(String s) throws NoSuchFieldException {
        ESRunObject ret=localGet(s);
        if (ret == null) {
            // Inherited lookup is used only when there is no local entry.
            ret=super.get(s);
        }
        if (ret != null) {
            // Rebind wrappers owned by another function object to this one
            if (ret instanceof CallWrapper) {
                CallWrapper cw=(CallWrapper) ret;
                // A wrapper owned elsewhere, for example one stored with a null owner by
                // FunctionPrototype.put, is copied rather than changed. Fetching "f" through
                // function F yields new CallWrapper(same callable, F, "f"), and a new wrapper is
                // made on each fetch.
                if (cw.functionObject != this) {
                    ret=new CallWrapper(cw.obj,this,s);
                }
            } else {
                // Wrappers are returned as they are; ESProperty holders are unwrapped to their
                // value.
                if (ret instanceof ESProperty) {
                    ret=((ESProperty) ret).getValue();
                }
            }
        } else {
            throw new NoSuchFieldException(s);
        }
        return ret;
    }
        
    @Override
    public void put(String str,ESRunObject s) {
        // The key becomes the wrapper's name, and calls through it bind "this" to this function
        // object.
        if (s instanceof ESCallInterface == true) {
            s=new CallWrapper(s,this,str);
        }
        super.put(str,s);
    }

    public void setBooleanValue(boolean b) throws ESConversionException{
        throw new ESConversionException();
    }

    public void setDoubleValue(double d) throws ESConversionException {
        throw new ESConversionException();
    }

    public void setStringValue(String s) throws ESConversionException {
        throw new ESConversionException();
   }
}
