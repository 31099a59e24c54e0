package com.jalleria.concerto.xml.utils;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Makes the XML parsers
 */
public class XMLParserFactory {

    public static SAXParser GetNonValidatingSAXParser() throws ParserConfigurationException, SAXException {
        return GetSAXParser(false);
    }

    public static SAXParser GetSAXParser(boolean validating) throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // This only switches DTD validation. Other settings such as namespace awareness stay at
        // the factory defaults.
        factory.setValidating(validating);
        return factory.newSAXParser();
    }

    public static DocumentBuilder GetDocumentBuilder(boolean validating) throws ParserConfigurationException {
        // A new factory is made on each call, so settings made here never carry over between
        // callers.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(validating);
        return factory.newDocumentBuilder();
    }
}
