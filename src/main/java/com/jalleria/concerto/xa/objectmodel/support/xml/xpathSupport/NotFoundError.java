package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

/**
 * This is just signals that a sub expression could not be evaluated. For example if a attribute was
 * supplied name in a context when the Element does not have a value for that attribute
 */

public class NotFoundError extends Error {

}
