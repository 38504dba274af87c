// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.jnl;

public class JREDesc {

    private final String version;

    public JREDesc(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
