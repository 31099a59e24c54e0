package com.jalleria.concerto.utils.xpath;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * A simple slash separated path of nodes of the form name or name[idx],
 * which can be matched against another such path and used as a stack of nodes.
 */
public class SimpleXPath {
    
    protected String pattern;
    protected Stack patternNodes;
    protected boolean absolute = false;
    
    /**
     * One path step: a name plus its [idx] index, where idx -1 means no index was given.
     */
    class XPathNode {
        public String name;
        public int idx;
        
        public XPathNode(String name) {
            String nodeName = name;
            int idx = -1;
            // Check for [number] specifiers
            int bPos = name.indexOf('[');
            // A bracket at position 0 is not read as an index, so "[2]" stays a plain name.
            if (bPos > 0 && name.endsWith("]")) {
                
                // see if the pattern holds a name structure.
                String start = name.substring(bPos+1);
                // At least one character must sit between the brackets; "a[]" keeps its brackets
                // as part of the name.
                if (start.length() > 1) {
                    
                    try {
                        // "a[-1]" parses to -1 and so reads the same as a plain "a".
                        idx = Integer.parseInt(start.substring(0,(start.length()-1)));
                        
                        // remove the bracket expression
                        nodeName = name.substring(0,bPos);
                        
                    } catch (Exception e) {
                        // A non-numeric index such as "a[x]" leaves the whole text, brackets
                        // included, as the name.
                        idx = -1;
                    }
                }
            }
            this.name = nodeName;
            this.idx = idx;
        }
        
        public XPathNode(String name, int idx) {
            this.name = name;
            this.idx = idx;
        }
        
        public String toString() {
            return name + ":" +idx;
        }
    }

    
    /**
     * Parses e.g. "/a/b[2]" into nodes a:-1 and b:2 and sets absolute. The tokenizer skips empty
     * segments from "//" or a trailing slash, so "/" gives no nodes.
     */
    public SimpleXPath(String pattern) {
        // Parse the pattern looking for any numeric indices
        this.pattern = pattern;
        
        if (pattern.startsWith("/")) {
            absolute = true;
        }
        patternNodes = new Stack();
        
        StringTokenizer st = new StringTokenizer(pattern,"/");
        while (st.hasMoreTokens()) {
            // Cope with elements of form name[idx]
            String nodeName = st.nextToken();
            patternNodes.addElement(new XPathNode(nodeName));
        }
    }
    
    /**
     * Pushes onto the same end the constructor appends to, so popNode removes the most recently
     * added node. A null or empty name is ignored.
     */
    public void addNode(String nodeName, int idx) {
        if (nodeName != null && nodeName.length() > 0) {
            patternNodes.push(new XPathNode(nodeName, idx));
        }
    }

    
    /**
     * Returns null rather than throwing when idx is out of range.
     */
    protected XPathNode getNode(int idx) {
        XPathNode retValue;
        try {
            retValue = (XPathNode)patternNodes.elementAt(idx);
        } catch (Exception e) {
            retValue = null;
        }
        return retValue;
    }
    
    protected int getNumNodes() {
        return patternNodes.size();
    }
    
    public boolean isAbsolute() {
        return absolute;
    }
    
    /**
     * this is the pattern and check is the path tested against it. Only check's absolute flag
     * counts: an absolute check needs exactly as many nodes, a relative one is compared with the
     * last nodes of this. A check with no nodes never matches.
     */
    public boolean matches(SimpleXPath check) {
        boolean retValue = false;
        // Check isn't null
        if (check != null) {
            // Check number of nodes in path ...
            
            int start = 0;
            if (check.isAbsolute() == false) {
                // XPath is a relative one .. Need to match end of path only.
                int numPathNodes = check.getNumNodes();
                // E.g. this /a/b/c and check b/c give start 1, comparing b and c. A check longer
                // than this keeps start at 0 and fails the count test.
                start = this.getNumNodes() - numPathNodes;
                if (start < 0) {
                    start = 0;
                }
            }
            // Get number of nodes excluding the leading ones, if relative path
            int hasNodes = 0;
            if (getNumNodes() != 0) {
                hasNodes = getNumNodes() - start;
            }
            
            // Check nodes match fail ...
            int numRealNodes = check.getNumNodes();
            int lastCheckNode = numRealNodes + start;
            if (numRealNodes == hasNodes && numRealNodes > 0) {
                retValue = true;
                // Now ensure that each node in the check path matches the corresponding
                // node name or index if we have an index pattern specification(s)....
                int idx = 0;
                for (int checkNodeIdx = start; checkNodeIdx < lastCheckNode; ++checkNodeIdx) {
                    XPathNode fragmentNode = (XPathNode)getNode(checkNodeIdx);
                    XPathNode realNode = (XPathNode)check.getNode(idx++);
                    if (fragmentNode.name != null && realNode.name != null
                        && fragmentNode.name.equals(realNode.name)) {
                        // Now check indexes to see if we match these too...
                        if (fragmentNode.idx != -1) {
                            // Compare the indices
                            if (realNode.idx != fragmentNode.idx && realNode.idx != -1) {
                                retValue = false;
                                break;
                            }
                        }
                        // An unset pattern index matches an unset check index or 0; a set one
                        // matches an unset check index or the same value. So pattern a matches
                        // a[0] but not a[2], while a[2] matches a.
                        if (realNode.idx != -1 && ! (realNode.idx == 0 && fragmentNode.idx == -1)) {
                            // Compare the indices
                            if (fragmentNode.idx != realNode.idx) {
                                retValue = false;
                                break;
                            }
                        }
                    } else {
                        retValue = false;
                        break;
                    }
                }
            }
        }
        return retValue;
    }
    
    /**
     * Removes a node from the current stack after checking it matches.
     */
    public void popNode(String nodeName, int idx) {
        // The top node is popped before it is checked, so after a mismatch exception it is already
        // gone. idx -1 skips the index check; a null or empty name does nothing, as in addNode.
        try {
            
            // Skip/return if no node name is given.
            if (nodeName == null || nodeName.length() <= 0) {
                return;
            }
            
            Object removed = patternNodes.pop();
            
            if (!(removed instanceof XPathNode)) {
                throw new RuntimeException("SimpleXPath: Popped node is not instance of XPathNode");
            }
            XPathNode node = (XPathNode) removed;
            
            if (node.name == null || ! (node.name.equals(nodeName))) {
                throw new RuntimeException("SimpleXPath: Popped node does not match one supplied, found "+node.name+" expected "+nodeName);
            }
            if (idx != -1 && node.idx != idx) {
                throw new RuntimeException("SimpleXPath: Popped node idx does not match one supplied, found "+node.idx+" wanted "+idx);
            }
        } catch (EmptyStackException ese) {
            // An empty stack surfaces as a plain RuntimeException, not EmptyStackException.
            throw new RuntimeException("SimpleXPathNode: Exception popping node"+" xpath stack empty");
        }

    }
}
