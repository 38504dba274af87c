package com.apple.mrj.internal.javaws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Writes a Mac OS X application bundle that starts a JNLP application through the launcher's
 * javaws command.
 */
public class JavaApplicationBuilder {

    /**
     * Writes bundle/Contents/Info.plist and the executable script bundle/Contents/MacOS/<name>,
     * where name is the bundle's name without ".app". An existing bundle is written over.
     */
    public static void CreateJNLPApplicationPackage(URL jnlp, String jreVersion, File bundle)
        throws IOException {
        String name = bundle.getName();
        if (name.endsWith(".app")) name = name.substring(0, name.length() - 4);

        File macOS = new File(bundle, "Contents" + File.separator + "MacOS");
        if (!macOS.isDirectory() && !macOS.mkdirs()) {
            throw new IOException("Couldn't create " + macOS);
        }

        StringBuilder plist = new StringBuilder();
        plist.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            .append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\"")
            .append(" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n")
            .append("<plist version=\"1.0\">\n<dict>\n");
        appendEntry(plist, "CFBundleName", name);
        appendEntry(plist, "CFBundleExecutable", name);
        appendEntry(plist, "CFBundlePackageType", "APPL");
        appendEntry(plist, "JNLPURL", jnlp.toString());
        if (jreVersion != null) appendEntry(plist, "JVMVersion", jreVersion);
        plist.append("</dict>\n</plist>\n");
        write(new File(macOS.getParentFile(), "Info.plist"), plist.toString());

        // the URL goes in single quotes, each quote in it closed, escaped and reopened
        File script = new File(macOS, name);
        write(script, "#!/bin/sh\nexec javaws '" + jnlp.toString().replace("'", "'\\''") + "'\n");
        if (!script.setExecutable(true, false)) {
            throw new IOException("Couldn't make " + script + " executable");
        }
    }

    private static void appendEntry(StringBuilder plist, String key, String value) {
        String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        plist.append("\t<key>").append(key).append("</key>\n\t<string>").append(escaped)
            .append("</string>\n");
    }

    private static void write(File file, String text) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(text);
        }
    }
}
