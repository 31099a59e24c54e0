package com.jalleria.concerto.es.compiler;

/** ES Script language "continue" statement here */
public class ContinueException extends RuntimeException {

}
