// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.jnl;

import java.net.URL;

public class LaunchDesc {

    private final InformationDesc information;
    private final ResourcesDesc resources;
    private final URL location;

    public LaunchDesc(InformationDesc information, ResourcesDesc resources, URL location) {
        this.information = information;
        this.resources = resources;
        this.location = location;
    }

    public InformationDesc getInformation() {
        return information;
    }

    public ResourcesDesc getResources() {
        return resources;
    }

    public URL getLocation() {
        return location;
    }
}
