/*
 * Checks that a configuration node is the expected root element and reads child element text with
 * different rules on how many matches may appear. Every reader calls
 * DOMHelper.GetNamedChildElementsText and gets a list of texts. getText accepts any number of
 * matches and uses the first. getSingleElementText requires exactly one. getOptionalElementText
 * allows none or one. Failures raise NodeHelperException, whose message is one of the prefixes
 * below followed by the element name.
 */
package com.jalleria.utils.config;

import com.jalleria.utils.dom.DOMHelper;
import com.jalleria.utils.dom.NodeHelperException;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * 
 * An abstract class which provides helper utilities for extended classes looking to implement the
 * BasicConfigurationInterface interface.
 * @see BasicConfigurationInterface
 *
 */
public abstract class BasicConfigurationRoot
{
    /**
     * Message prefixes. Except INCORRECT_NODE, each is followed by the element name, e.g. "Could
     * not find param-name".
     */
    static final String INCORRECT_NODE = "Illegal constructor node.";
    static final String INSUFFICIENT_ELEMENTS = "Could not find ";
    static final String EMPTY_VALUE = "Empty value for element ";
    static final String SINGLE_ELEMENT_ONLY = "Single element only required ";
    static final String OPTIONAL_SINGLE_ELEMENT_ONLY = "Optional single element only required ";


    public BasicConfigurationRoot()
    {
    }

    /**
	* Constructor that takes a Node returned by an XML builder.
	* The document Node should be the root of the the XML document.
    *
	* @param node Document object to construct configuration from.
    * @param rootNodeName The name of the document root element.
	* @throws ConfigurationException thrown on error.
	*/
	public BasicConfigurationRoot(Node node, String rootNodeName) throws ConfigurationException
    {
        // A node that is not an element named rootNodeName stops construction, so no subclass is
        // built on the wrong part of a document.
        if (!DOMHelper.IsElementWithName(node, rootNodeName))
        {
            throw new ConfigurationException(BasicConfigurationRoot.INCORRECT_NODE);
        }
    }

    public String getText(Node node, String elementName) throws NodeHelperException
    {
        ArrayList textString = DOMHelper.GetNamedChildElementsText(node, elementName);
        // Only the first match counts. If its text is null or empty, the method falls through to
        // "Could not find", even when a later match has text.
        if (textString.size() > 0)
        {
            String tempElementText = (String) textString.get(0);
            if ((tempElementText != null) && (tempElementText.length() > 0))
            { 
                return tempElementText;
            }
        }

        throw new NodeHelperException(BasicConfigurationRoot.INSUFFICIENT_ELEMENTS +
                                      elementName);
    }

    public String getSingleElementText(Node node, String elementName) throws NodeHelperException
    {
        ArrayList textString = DOMHelper.GetNamedChildElementsText(node, elementName);
        // Zero matches and two or more matches both give "Single element only required". One match
        // with empty text gives "Empty value for element".
        if (textString.size() == 1)
        {
            String tempElementText = (String) textString.get(0);
            if ((tempElementText != null) && (tempElementText.length() > 0))
            { 
                return tempElementText;
            }
            else
            {
                throw new NodeHelperException(BasicConfigurationRoot.EMPTY_VALUE +
                                              elementName);
            }
        }

        throw new NodeHelperException(BasicConfigurationRoot.SINGLE_ELEMENT_ONLY +
                                      elementName);
    }

    public String getOptionalElementText(Node node, String elementName) throws NodeHelperException
    {
        ArrayList textString = DOMHelper.GetNamedChildElementsText(node, elementName);
        // Both an absent element and an empty one return "", so callers cannot tell them apart.
        // Only duplicates throw.
        if (textString.size() == 1)
        {
            String tempElementText = (String) textString.get(0);
            if ((tempElementText != null) && (tempElementText.length() > 0))
            { 
                return tempElementText;
            }
            else
            {
                return "";
            }
        }
        else
        if (textString.size() == 0)
        {
            return "";
        }
        else
        {
            throw new NodeHelperException(BasicConfigurationRoot.OPTIONAL_SINGLE_ELEMENT_ONLY +
                                          elementName);
        }

    }


    public boolean notNullOrEmpty(String checkString)
    {
        boolean notNull = false;
        // Null and "" both give false.
        if (checkString != null)
        {
            notNull = (checkString.length() > 0);
        }
        return notNull;
    }

}
