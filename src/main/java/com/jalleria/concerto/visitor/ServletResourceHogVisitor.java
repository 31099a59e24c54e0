/*
 * Turns each resource kind of the visitor interface into one line of text. Every visit starts with
 * the kind label, then appends comma-separated "Label: value" fields read from the visited
 * object's getters. So a binary file named a.bin yields "Binary File: ,File Name: a.bin". The
 * class holds only constant fields. The exact output format is set by the string constants below.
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

import java.util.Enumeration;
import java.util.Hashtable;

public class ServletResourceHogVisitor
implements ResourceHogVisitorInterface {
    
    /**
     * Labels end in ": " and are joined by DELIMITER with no space, so output reads like "Task:
     * ,Task Name: x".
     */
    protected static final String BINARY_FILE = "Binary File: ";
    protected static final String FILE_READER = "File Reader: ";
    protected static final String FILENAME = "File Name: ";
    protected static final String FILE_WRITER = "File Writer: ";
    protected static final String FUNCTION_NAME = "Function Name: ";
    protected static final String ENCODING = "Encoding: ";
    protected static final String WRITE_METHOD = "Write Method: ";
    protected static final String FUNCTION = "Function: ";
    protected static final String FRAGMENT = "Fragment: ";
    protected static final String DATABASE = "Database: ";
    protected static final String CONNECTION = "Connection: ";
    protected static final String SQL = "SQL: ";
    protected static final String OPEN_STATE = "Open State: ";
    protected static final String IN_TRANS = "In Transaction: ";
    protected static final String CURSOR = "Cursor: ";
    /**
     * Written before every field after the kind label; nothing is added after the last field.
     */
    protected static final String DELIMITER = ",";
    protected static final String TASK = "Task: ";
    protected static final String TASK_NAME = "Task Name: ";
    protected static final String DIRECTORY = "Directory: ";
    
    public String visit(FunctionObject fo) {
        StringBuffer sb = new StringBuffer();
        sb.append(FUNCTION);
        sb.append(DELIMITER);
        sb.append(FUNCTION_NAME);
        // The function is described by its toString() result, not by a named getter.
        sb.append(fo.toString());
        return sb.toString();
    }
    
    public String visit(BinaryFileObject bfo) {
        StringBuffer sb = new StringBuffer();
        sb.append(BINARY_FILE);
        sb.append(DELIMITER);
        sb.append(FILENAME);
        // A null file name is written as the text "null" by StringBuffer.append.
        sb.append(bfo.getFileName());
        return sb.toString();
    }
    
    public String visit(DatabaseObject dbo) {
        StringBuffer sb = new StringBuffer();
        sb.append(DATABASE);
        sb.append(DELIMITER);
        sb.append(CONNECTION);
        // Fields are written in fixed order: connection, SQL, open state, transaction flag, then
        // any cursors.
        sb.append(dbo.getConnectionString());
        sb.append(DELIMITER);
        sb.append(SQL);
        sb.append(dbo.getSQLStatement());
        sb.append(DELIMITER);
        sb.append(OPEN_STATE);
        sb.append(dbo.getOpenState());
        sb.append(DELIMITER);
        sb.append(IN_TRANS);
        sb.append(dbo.getInTransaction());
        // Now get cursors
        Hashtable cursorTable = dbo.getCursors();
        // With no cursor table the text ends after the transaction flag. Otherwise each cursor
        // adds ",Cursor: " plus its toString(), in Hashtable enumeration order, which is
        // unspecified.
        if (cursorTable != null) {
            Enumeration cursorEnum = cursorTable.elements();
            while (cursorEnum.hasMoreElements()) {
                sb.append(DELIMITER);
                sb.append(CURSOR);
                sb.append(cursorEnum.nextElement());
            }
        }
        return sb.toString();
    }
    public String visit(DirectoryObject dio) {
        StringBuffer sb = new StringBuffer();
        sb.append(DIRECTORY);
        // Here each field is an environment key and its value, e.g. ",k: v"; a null or empty table
        // leaves just "Directory: ".
        Hashtable envTable = dio.getEnvironment();
        if (envTable != null) {
            Enumeration e = envTable.keys();
            while (e.hasMoreElements()) {
                sb.append(DELIMITER);
                // Keys are cast to String, so a non-String key throws ClassCastException.
                String nextKey = (String)e.nextElement();
                sb.append(nextKey);
                sb.append(": ");
                sb.append(envTable.get(nextKey));
            }
        }
        return sb.toString();
    }
    
    public String visit(FileReaderObject fro) {
        StringBuffer sb = new StringBuffer();
        sb.append(FILE_READER);
        sb.append(DELIMITER);
        sb.append(FILENAME);
        sb.append(fro.getFileName());
        sb.append(DELIMITER);
        sb.append(ENCODING);
        sb.append(fro.getEncoding());
        return sb.toString();
    }
    
    public String visit(FileWriterObject fwo) {
        StringBuffer sb = new StringBuffer();
        sb.append(FILE_WRITER);
        sb.append(DELIMITER);
        sb.append(FILENAME);
        sb.append(fwo.getFileName());
        sb.append(DELIMITER);
        sb.append(ENCODING);
        sb.append(fwo.getEncoding());
        sb.append(DELIMITER);
        sb.append(WRITE_METHOD);
        // Writer output is the reader format plus the write method as a third field.
        sb.append(fwo.getWriteMethod());
        return sb.toString();
    }
    
    public String visit(FragmentDescriptor fd) {
        StringBuffer sb = new StringBuffer();
        sb.append(FRAGMENT);
        sb.append(DELIMITER);
        sb.append(FILENAME);
        // The fragment's source name is shown under the File Name label.
        sb.append(fd.getSourceName());
        return sb.toString();
    }
    
    /**
     * Both task kinds produce the same "Task: ,Task Name: ..." text, so the output does not tell
     * them apart.
     */
    public String visit(DraderaCTGTaskObject pco) {
        StringBuffer sb = new StringBuffer();
        sb.append(TASK);
        sb.append(DELIMITER);
        sb.append(TASK_NAME);
        sb.append(pco.getTaskName());
        return sb.toString();
    }
    
    public String visit(DraderaTaskObject pto) {
        StringBuffer sb = new StringBuffer();
        sb.append(TASK);
        sb.append(DELIMITER);
        sb.append(TASK_NAME);
        sb.append(pto.getTaskName());
        return sb.toString();
    }
}
