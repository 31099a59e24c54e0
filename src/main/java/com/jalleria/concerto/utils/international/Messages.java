package com.jalleria.concerto.utils.international;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localised message texts, found by the caller's class name and a key; the key itself when none is found
 */
public class Messages {

    /**
     * Keys are looked up in this bundle as "<caller class name>.<key>".
     */
    private static final String BUNDLE = "com.jalleria.concerto.utils.international.Messages";

    private Locale locale = Locale.getDefault();

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /** caller is the calling object or its class name */
    public String getMessage(Object caller, String key) {
        String name = caller instanceof String ? (String) caller : caller.getClass().getName();
        try {
            // The bundle is reloaded for the current locale on each call. For example, caller
            // "com.x.Foo" and key "title" read "com.x.Foo.title". A missing bundle or key returns
            // the bare key.
            return ResourceBundle.getBundle(BUNDLE, locale).getString(name + "." + key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public String getMessage(Object caller, String method, String key) {
        // For example, method "save" and key "done" become the key "save.done" under the caller's
        // name.
        return getMessage(caller, method + "." + key);
    }
}
