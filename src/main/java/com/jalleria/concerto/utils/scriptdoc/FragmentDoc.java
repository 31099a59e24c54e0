package com.jalleria.concerto.utils.scriptdoc;

import java.util.Hashtable;
import java.util.Vector;

public class FragmentDoc {

  //description for the object
  private StringBuffer description = new StringBuffer();

  //name of the object
  private String name;

  //associated tags
  private Hashtable tags = new Hashtable();

  /**
   * Constructor
   */
  public FragmentDoc(String name, Vector lines) {
    this.name = name;
    parseComment(lines);
  }
  
  /**
   * Query the description of the fragment from its doc comment.
   * @return the complete description for this fragment from its comment.
   */
  public String getDescription() {
    return description.toString();
  }

  /**
   * Query the name of the fragment.  The name is set in the header detected
   * by the ScriptDoc class and given to the constructor.  It is an absolute
   * name designed to be unique.
   * @return the name of the fragment.
   */
  public String getName() {
    return name;
  }

  /**
   * Query the summary of the fragment from its doc comment.  This is really
   * the first sentence in the description.
   * @return the summary of the fragment from its comment.
   */
  public String getSummary() {
	String desc = getDescription().trim();
	if(desc.length() == 0)
		return "";
	// The summary ends at the first '.' or the first newline, whichever comes first. "Adds two.
	// More" gives "Adds two.". With neither present, the whole text is returned.
	int firstStop = desc.indexOf(".");
	if(firstStop == -1)
		firstStop = desc.length() -1;
	int firstCrlf = desc.indexOf("\n");
	if(firstCrlf == -1)
		firstCrlf = desc.length() - 1;
	if(firstStop < firstCrlf)
		return desc.substring(0, firstStop + 1);
	if(firstStop == firstCrlf)
		return desc;
	else
		return desc.substring(0, firstCrlf);
  }

  /**
   * Get a set of tags from the documentation for this fragment.
   * @param tag same reserved word that starts the tag lines in the
   * comment block.
   * @return a Vector fo Strings containing the complete text lines for
   * each tag, not including the tag word.
   */
  public Vector getTagset(String tag) {
    // Returns the stored Vector itself, so changes to it alter this fragment. Unknown tags get a
    // new empty Vector.
    Vector retVal = (Vector) tags.get(tag);
    if (retVal == null) {
      return new Vector();
    }
    
    return retVal;
  }
  
  /**
   * Parse the comment block for the fragment looking for documentation
   * tags and constructing a data store for them.  All tags found in the
   * block are stored regardless of the proper contents, the tags not
   * found in the hashtable are handled by the query routinesas empty 
   * (size() == 0) Vectors.
   * @param lines a Vector of Strings containing the complete doc comment
   * block with the beginning and the end already stripped off.
   */
  public void parseComment(Vector lines) {
    Vector currentLines = null;
    
    for (int i=0; i<lines.size() ; i++) {
      String line = (String) lines.elementAt(i);
      line = trim(line);
      
      // Text before the first tag goes to the description. After a tag, untagged lines are
      // appended to that tag's latest entry.
      if (line.startsWith("@")) {
        int endTag = 1;
        
        //find the end of the tag
        while (endTag < line.length()) {
          if (Character.isWhitespace(line.charAt(endTag))) {
            break;
          }
          endTag++;
        }
        
        //check the tag
        String tag = "";
        if (endTag > 1) {
          tag = line.substring(1, endTag);
        }
        
        //get the rest of the tag
        String rest = "";
        // Skips the one whitespace character after the tag: "@param x y" gives tag "param", rest
        // "x y". A bare "@" is stored under "".
        if (endTag < (line.length() - 1)) {
          rest = line.substring(endTag + 1);
        }
        
        //manage the hashtable
        currentLines =
          (Vector) tags.get(tag);
        if (currentLines == null) {
          currentLines = new Vector();
        }
        // Each occurrence of a tag adds its own entry, so repeated tags keep their order.
        currentLines.addElement("" + rest + "\n");
        tags.put(tag, currentLines);
      } else {
        if (currentLines != null) {
          String str = (String) currentLines.lastElement();
          currentLines.setElementAt(str + line + "\n",
                                    currentLines.size() -1);
        } else {
          description.append(line + "\n");
        }
      }
    }
  }

  /**
   * Strips leading whitespace and at most one '*'. A second '*' is kept with the rest of the line,
   * so " ** x" gives "** x" minus the first star, i.e. "* x". A line of only blanks and one star
   * gives "".
   */
  private String trim(String value) {
    boolean starFound = false;
    for (int i=0 ; i<value.length() ; i++) {
      char cur = value.charAt(i);
      if (Character.isWhitespace(cur) || (cur == '*')) {
        if (cur == '*') {
          if (starFound) {
            return value.substring(i);
          } else {
            starFound = true;
          }
        }
        
      } else {
        return value.substring(i);
      }
    }
    
    return "";
  }

}
