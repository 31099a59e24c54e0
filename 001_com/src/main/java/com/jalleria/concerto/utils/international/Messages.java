package com.jalleria.concerto.utils.international;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localised message texts, found by the caller's class name and a key; the key itself when none is found
 */
public class Messages {

    private static final String BUNDLE = "com.jalleria.concerto.utils.international.Messages";

    /** caller is the calling object or its class name */
    public String getMessage(Object caller, String key) {
        String name = caller instanceof String ? (String) caller : caller.getClass().getName();
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(name + "." + key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String getMessage(Object caller, String method, String key) {
        return getMessage(caller, method + "." + key);
    }
}
