/*
 * Checks that MacOSXInternetProxy builds its proxy info from the http.proxyHost, http.proxyPort
 * and http.nonProxyHosts system properties. The type should be 1 when a host is set and 0 when
 * none is, and the port should be 80 when no port is given.
 */
package com.apple.mrj.internal.javaws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.javaws.proxy.InternetProxyInfo;

import org.junit.jupiter.api.Test;

class MacOSXInternetProxyTest {

    @Test
    void readsProxyFromSystemProperties() {
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "3128");
        // The "|"-separated list is expected to be split into one entry per host.
        System.setProperty("http.nonProxyHosts", "localhost|*.lan");
        try {
            InternetProxyInfo info = new MacOSXInternetProxy().getBrowserInfo();
            assertEquals(1, info.getType());
            assertEquals("proxy.local", info.getHTTPHost());
            assertEquals(3128, info.getHTTPPort());
            assertArrayEquals(new String[] { "localhost", "*.lan" }, info.getOverrides());
        } finally {
            // Cleared in finally so that later tests in the same JVM, and the type-0 check below,
            // run without these properties.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        assertEquals(0, new MacOSXInternetProxy().getBrowserInfo().getType());
    }

    @Test
    void proxyPortDefaultsTo80() {
        System.setProperty("http.proxyHost", "proxy.local");
        try {
            assertEquals(80, new MacOSXInternetProxy().getBrowserInfo().getHTTPPort());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }
}
