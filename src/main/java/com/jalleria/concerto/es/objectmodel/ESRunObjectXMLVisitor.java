/*
 * Walks an ESRunObject and its descendants and serialises them into one XML string built up in the
 * xml buffer. Each value becomes a VAR element and each array an ARRAY element, holding a name or
 * index, a VALUE, a FIELDS block of nested children and an ATTRIBUTES block. The name and value
 * fields form a shared mode: when name is "NAME", value is a field name written as a NAME child;
 * when name is "index", value is an array position written as an index attribute. genRunObject
 * sets value and calls accept on the child, which re-enters this visitor, so nested calls
 * overwrite the mode the caller set. The result is read with getXML after the traversal.
 */
package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESAttributeAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;
import com.dradera.utils.general.XMLNormalizer;

import java.util.Enumeration;

/**
 * Visitor to convert an ESRunObject and all of its descendants to XML format.
 *
 */
public class ESRunObjectXMLVisitor extends ESRunObjectVisitor
    implements ESRunObjectVisitorInterface {
	
	/**
	 * Element names written into the output; VAR wraps one value, ARRAY one array, and FIELDS and
	 * ATTRIBUTES group child entries.
	 */
	protected static final String VAR_TAG = "VAR" ;
	protected static final String ARRAY_TAG = "ARRAY" ;
	protected static final String FIELDS_TAG = "FIELDS" ;
	protected static final String VAR_VALUE_TAG = "VALUE" ;
	protected static final String NAME_TAG = "NAME" ;
	protected static final String ATTRIBUTES_TAG = "ATTRIBUTES" ;
	
    /*****************************************************************************
     *                                                                           *
     *  Constants                                                                *
     *                                                                           *
     *****************************************************************************/

	protected static final String VALUE_TAG = "VALUE";
	protected static final String ATTRIBUTE_TAG = "ATTRIBUTES";
	protected static final String TYPE_ATTRIBUTE = "type";
    /**
     * Attribute names put on VAR and ARRAY start tags, e.g. ` index="2" type="NUMERIC"`.
     */
    public static final String VAR_NAME_ATTRIBUTE = "name";
    public static final String VAR_INDEX_ATTRIBUTE = "index";
    public static final String VAR_TYPE_ATTRIBUTE = "type";
    public static final String OBJECT_TYPE_ATTRIBUTE = "objectType";
    public static final String ARRAY_SIZE_ATTRIBUTE = "size";
    /**
     * Type labels written into the type and objectType attributes by getTypeString and
     * getObjectTypeString.
     */
    public static final String STRING = "STRING";
    public static final String NUMERIC = "NUMERIC";
    public static final String BOOLEAN = "BOOLEAN";
    public static final String OBJECT = "OBJECT";
    public static final String UNDEFINED = "UNDEFINED";

    /*****************************************************************************
     *                                                                           *
     *  Internal State                                                           *
     *                                                                           *
     *****************************************************************************/

    protected StringBuffer xml = new StringBuffer();
    /**
     * Mode selector: "NAME" or "index" decide how value is rendered; any other text, or null,
     * writes neither a NAME child nor an index attribute.
     */
    protected String name = null;
    /**
     * The current field name or array index, set by genRunObject just before each child is
     * visited.
     */
    protected String value = null;

    /*****************************************************************************
     *                                                                           *
     *  Constructors                                                             *
     *                                                                           *
     *****************************************************************************/

    public ESRunObjectXMLVisitor()
    {
    }

    /**
     * Starts in name mode, so the root object gets a NAME child holding value.
     */
    public ESRunObjectXMLVisitor(String value)
    {
        // Delegates so that the mode and the root's name are set the same way as with the
        // two-argument form.
        this(ESRunObjectXMLVisitor.NAME_TAG,value);
    }

    public ESRunObjectXMLVisitor(String name,
                                 String value)
    {
        // Both fields must be set before the first visit, because the root's start tag and NAME
        // child are chosen from them.
        setName(name);
        setValue(value);
    }

    /*****************************************************************************
     *                                                                           *
     *  Visiting helper methods                                                  *
     *                                                                           *
     *****************************************************************************/


    protected void addVisitingObject ( Object Object, Object XmlReferenceValue )
    {
        // Ignores the passed reference value and records the current field name or index instead.
        super.addVisitingObject( Object, this.value );
    }

    protected void genArrayElements(ESArrayAccessInterface array)
    {

        // Walks indexes 0 to getLength()-1; an index that raises NoSuchFieldException is skipped
        // and the loop goes on.
        for ( int counter = 0; counter < array.getLength(); counter++ ) {
            try {

                // Reset on every pass because visiting the previous element runs genFields, which
                // switches the mode to "NAME".
                setName(VAR_INDEX_ATTRIBUTE);
                ESRunObject elementObject = array.get(counter);

                // Elements that are not ESObjectValueInterface, or are undefined, produce no
                // output, so index attributes can have gaps such as 0, 2.
                if ( elementObject instanceof ESObjectValueInterface &&
                     !((ESObjectValueInterface)elementObject).isUndefined() ) {
                    // The index text becomes value, so the element's start tag gets ` index="n"`.
                    genRunObject(String.valueOf(counter),elementObject);
                }

            } catch (NoSuchFieldException e) { }
        }
    }

    protected void genArrayEnd()
    {
        xml.append("</");
        xml.append(ARRAY_TAG);
        xml.append(">");
    }

    protected void genArrayStart(int size)
    {
        xml.append("<");
        xml.append(ARRAY_TAG);
        // Size comes from the caller's getLength(), e.g. a three-element array gives `<ARRAY
        // size="3"`.
        xml.append(new StringBuffer(" ").append(ARRAY_SIZE_ATTRIBUTE).append("=\"").append(size).append("\"").toString());

        // The index attribute is only added when this array is itself an element of an enclosing
        // array.
        if ( name != null &&
             value != null &&
             name.equals(VAR_INDEX_ATTRIBUTE) ) {
            xml.append(new StringBuffer(" ").append(VAR_INDEX_ATTRIBUTE).append("=\"").append(value).append("\"").toString());
        }

        xml.append(">");
    }

    protected void genAttributes(ESObjectAccessInterface object)
    {
        // Objects without attribute support, or whose attribute object has no fields, produce no
        // ATTRIBUTES element at all.
        if (object instanceof ESAttributeAccessInterface)
        {
            ESRunObject a = ((ESAttributeAccessInterface)object).getAttributes();
            if ((a instanceof ESObjectAccessInterface) && ((ESObjectAccessInterface)a).hasFields())
            {
	    		ESObjectAccessInterface obj = (ESObjectAccessInterface)a;
		    	xml.append("<");
			    xml.append(ATTRIBUTES_TAG);
	    		xml.append(">");
		    	Enumeration n = obj.fields();
			    while (n.hasMoreElements())
    			{
	    		    // This local name, like value below, shadows the field of the same name, so
	    		    // the visitor's mode is left untouched here.
	    		    String name = (String)n.nextElement();

		    	    try {
			    		ESRunObject element = obj.get(name);
    		    			// Every attribute is written as type STRING using its stringValue,
    		    			// whatever its real type; entries that are not ESObjectValueInterface
    		    			// are skipped.
    		    			if ( element instanceof ESObjectValueInterface )
	    		    		{
		    		    		String value = ((ESObjectValueInterface)element).stringValue();
							xml.append('<');
			    			xml.append(VAR_TAG); 
			    			xml.append(' ');
    						xml.append(VAR_TYPE_ATTRIBUTE);
	    			    	xml.append("=\"");
							xml.append(STRING); 
		    	    		xml.append("\">");
			        		         
				    	    xml.append('<'); 
					        xml.append(NAME_TAG); 
    						xml.append('>'); 
	    					// Names and values go through XMLNormalizer rather than being appended
	    					// raw, unlike the index and size attribute values.
	    					XMLNormalizer.NormalizeString(name,xml);
		    				xml.append("</");
			    			xml.append(NAME_TAG); 
				    		xml.append('>');
    						xml.append('<');
	    					xml.append(VALUE_TAG); 
		    				xml.append('>'); 
			    			XMLNormalizer.NormalizeString(value,xml);
				    		xml.append("</"); 
					        xml.append(VALUE_TAG); 
    					    xml.append('>');
	    					xml.append("</");
		    				xml.append(VAR_TAG);
			    			xml.append('>');
                        }
    		    		}
	    		    	catch (NoSuchFieldException e) {}
    				}
	    			xml.append("</");
		    		xml.append(ATTRIBUTES_TAG);
	    			xml.append('>');
			}
		}
    }

    protected void genFields(ESObjectAccessInterface object)
    {
        // Strings and arrays always get a FIELDS block so their synthetic length entry has
        // somewhere to go, even with no real fields.
        if (object.hasFields()
            || isString(object)
            || object instanceof ESArrayAccessInterface)
        {
            xml.append("<");
            xml.append(FIELDS_TAG);
            xml.append(">");

            // The enumeration is obtained before the synthetic length entries are written, which
            // therefore come first in the block.
            Enumeration n = object.fields();

            // Children are listed by field name, so each child gets a NAME element instead of an
            // index attribute.
            setName(NAME_TAG);

            if ( object instanceof ESObjectValueInterface ) {

                ESObjectValueInterface stringObj =
                    (ESObjectValueInterface)object;

                if ( stringObj.isString() ) {
                    int length = stringObj.stringValue().length();

                    // An empty string gets no length entry, leaving an empty FIELDS element; "abc"
                    // yields a NUMERIC child named length with value 3.
                    if ( length > 0 ) {
                        genRunObject("length",
                                     new ESConstant(length));
                    }
                }
            }

            if ( object instanceof ESArrayAccessInterface ) {
                int length = ((ESArrayAccessInterface)object).getLength();

                // Arrays always report length, including 0, unlike strings.
                genRunObject("length",
                             new ESConstant(length));
            }

            while (n.hasMoreElements())
            {
                String name = (String)n.nextElement();

                try {
                    // Each child recursively re-enters the visitor; a field that disappears
                    // between enumeration and lookup is skipped.
                    genRunObject(name,object.get(name));
                }
                catch (NoSuchFieldException e) {}
            }

            xml.append("</");
            xml.append(FIELDS_TAG);
            xml.append(">");
        }
    }

    protected void genNameElement()
    {
        // Only writes a NAME child in name mode; in index mode the position has already gone into
        // the start tag.
        if ( name != null &&
             value != null &&
             name.equals(NAME_TAG) ) {
            xml.append("<");
            xml.append(NAME_TAG);
            xml.append(">");
            XMLNormalizer.NormalizeString(value,xml);
            xml.append("</");
            xml.append(NAME_TAG);
            xml.append(">");
        }
    }

    /**
     * Writes a short VAR element of type RECURSIVE in place of a full expansion, with the index
     * attribute or NAME child chosen as in the normal path.
     */
    protected void genRecursiveXml(ESRunObject runObject)
    {
        xml.append("<");
        xml.append(VAR_TAG);

        // Unlike the other generators, this reads name without a null check.
        final boolean isIndex =
            name.equals(VAR_INDEX_ATTRIBUTE);

        if ( isIndex ) {
            xml.append(
                new StringBuffer(" ")
                    .append(VAR_INDEX_ATTRIBUTE)
                    .append("=\"")
                    .append(value)
                    .append("\"")
                .toString());
        }

        xml.append(" type=\"RECURSIVE\">");

        if ( !isIndex ) {
            xml.append("<");
            xml.append(NAME_TAG);
            xml.append(">");
            XMLNormalizer.NormalizeString(value,xml);
            xml.append("</");
            xml.append(NAME_TAG);
            xml.append(">");
        }

        Object object = getObjectValue(runObject);

        // A null object value is replaced so toString can be called, leaving the default
        // Object.toString text in VALUE.
        if ( object == null ) {
            object = new Object();
        }

        xml.append("<");
        xml.append(VALUE_TAG);
        xml.append(">");
        XMLNormalizer.NormalizeString(object.toString(),xml);
        xml.append("</");
        xml.append(VALUE_TAG);
        xml.append(">");

        xml.append("</");
        xml.append(VAR_TAG);
        xml.append(">");
    }

    protected void genRunObject(String name,
                                ESRunObject runObject)
    {
        // Sets only value; the caller is responsible for having put name into the right mode
        // first.
        setValue(name);
        runObject.accept(this);
    }

    protected void genValueElement()
    {
        xml.append("<");
        xml.append(VALUE_TAG);
        xml.append(">");
        // Undefined values give an empty VALUE element rather than their string form.
        XMLNormalizer.NormalizeString(getValueString(),xml);
        xml.append("</");
        xml.append(VALUE_TAG);
        xml.append(">");
    }

    protected void genVarEnd()
    {
        xml.append("</");
        xml.append(VAR_TAG);
        xml.append(">");
    }

    protected void genVarStart(ESObjectValueInterface object)
    {
        xml.append("<");
        xml.append(VAR_TAG);
        xml.append(genVarXmlAttributes(object) + ">");
    }

    /**
     * Builds the attribute text for a VAR start tag: optional index, then type, then objectType
     * only when the type is OBJECT.
     */
    protected StringBuffer genVarXmlAttributes(ESObjectValueInterface object)
    {
        StringBuffer buf = new StringBuffer();

        if ( name != null &&
             value != null &&
             name.equals(VAR_INDEX_ATTRIBUTE) ) {
            buf.append(new StringBuffer(" ").append(VAR_INDEX_ATTRIBUTE).append("=\"").append(value).append("\"").toString());
        }

        String typeString = getTypeString(object);

        buf.append(new StringBuffer(" ").append(VAR_TYPE_ATTRIBUTE).append("=\"").append(typeString).append("\"").toString());

        // A non-primitive object gets its underlying kind as well, e.g. a non-primitive boolean
        // gives type="OBJECT" objectType="BOOLEAN".
        if ( typeString.equals(OBJECT) ) {
            buf.append(new StringBuffer(" ").append(OBJECT_TYPE_ATTRIBUTE).append("=\"").append(getObjectTypeString(object)).append("\"").toString());
        }

        return buf;
    }

    protected String getObjectTypeString(ESObjectValueInterface runObject)
    {
        // Checks boolean, numeric and string in that order; anything else falls through to
        // UNDEFINED.
        if ( runObject.isBoolean() ) {
            return BOOLEAN;
        } else if ( runObject.isNumeric() ) {
            return NUMERIC;
        } else if ( runObject.isString() ) {
            return STRING;
        } else {
            return UNDEFINED;
        }
    }

    protected String getTypeString(ESObjectValueInterface runObject)
    {
        // The non-primitive check comes first, so only primitives reach the boolean, numeric and
        // string tests.
        if ( !runObject.isPrimitive() ) {
            return OBJECT;
        } else if ( runObject.isBoolean() ) {
            return BOOLEAN;
        } else if ( runObject.isNumeric() ) {
            return NUMERIC;
        } else if ( runObject.isString() ) {
            return STRING;
        } else {
            return UNDEFINED;
        }
    }

    protected String getValueString()
    {
        // The current object comes from the base visitor and is cast without a type check, so it
        // must implement ESObjectValueInterface.
        ESRunObject currentObject = getCurObject();

        if (((ESObjectValueInterface)currentObject).isUndefined())
        {
            return "";
        }
        else
        {
            return ((ESObjectValueInterface)currentObject).stringValue();
        }
    }

    /*****************************************************************************
     *                                                                           *
     *  External interface                                                       *
     *                                                                           *
     *****************************************************************************/

    public String getXML()
    {
        // Nothing in this class clears the buffer, so a second traversal with the same visitor
        // appends to the earlier output.
        return this.xml.toString();
    }

    /*****************************************************************************
     *                                                                           *
     *  Private helper methods                                                   *
     *                                                                           *
     *****************************************************************************/

    private boolean isString(ESObjectAccessInterface runObject)
    {
        // Used by genFields to give strings a FIELDS block for their length entry.
        return runObject instanceof ESObjectValueInterface &&
               ((ESObjectValueInterface)runObject).isString();
    }

    /*****************************************************************************
     *                                                                           *
     *  ESRunObjectVisitorInterface interface                                    *
     *                                                                           *
     *****************************************************************************/

    public void setName(String name)
    {
        this.name = name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    protected void visitESArrayAccessInterfaceObject(ESArrayAccessInterface object)
    {
        // Output order is start tag, name, indexed elements, fields, attributes, end tag.
        genArrayStart(object.getLength());
        genNameElement();
        genArrayElements(object);
        genFields(object);
        genAttributes(object);
        genArrayEnd();
    }

    protected void visitESObjectValueInterface(ESObjectValueInterface object)
    {
        // The same sequence as for arrays, but with a VALUE element in place of the indexed
        // elements.
        genVarStart(object);
        genNameElement();
        genValueElement();
        genFields(object);
        genAttributes(object);
        genVarEnd();
    }

    /**
     * Generate XML for a given ESRunObject
     *
     * @param object The ESRunObject to generate XML for
     */
    public void visitESRunObjectInternal(ESRunObject object)
    {
        // The array check comes first, so an object implementing both interfaces is written as an
        // ARRAY; objects implementing neither produce no output.
        if ( object instanceof ESArrayAccessInterface ) {
            visitESArrayAccessInterfaceObject((ESArrayAccessInterface)object);
        } else if ( object instanceof ESObjectValueInterface )  {
            visitESObjectValueInterface((ESObjectValueInterface)object);
        }
    }

    protected void visitESRunObjectRecursive(ESRunObject object)
    {
        // Entered in place of visitESRunObjectInternal when the base visitor routes an object
        // here; it writes the RECURSIVE stub without descending further.
        genRecursiveXml(object);
    }
}
