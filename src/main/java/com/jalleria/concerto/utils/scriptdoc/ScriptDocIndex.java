/*
 * Builds an index of documented script names and renders it as two HTML fragments. addEntry files
 * each entry in a table keyed by the upper-cased first letter of its name. Entries whose type is
 * exactly "Function:" also go in a second table keyed by their file leaf's path. Both tables hold
 * Vectors of four-string rows kept sorted by name, ignoring case, so the two create methods only
 * walk them. Call addEntry for every entry before either create method, since each renders the
 * tables as they stand at that moment.
 */
package com.jalleria.concerto.utils.scriptdoc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ScriptDocIndex {
    
    /**
     * Maps an upper-case first-letter Character to a name-sorted Vector of rows {name, link,
     * params, type}.
     */
    private Hashtable alphabetGroups = new Hashtable();
    /**
     * Maps a file path joined with "/" to a Vector of function rows {name, link, params,
     * description}.
     */
    private Hashtable fileGroups = new Hashtable();
    
    public void addEntry(String name, String link, String params,
                         String type, FileLeaf fileLeaf, Object entry) {
        
        // An empty name throws StringIndexOutOfBoundsException here. Names starting with a
        // non-letter get their own key, but createIndexHTML reads only the keys A to Z.
        Character firstLetter = new Character(name.toUpperCase().charAt(0));
        Vector entries = (Vector)alphabetGroups.get(firstLetter);
        if (entries==null) {
            entries =  new Vector();
        }
        
        String[] row = new String[4];
        row[0] = name;
        row[1] = link;
        row[2] = params;
        row[3] = type;
        
        // Insert this variable in correct alphabetic order...
        int idx=0;
        // Stops at the first row whose name sorts after the new one, so equal names keep arrival
        // order: inserting "Beta" into [alpha, beta] passes both (beta compares as 0) and lands at
        // index 2.
        while (idx < entries.size()
               && name.compareToIgnoreCase(((String[])entries.elementAt(idx))[0])>=0 ) {
            ++idx;
        }
        entries.add(idx,row);
        // Needed for a newly made Vector; for an existing one it puts the same object back.
        alphabetGroups.put(firstLetter,entries);
        
        // Add functions to list as well ...
        if (type.equals("Function:")) {
            
            // Only function entries reach here, so fileLeaf may be null for other types; for
            // functions, entry must be a FunctionDoc or the cast below throws ClassCastException.
            String filePath =fileLeaf.getPathFromRoot("/");
            entries = (Vector)fileGroups.get(filePath);
            if (entries==null) {
                entries = new Vector();
            }
            
            // Insert into file based table
            FunctionDoc func = (FunctionDoc)entry;
            // Unlike the alphabet row, the fourth cell holds the function's description instead of
            // the type label.
            row = new String[4];
            row[0] = func.getName();
            row[1] = link;
            row[2] = func.getParams();
            row[3] = func.getDescription();
            
            idx=0;
            while (idx < entries.size()
                   && name.compareToIgnoreCase(((String[])entries.elementAt(idx))[0])>=0 ) {
                ++idx;
            }
            entries.add(idx,row);
            fileGroups.put(filePath,entries);
            
        }
        
    }
    
    /**
     * Creates a HTML representation of the index table ordered by file.
     */
    public String createFunctionsHTML() {
        
        StringBuffer data = new StringBuffer();
        boolean first = true;
        
        data.append("<p>&nbsp;</p>\n");
        // Files come out in Hashtable enumeration order, not sorted by path; the rows inside each
        // file are already sorted.
        Enumeration keys = fileGroups.keys();
        while (keys.hasMoreElements()) {
            String filename = (String)keys.nextElement();
            Vector entries = (Vector)fileGroups.get(filename);
            
            // Add Dividing line
            if (first) {
                first = false;
            } else {
                // A rule goes between file groups but not before the first one.
                data.append("<hr>\n");
            }
            
            // Add filename title
            data.append("<p class=\"h3\">"+filename+"</p>\n");
            
            // Add individual functions
            for (int idx=0; idx < entries.size(); ++idx) {
                String[] row = (String[])entries.elementAt(idx);
                // Backslashes in name, params and description become forward slashes; the link is
                // written unchanged.
                data.append("<a href=\""+row[1]+"\"><b>"+row[0].replace('\\','/')+"</b></a>");
                data.append("<span class=\"text\">"+row[2].replace('\\','/')+"</span>\n");
                data.append("<blockquote><span class=\"text\">"+(row[3].replace('\\','/'))+"</span></blockquote>\n");
            }
        }
        
        data.append("</table>\n");
        return data.toString();
    }
    
    /**
     * Creates a HTML representation of the index table ordered by alphabet.
     */
    public String createIndexHTML() {
        
        StringBuffer data = new StringBuffer();
        
        // Add alphabet index at top of table
        data.append("<p class=\"h3\">");
        // Codes 65 to 90 are 'A' to 'Z', so the top bar links all 26 letters, even ones with no
        // entries.
        for (int l=0; l<26; ++l) {
            char letter = (char)(l+65);
            data.append("<a href=\"#"+letter+"\">"+letter+"</a> ");
        }
        data.append("</p>\n");
        
        // Begin table
        data.append("<table border=\"0\" cellpadding=\"2\" cellspacing=\"2\">\n");
        
        for (int l=0; l<26; ++l) {
            
            char letter = (char)(l+65);
            Character firstLetter = new Character(letter);
            Vector entries = (Vector)alphabetGroups.get(firstLetter);
            // A letter with no entries still gets its heading, with no rows under it.
            if (entries==null) {
                entries = new Vector();
            }
            
            // Add next letter block
            if (l>0) {
                data.append("<tr><td>&nbsp;</td></tr>\n");
            }
            
            // Write title
            data.append("<tr><td class=\"h3\">");
            // The anchor name matches the "#letter" links written in the top bar.
            data.append("<a name=\""+firstLetter+"\">"+firstLetter+"</a>");
            data.append("</td></tr>\n");
            
            // Write block of grouped alphabet
            for (int idx=0; idx < entries.size(); ++idx) {
                String[] row = (String[])entries.elementAt(idx);
                data.append("<tr><td>&nbsp</td>");
                data.append("<td class=\"h3\" valign=\"top\"><a href=\""+row[1]+"\">"+
                            row[0].replace('\\','/')+"</a></td>");
                // Shows the type label, a space, then the params.
                data.append("<td class=\"text\" valign=\"top\">"+row[3].replace('\\','/')+" "+
                            row[2].replace('\\','/')+"</td></tr>");
            }
        }
        data.append("</table>\n");
        return data.toString();
    }
}
