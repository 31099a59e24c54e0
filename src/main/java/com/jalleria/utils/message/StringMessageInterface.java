/*
 * Marker type for messages whose content is a string; it adds no methods.
 */
package com.jalleria.utils.message;

public interface StringMessageInterface extends MessageInterface {
}
