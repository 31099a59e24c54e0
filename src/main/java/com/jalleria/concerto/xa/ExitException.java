/*
 * Unchecked, message-free exception that ExitMethod throws when a script calls it.
 */
package com.jalleria.concerto.xa;

public class ExitException extends RuntimeException { }
