package com.jalleria.concerto.es.compiler;

/** ES Script language "break" statement here */
public class BreakException extends RuntimeException {

}
