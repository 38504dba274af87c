// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.proxy;

public class InternetProxyInfo {

    private int type;
    private String httpHost;
    private int httpPort;
    private String[] overrides;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHTTPHost() {
        return httpHost;
    }

    public void setHTTPHost(String host) {
        httpHost = host;
    }

    public int getHTTPPort() {
        return httpPort;
    }

    public void setHTTPPort(int port) {
        httpPort = port;
    }

    public String[] getOverrides() {
        return overrides;
    }

    public void setOverrides(String[] hosts) {
        overrides = hosts;
    }
}
