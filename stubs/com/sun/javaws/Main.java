// Stand-in for the launcher's main: the launcher is a host program that no registry serves. It
// creates the plug-in's classes and calls them as the launcher would, then exits.
package com.sun.javaws;

import com.apple.mrj.internal.javaws.MacOSLocalInstallHandler;
import com.apple.mrj.internal.javaws.MacOSXInstallPanel;
import com.apple.mrj.internal.javaws.MacOSXInternetProxy;
import com.sun.javaws.jnl.InformationDesc;
import com.sun.javaws.jnl.JREDesc;
import com.sun.javaws.jnl.LaunchDesc;
import com.sun.javaws.jnl.ResourcesDesc;
import com.sun.javaws.proxy.InternetProxyInfo;

import java.net.URL;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * Runs on the first argument: prefs saves settings only on OK, and proxy prints the host, port and
 * overrides only for type 1. Launch, install and uninstall build a description from the title, URL
 * and optional JRE, and only launch and install store the properties. Any other input exits with
 * status 2.
 */
public class Main {

    private static final String USAGE = "usage: launch|install TITLE JNLP-URL [JRE-VERSION]"
        + " | uninstall TITLE JNLP-URL | prefs | proxy";

    public static void main(String[] args) throws Exception {
        String command = args.length > 0 ? args[0] : "";
        if (command.equals("prefs")) {
            MacOSXInstallPanel panel = new MacOSXInstallPanel();
            if (JOptionPane.showConfirmDialog(null, panel, "Preferences",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                panel.apply();
                ConfigProperties.getInstance().store();
            }
        } else if (command.equals("proxy")) {
            InternetProxyInfo info = new MacOSXInternetProxy().getBrowserInfo();
            System.out.println("type " + info.getType());
            if (info.getType() == 1) {
                System.out.println("host " + info.getHTTPHost() + "\nport " + info.getHTTPPort());
                System.out.println("overrides " + Arrays.toString(info.getOverrides()));
            }
        } else if (args.length >= 3 && Arrays.asList("launch", "install", "uninstall").contains(command)) {
            URL location = new URL(args[2]);
            JREDesc[] jres = args.length > 3 ? new JREDesc[] { new JREDesc(args[3]) } : new JREDesc[0];
            LaunchDesc desc = new LaunchDesc(new InformationDesc(args[1], null),
                new ResourcesDesc(jres), location);
            LocalApplicationProperties lap = new LocalApplicationProperties(location);
            MacOSLocalInstallHandler handler = new MacOSLocalInstallHandler();
            if (command.equals("launch")) {
                lap.incrementLaunchCount();
                handler.installIfNecessaryFromLaunch(null, desc, lap);
                lap.store();
            } else if (command.equals("install")) {
                handler.install(null, desc, lap);
                lap.store();
            } else {
                handler.uninstall(desc, lap);
            }
        } else {
            System.err.println(USAGE);
            System.exit(2);
        }
        System.exit(0);
    }
}
