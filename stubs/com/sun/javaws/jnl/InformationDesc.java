// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.jnl;

public class InformationDesc {

    private final String title;
    private final String description;

    public InformationDesc(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    /** The one description this stand-in holds, whatever kind is asked for. */
    public String getDescription(int kind) {
        return description;
    }
}
