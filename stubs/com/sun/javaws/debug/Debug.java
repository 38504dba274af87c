// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.debug;

public class Debug {

    public static void println(String message) {
        System.err.println(message);
    }

    public static void ignoredException(Exception e) {
        e.printStackTrace();
    }
}
