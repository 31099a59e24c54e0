package com.jalleria.concerto.es.compiler;

import com.dradera.utils.general.XMLNormalizer;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xml.sax.Attributes;

/**
 * Base of all syntax tree nodes: holds the tree, the source line and runs the children
 */
public class SimpleNode implements Node, RunInterface {

  protected Node parent;
  protected Node[] children;
  protected int id;
  protected int lineNumber;
  /**
   * Changed only through setReturnSomething.
   */
  protected boolean returnSomething = true;

  public SimpleNode(int i) {
    id = i;
  }

  /**
   * The parser argument is not kept.
   */
  public SimpleNode(EcmaScript p, int i) {
    this(i);
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  /**
   * Grows the array to exactly i + 1, so children may arrive in any order. Adding at index 2 to an
   * empty node gives length 3, with slots 0 and 1 null until filled.
   */
  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    // Counts slots, not filled children.
    return (children == null) ? 0 : children.length;
  }

  public void replaceChild(Node oldChild, Node newChild) {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      // Matches by identity and replaces every slot holding oldChild.
      if (children[i] == oldChild) children[i] = newChild;
    }
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }

  public void setReturnSomething(boolean b) {
    returnSomething = b;
  }

  /** Prepare this node for running, then its children */
  public void gen(boolean debug) {
    // Every child must be a SimpleNode, or the cast fails.
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      ((SimpleNode) children[i]).gen(debug);
    }
  }

  public void gen() {
    gen(false);
  }

  /** Run the children, giving the value of the last */
  public ESRunObject run(ContextInterface context) {
    // A node with no children gives null.
    ESRunObject result = null;
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      result = ((SimpleNode) children[i]).run(context);
    }
    return result;
  }

  /** The node name: the class name without the AST prefix */
  public String toString() {
    String name = getClass().getName();
    // Skips the package and three more letters, so com.x.ASTProgram gives "Program". A class
    // without that prefix loses its first three letters.
    return name.substring(name.lastIndexOf('.') + 4);
  }

  public void dump(String prefix) {
    System.out.println(prefix + toString());
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      ((SimpleNode) children[i]).dump(prefix + " ");
    }
  }

  protected void doIndent(OutputStreamWriter out, int level) throws IOException {
    for (int i = 0; i < level; i++) out.write(' ');
  }

  /** Write the fields of this node; nodes with fields override this */
  protected void XMLFields(OutputStreamWriter out, int level) throws IOException {
  }

  /** Write this node and its children as XML, read back by ASTProgram(InputStreamReader) */
  public void writeXML(OutputStreamWriter out, int level) throws IOException {
    doIndent(out, level);
    // Tags come from toString, so renaming a node class changes the XML it writes.
    out.write("<" + toString() + ">\n");
    XMLFields(out, level + 1);
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      ((SimpleNode) children[i]).writeXML(out, level + 1);
    }
    doIndent(out, level);
    out.write("</" + toString() + ">\n");
  }

  /** A named, typed value of a node as written in the XML form */
  public static class XMLField {
    private String name;
    private String type;
    private StringBuffer value = new StringBuffer();

    public XMLField(String name, String value) {
      this(name, "String", value);
    }

    public XMLField(String name, int value) {
      this(name, "int", String.valueOf(value));
    }

    public XMLField(String name, boolean value) {
      this(name, "boolean", String.valueOf(value));
    }

    public XMLField(String name) {
      this(name, "none", "");
    }

    public XMLField(Attributes attrs) {
      // The value starts empty and is filled from the element text through appendToValue.
      this(attrs.getValue("name"), attrs.getValue("type"), "");
    }

    private XMLField(String name, String type, String value) {
      this.name = name;
      this.type = type;
      this.value.append(value);
    }

    public String getName() {
      return name;
    }

    public String getType() {
      return type;
    }

    /**
     * A SAX parser may deliver one text node in several chunks, so each chunk is appended.
     */
    public void appendToValue(char[] ch, int start, int length) {
      value.append(ch, start, length);
    }

    /** The parameter types of the node's set method, null for an unknown type */
    public Class[] getParameterTypes() {
      if (type.equals("String")) return new Class[] {String.class};
      if (type.equals("int")) return new Class[] {Integer.TYPE};
      if (type.equals("boolean")) return new Class[] {Boolean.TYPE};
      return type.equals("none") ? new Class[0] : null;
    }

    /** The arguments of the node's set method, null for an unknown type */
    public Object[] getCallParam() {
      String s = value.toString();
      if (type.equals("String")) return new Object[] {s};
      // int and boolean text is trimmed of layout whitespace, but a String is kept as it is.
      // Boolean.valueOf gives false for anything but "true", ignoring case.
      if (type.equals("int")) return new Object[] {Integer.valueOf(s.trim())};
      if (type.equals("boolean")) return new Object[] {Boolean.valueOf(s.trim())};
      return type.equals("none") ? new Object[0] : null;
    }

    public String toString() {
      // Only the value is escaped; name and type are written as they are.
      return "<Field name=\"" + name + "\" type=\"" + type + "\">" + XMLNormalizer.NormalizeString(value.toString()) + "</Field>";
    }
  }
}
