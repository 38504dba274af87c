/*
 * Checks that CreateJNLPApplicationPackage writes an Info.plist holding the bundle name without
 * ".app", the XML-escaped JNLP URL and the JRE version, plus an executable script that hands the
 * URL to javaws unchanged. A fake javaws put first on PATH writes its arguments to a file, so what
 * the script passed can be compared with the original URL.
 */
package com.apple.mrj.internal.javaws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaApplicationBuilderTest {

    @Test
    void bundleStartsLauncherOnTheJnlpUrl(@TempDir File tmp) throws Exception {
        // The single quotes and the ampersand test both escapes: the quote handling in the shell
        // script and the &amp; in the plist.
        URL jnlp = new URL("http://localhost/a.jnlp?x='1'&y=2");
        File bundle = new File(tmp, "My App.app");
        JavaApplicationBuilder.CreateJNLPApplicationPackage(jnlp, "1.6+", bundle);

        String plist = Files.readString(new File(bundle, "Contents/Info.plist").toPath());
        assertTrue(plist.contains("<key>CFBundleExecutable</key>\n\t<string>My App</string>"));
        assertTrue(plist.contains("<string>http://localhost/a.jnlp?x='1'&amp;y=2</string>"));
        assertTrue(plist.contains("<string>1.6+</string>"));

        File script = new File(bundle, "Contents/MacOS/My App");
        assertTrue(script.canExecute());
        File bin = new File(tmp, "bin");
        bin.mkdir();
        File javaws = new File(bin, "javaws");
        File out = new File(tmp, "args");
        // The fake launcher prints all its arguments joined by spaces, so any change the shell
        // made to the URL shows up in the args file.
        Files.writeString(javaws.toPath(), "#!/bin/sh\nprintf '%s' \"$*\" > '" + out + "'\n");
        javaws.setExecutable(true);
        ProcessBuilder pb = new ProcessBuilder(script.getPath());
        pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        assertEquals(0, pb.start().waitFor());
        assertEquals(jnlp.toString(), Files.readString(out.toPath()));
    }
}
