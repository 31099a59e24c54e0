/*
 * Declares one visit overload per resource kind, each returning a String that describes the
 * resource. Java picks the overload from the argument's static type. So a caller holding only a
 * general reference to a resource needs that object's accept method to reach the matching visit.
 */
package com.jalleria.concerto.visitor;

import com.jalleria.concerto.es.objectmodel.esfunction.FunctionObject;
import com.jalleria.concerto.xa.objectmodel.binaryfile.BinaryFileObject;
import com.jalleria.concerto.xa.objectmodel.database.DatabaseObject;
import com.jalleria.concerto.xa.objectmodel.directory.DirectoryObject;
import com.jalleria.concerto.xa.objectmodel.filereader.FileReaderObject;
import com.jalleria.concerto.xa.objectmodel.filewriter.FileWriterObject;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.proivtask.DraderaCTGTaskObject;
import com.jalleria.concerto.xa.objectmodel.proivtask.DraderaTaskObject;

public interface ResourceHogVisitorInterface {
    
    public String visit(FunctionObject fo);
    
    public String visit(BinaryFileObject bfo);
    
    public String visit(DatabaseObject dbo);
    
    public String visit(DirectoryObject dio);
    
    public String visit(FileReaderObject fro);
    
    public String visit(FileWriterObject fwo);
    
    public String visit(FragmentDescriptor fd);
    
    public String visit(DraderaCTGTaskObject pco);
    
    public String visit(DraderaTaskObject pto);
}
