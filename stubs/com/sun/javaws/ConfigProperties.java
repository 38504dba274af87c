// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves. Keeps the launcher's settings in ~/.javaws/deployment.properties.
package com.sun.javaws;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ConfigProperties {

    private static ConfigProperties instance;

    private final File file = new File(LocalApplicationProperties.folder(), "deployment.properties");
    private final Properties props = LocalApplicationProperties.load(file);

    public static synchronized ConfigProperties getInstance() {
        if (instance == null) instance = new ConfigProperties();
        return instance;
    }

    /** The stored deployment.javaws.whenInstall, or -1 when it is missing or not a number. */
    public int getWhenInstall() {
        try {
            return Integer.parseInt(props.getProperty("deployment.javaws.whenInstall"));
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    public void put(String key, String value) {
        props.setProperty(key, value);
    }

    public void store() throws IOException {
        LocalApplicationProperties.store(props, file);
    }
}
