// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws;

import com.sun.javaws.jnl.JREDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ResourcesDesc;

public class LaunchSelection {

    /** Selects the first JRE that the launch description lists, if any. */
    public static void selectJRE(LaunchDesc desc) {
        ResourcesDesc resources = desc.getResources();
        JREDesc[] jres = resources.getJREs();
        if (jres.length > 0) resources.setSelectedJRE(jres[0]);
    }
}
