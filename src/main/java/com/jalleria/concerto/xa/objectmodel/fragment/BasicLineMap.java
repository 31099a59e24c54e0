package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.resource.NamedLineMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A basic linemap - holds the mapping between source and destination lines
 * in both directions.
 */
public class BasicLineMap extends NamedLineMap implements LineMapInterface  {
	/**
	 * Line map from src to dest
	 */
	protected Hashtable src2dest; 
	/**
	 * This mirrors src2dest. Both are keyed by the line number as a decimal String, and each holds
	 * a Vector of Integer lines.
	 */
	protected Hashtable dest2src;

	/**
	 * Create the two hashtables for the map. Both hashtables are of simple 
	 * vector objects.
	 */
	public BasicLineMap() {
		this("");
	}
	
	/**
	 * Create the two hashtables for the line mapping.
	 */
	public BasicLineMap(String name) {
		super(name);
		src2dest = new Hashtable();
		dest2src = new Hashtable();
	}
	
	/**
	 * For the debugging
	 */
	private String genMap(Hashtable table, String name) {
		String retVal = name;
		Enumeration keys = table.keys();
		
		while (keys.hasMoreElements()) {
			// The name parameter is reused as the key variable, since its value is already in
			// retVal. Hashtable key order is unspecified, so output order varies.
			name = (String)keys.nextElement();
			retVal+="\n"+name+" -->> ";
			Vector v = (Vector)table.get(name);
			if (v != null) {
				for (int i=0;i<v.size();i++) {
					retVal += v.elementAt(i) + ",";
				}
			}
			else
				retVal+="No elements";
		 }
	 	return retVal;
	 }
	 
	/**
	 * Get the destination lines, given the source. 
	 * @see com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface#getDestLines
	 */
	public Enumeration getDestLines(int src) {
		// Returns null rather than an empty enumeration when the line has no mapping.
		Vector v = (Vector)src2dest.get(new Integer(src).toString());
		if (v != null)
			return v.elements();
		return null;
	 }
	
	/**
	 * Get the source lines, given the destination.
	 * @see com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface#getSrcLines
	 */
   public Enumeration getSrcLines(int dest) {
	   Vector v = (Vector)dest2src.get(new Integer(dest).toString());
	   if (v != null)
		   return v.elements();
	   return null;
   }
   
	/**
	 * Records a mapping between a source line and a destination line, in
	 * both directions. A line may map to more than one line.
	 */
	public void mapLine(int src,int dest) {
		// Duplicates are not filtered. For example, mapLine(3,7) then mapLine(3,9) gives src2dest
		// "3" -> [7,9] and dest2src "7" -> [3], "9" -> [3].
		Vector v = (Vector)src2dest.get(new Integer(src).toString());
		if (v == null) {
			v = new Vector();
			src2dest.put(new Integer(src).toString(),v);
		}
		v.addElement(new Integer(dest));
		// Now create the dest to src mapping
		v = (Vector)dest2src.get(new Integer(dest).toString());
		if (v == null) {
			v = new Vector();
			dest2src.put(new Integer(dest).toString(),v);
		}
		v.addElement(new Integer(src));
	}

	/**
	 * For the debugging
	 */
	public String toString() {
		String retval = super.toString()+": ";
	 	retval+=genMap(src2dest,"src2dest");
	 	retval+="\n\n";
	 	retval+=genMap(dest2src,"dest2src");
		return retval;
	 }
}
