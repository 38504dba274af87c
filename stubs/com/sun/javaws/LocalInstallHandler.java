// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws;

import com.sun.javaws.jnl.LaunchDesc;

import java.awt.Window;

public abstract class LocalInstallHandler {

    public abstract boolean isLocalInstallSupported();

    public abstract void installIfNecessaryFromLaunch(Window owner, LaunchDesc desc,
        LocalApplicationProperties lap);

    public abstract void install(Window owner, LaunchDesc desc, LocalApplicationProperties lap);

    public abstract void uninstall(LaunchDesc desc, LocalApplicationProperties lap);
}
