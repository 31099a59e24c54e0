package com.jalleria.concerto.xml.xpath;

/**
 * Thrown when a node asked for a child has none.
 */
public class NoChildException extends Exception {
}
