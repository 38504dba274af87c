// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.debug;

public class Globals {

    /** Traces local installs when the system property TraceLocalAppInstall is true. */
    public static final boolean TraceLocalAppInstall = Boolean.getBoolean("TraceLocalAppInstall");
}
