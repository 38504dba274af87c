// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves. Each application's properties live in ~/.javaws/<its JNLP URL>.properties.
package com.sun.javaws;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

public class LocalApplicationProperties {

    private final String name;
    private final File file;
    private final Properties props;

    public LocalApplicationProperties(URL location) {
        name = location.toString().replaceAll("[^A-Za-z0-9.-]", "_");
        file = new File(folder(), name + ".properties");
        props = load(file);
    }

    static File folder() {
        return new File(System.getProperty("user.home"), ".javaws");
    }

    static Properties load(File file) {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException ioe) {
            // not stored yet
        }
        return props;
    }

    static void store(Properties props, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
    }

    public int getLaunchCount() {
        return Integer.parseInt(props.getProperty("launchCount", "0"));
    }

    public void incrementLaunchCount() {
        props.setProperty("launchCount", Integer.toString(getLaunchCount() + 1));
    }

    public boolean isLocallyInstalled() {
        return Boolean.parseBoolean(props.getProperty("locallyInstalled"));
    }

    public void setLocallyInstalled(boolean installed) {
        props.setProperty("locallyInstalled", Boolean.toString(installed));
    }

    public boolean getAskedForInstall() {
        return Boolean.parseBoolean(props.getProperty("askedForInstall"));
    }

    public void setAskedForInstall(boolean asked) {
        props.setProperty("askedForInstall", Boolean.toString(asked));
    }

    public String get(String key) {
        return props.getProperty(key);
    }

    /** A null value clears the key. */
    public void put(String key, String value) {
        if (value == null) props.remove(key);
        else props.setProperty(key, value);
    }

    public void store() throws IOException {
        store(props, file);
    }

    public String getIndirectLauchFilePath(boolean create) throws IOException {
        return new File(folder(), name + ".jnlp").getPath();
    }
}
