/*
 * Declares accept, taking a ResourceHogVisitorInterface and returning a String.
 */
package com.jalleria.concerto.visitor;

public interface ResourceHogVisitableInterface {
    
    public String accept(ResourceHogVisitorInterface visitor);
}
