// Stand-in for the launcher's class of the same name: the launcher is a host program that no
// registry serves.
package com.sun.javaws.proxy;

public abstract class InternetProxy {

    public abstract InternetProxyInfo getBrowserInfo();
}
