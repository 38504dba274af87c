// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
// Reads the plug-in's strings from com/apple/mrj/internal/javaws/strings.properties.
package com.sun.javaws;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Resources {

    private static final ResourceBundle strings =
        ResourceBundle.getBundle("com.apple.mrj.internal.javaws.strings");

    public static String getString(String key) {
        return strings.getString(key);
    }

    /** The string of key with arg in place of {0}. */
    public static String getString(String key, String arg) {
        return MessageFormat.format(getString(key), arg);
    }
}
