/*
 * Builds the global script object that exposes the XA constructors, the exit, redirect and forward
 * methods, and two script functions. The constructor runs constants() and then scriptFunctions(),
 * and both register every entry through putBuiltIn, so each global ends up read-only, hidden from
 * enumeration and undeletable. Scripts reach createSession and getTmpDir through anonymous
 * built-in function objects, which ignore their arguments and pass the calling context to the
 * package-level helpers of the same name.
 */
package com.jalleria.concerto.xa.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.xa.ExitMethod;
import com.jalleria.concerto.xa.ForwardMethod;
import com.jalleria.concerto.xa.RedirectMethod;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.objectmodel.binaryfile.BinaryFileConstructor;
import com.jalleria.concerto.xa.objectmodel.database.DatabaseConstructor;
import com.jalleria.concerto.xa.objectmodel.directory.ContextEnvironmentConstructor;
import com.jalleria.concerto.xa.objectmodel.directory.DirectoryConstructor;
import com.jalleria.concerto.xa.objectmodel.email.EmailConstructor;
import com.jalleria.concerto.xa.objectmodel.file.FileConstructor;
import com.jalleria.concerto.xa.objectmodel.filereader.FileReaderConstructor;
import com.jalleria.concerto.xa.objectmodel.filewriter.FileWriterConstructor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentConstructor;
import com.jalleria.concerto.xa.objectmodel.internationalfragment.InternationalFragmentConstructor;
import com.jalleria.concerto.xa.objectmodel.internationaltokens.InternationalTokensConstructor;
import com.jalleria.concerto.xa.objectmodel.library.LibraryConstructor;
import com.jalleria.concerto.xa.objectmodel.objectfile.ObjectFileConstructor;
import com.jalleria.concerto.xa.objectmodel.proivtask.DraderaCTGTaskConstructor;
import com.jalleria.concerto.xa.objectmodel.proivtask.DraderaTaskConstructor;
import com.jalleria.concerto.xa.objectmodel.properties.PropertiesConstructor;
import com.jalleria.concerto.xa.objectmodel.reality.RealityConstructor;
import com.jalleria.concerto.xa.objectmodel.xmlparser.XMLParserConstructor;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.XMLTemplateConstructor;
import com.jalleria.concerto.xa.objectmodel.xmlwriter.XMLWriterConstructor;

class XAObjects extends ESObject
{
    private static final String XAOBJECTS = "XA Objects";
    private static final String EXIT = "exit";
    private static final String REDIRECT = "redirect";
    private static final String FORWARD = "forward";

    public XAObjects(ContextInterface ci) {
        super(ci);
        constants();
        scriptFunctions();
    }

    /**
     * Registers each constructor under its script-visible name, which need not match the Java
     * class: Task and CTGTask map to the Dradera task constructors. Each constructor receives the
     * inherited context field as it stands after super(ci) has returned.
     */
    private void constants()
    {
        putBuiltIn("BinaryFile", new BinaryFileConstructor(context));
        putBuiltIn("ContextEnvironment", new ContextEnvironmentConstructor(context));
        putBuiltIn("Database", new DatabaseConstructor(context));
        putBuiltIn("Directory", new DirectoryConstructor(context));
        putBuiltIn("Email", new EmailConstructor(context));
        putBuiltIn("File", new FileConstructor(context));
        putBuiltIn("FileReader", new FileReaderConstructor(context));
        putBuiltIn("FileWriter", new FileWriterConstructor(context));
        putBuiltIn("Fragment", new FragmentConstructor(context));
        putBuiltIn("InternationalFragment", new InternationalFragmentConstructor(context));
        putBuiltIn("Properties", new PropertiesConstructor(context));
        putBuiltIn("InternationalTokens", new InternationalTokensConstructor(context));
        putBuiltIn("Library", new LibraryConstructor(context));
        putBuiltIn("ObjectFile", new ObjectFileConstructor(context));
        putBuiltIn("Task", new DraderaTaskConstructor(context));
        putBuiltIn("CTGTask", new DraderaCTGTaskConstructor(context));
        putBuiltIn("Reality", new RealityConstructor(context));
        putBuiltIn("XMLParser", new XMLParserConstructor(context));
        putBuiltIn("XMLWriter", new XMLWriterConstructor(context));
        putBuiltIn("XMLTemplate", new XMLTemplateConstructor(context));
        // Unlike the constructors above, these three methods are created without a context
        // argument.
        putBuiltIn(EXIT, new ExitMethod());
        putBuiltIn(REDIRECT, new RedirectMethod());
        putBuiltIn(FORWARD, new ForwardMethod());
    }

    /**
     * Requires the calling context to be an XAContext, since any other ContextInterface makes the
     * cast throw ClassCastException; the returned session comes straight from
     * XAContext.createSession(true).
     */
    final ESRunObject createSession(ContextInterface ci)
    {
        XAContext xaCI = (XAContext)ci;
        return xaCI.createSession(true);
    }

    /**
     * Same cast rule as createSession: only an XAContext can supply the temporary directory
     * object.
     */
    final ESRunObject getTmpDir(ContextInterface ci)
    {
        XAContext xaCI = (XAContext)ci;
        return xaCI.getTmpDir();
    }

    /**
     * Stores the value, then reads back the local property just written and sets its attributes;
     * the cast relies on localGet returning the ESProperty created by that put. Unlike the
     * putProperty helpers in the database objects, the property is also marked don't-enum, so
     * enumerating the global object skips these names.
     */
    protected void putBuiltIn(String name, ESRunObject value)
    {
        super.put(name, value);
        ESProperty property = (ESProperty)localGet(name);
        property.setReadOnly(true);
        property.setDontEnum(true);
        property.setDontDelete(true);
    }

    /**
     * Both functions ignore args, so extra script arguments have no effect. The ContextInterface
     * passed to call, not the one given to the XAObjects constructor, is what reaches the helpers.
     */
    protected void scriptFunctions()
    {
        putBuiltIn("createSession", new ESBuiltinFunctionObject(0){
            public ESRunObject call(ESRunObject[] args, ContextInterface ci)
            {
                return createSession(ci);
            }
        });

        putBuiltIn("getTmpDir", new ESBuiltinFunctionObject(0){
            public ESRunObject call(ESRunObject[] args, ContextInterface ci)
            {
                return getTmpDir(ci);
            }
        });
    }

}
