// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.jnl;

public class ResourcesDesc {

    private final JREDesc[] jres;
    private JREDesc selectedJRE;

    public ResourcesDesc(JREDesc... jres) {
        this.jres = jres;
    }

    public JREDesc[] getJREs() {
        return jres;
    }

    public JREDesc getSelectedJRE() {
        return selectedJRE;
    }

    public void setSelectedJRE(JREDesc jre) {
        selectedJRE = jre;
    }
}
