/*
 * Resolves a script identifier against the run context: run reads the name's binding, and put and
 * putAtTop write to it. For a number, string or boolean primitive, put first changes the bound
 * value in place. It rebinds the name only when that value cannot take the new type or the name is
 * unbound. putAtTop always binds with ctx.put and never looks at an existing binding. Number,
 * string and boolean primitives are copied into new context primitives rather than stored as
 * given, and the autoCreate flag lets a read of an unknown name also bind it to undefined.
 */
package com.jalleria.concerto.es.compiler;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ASTIdentifier extends SimpleNode implements ReferenceInterface {

  protected static final String WRITE = "write";
  protected static final String WRITELN = "writeln";
  
    // Identifier name
    protected String name;

    // Auto create this variable if it does not exist (e.g. postfix operands)
    protected boolean autoCreate = false;   
    
    public ASTIdentifier(int id) {
        super(id);
    }

    public ASTIdentifier(EcmaScript p, int id) {
        super(p, id);
    }


    /**
     *  Add XML Fields
     */

    protected void XMLFields(OutputStreamWriter out, int level) throws IOException
    {
        doIndent(out, level);
        out.write(new XMLField("Name", name).toString());
        out.write("\n");
    }

    /**
     *  getName
     */

    public String getName() {
        return name;
    }

    /**
     *  ReferenceInterface Methods
     */

    public void put(ESRunObject val, ContextInterface ctx)
    {
        // Only primitives take the update-in-place path. Objects and other non-primitive values go
        // straight to ctx.replace at the end.
        if (
            val instanceof ESObjectValueInterface &&
            ((ESObjectValueInterface) val).isPrimitive()
           )
        {
            ESObjectValueInterface pval = (ESObjectValueInterface) val;
            if (pval.isNumeric())
            {
                try
                {
                    // Updating the existing object with setDoubleValue keeps that same object
                    // bound to name instead of binding a new one.
                    ESObjectValueInterface opval = (ESObjectValueInterface) ctx.get(name);
                    try
                    {
                        opval.setDoubleValue(pval.doubleValue());
                    }
                    catch (ESConversionException e)
                    {
                        // The bound value cannot hold a number, so the name is rebound to a new
                        // numeric primitive instead.
                        ctx.replace(name, ctx.newNumericPrimitive(pval.doubleValue()));
                    }
                }
                catch (NoSuchFieldException e)
                {
                    // The name has no binding in the context, so a new one is created with
                    // ctx.put.
                    ctx.put(name, ctx.newNumericPrimitive(pval.doubleValue()));
                }
            }
            else if (pval.isString())
            {
                try
                {
                    // Same three-step update as the numeric branch, but using the string value.
                    ESObjectValueInterface opval = (ESObjectValueInterface) ctx.get(name);
                    try
                    {
                        opval.setStringValue(pval.stringValue());
                    }
                    catch (ESConversionException e)
                    {
                        ctx.replace(name, ctx.newStringPrimitive(pval.stringValue()));
                    }
                }
                catch (NoSuchFieldException e)
                {
                    ctx.put(name, ctx.newStringPrimitive(pval.stringValue()));
                }
            }
            else if (pval.isBoolean())
            {
                try
                {
                    ESObjectValueInterface opval = (ESObjectValueInterface) ctx.get(name);
                    try
                    {
                        opval.setBooleanValue(pval.booleanValue());
                    }
                    catch (ESConversionException e)
                    {
                        ctx.replace(name, ctx.newBooleanPrimitive(pval.booleanValue()));
                    }
                }
                catch (NoSuchFieldException e)
                {
                    ctx.put(name, ctx.newBooleanPrimitive(pval.booleanValue()));
                }
            }
            else
            {
                // Primitive that existing objects can not be (eg Null or Undefined)
                ctx.replace(name, val);
            }
        }
        else
        {
            // Non-primitives such as objects are stored as the very instance passed in, not
            // copied.
            ctx.replace(name, val);
        }
    }


    /**
     * Unlike put, this never reads or mutates an existing binding. Every write goes through
     * ctx.put, and numbers, strings and booleans are first copied into new primitives.
     */
    public void putAtTop(ESRunObject val, ContextInterface ctx)
    {
        if (
            val instanceof ESObjectValueInterface &&
            ((ESObjectValueInterface) val).isPrimitive()
           )
        {
            ESObjectValueInterface pval = (ESObjectValueInterface) val;
            if (pval.isNumeric())
            {
                ctx.put(name, ctx.newNumericPrimitive(pval.doubleValue()));
            }
            else if (pval.isString())
            {
                ctx.put(name, ctx.newStringPrimitive(pval.stringValue()));
            }
            else if (pval.isBoolean())
            {
                ctx.put(name, ctx.newBooleanPrimitive(pval.booleanValue()));
            }
            else
            {
                // Primitive that existing objects can not be (eg Null or Undefined)
                ctx.put(name, val);
            }
        }
        else
        {
            ctx.put(name, val);
        }
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        ESRunObject wrapper;
        try
        {
            // The name is looked up on every run; nothing is cached between evaluations.
            wrapper = ctx.get(name);
        }
        catch (NoSuchFieldException f)
        {
            // Unknown identifier evaluates to undefined
            wrapper = ctx.newUndefinedPrimitive();
            // With autoCreate set, the undefined value is also bound under name, so a later lookup
            // or put finds an existing binding instead of failing.
            if (autoCreate)
            {
                ctx.put(name, wrapper);
            }
        }
        return wrapper;
    }

    /**
     *  Set auto-create mode for this ident instance
     */

    public void setAutoCreate(boolean mode)
    {
        autoCreate = mode;
    }

    /**
     * The stored name always equals s. For write and writeln, the stored reference is the shared
     * constant rather than s itself. A null s throws NullPointerException from equals.
     */
    public void setName(String s) {

        // Use the shared constants for the built-in write functions

        if (s.equals("write")) name = WRITE;
        else if (s.equals("writeln")) name = WRITELN;
        else name = s;
    }

}
