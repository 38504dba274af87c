package com.apple.mrj.internal.javaws;

import com.sun.javaws.proxy.InternetProxy;
import com.sun.javaws.proxy.InternetProxyInfo;

import java.util.StringTokenizer;

// this class vends Internet proxy setting preferences and such for Java
// Deployment.
public class MacOSXInternetProxy extends InternetProxy {
	public MacOSXInternetProxy() {
		// nothing to do
	}

	public InternetProxyInfo getBrowserInfo() {
		InternetProxyInfo info = new InternetProxyInfo();

		String httpProxyHost = System.getProperty("http.proxyHost");
		String httpProxyPort = System.getProperty("http.proxyPort");

		// The type is set to 1 only when http.proxyHost is present, otherwise to 0.
		if (httpProxyHost != null) {

			info.setType(1);
			info.setHTTPHost(httpProxyHost);
			info.setHTTPPort(httpProxyPort == null ? 80 : Integer.parseInt(httpProxyPort));

			String overrides = System.getProperty("http.nonProxyHosts");
			if (overrides != null) {
				// setup tokenizer to split this string into hosts
				StringTokenizer st = new StringTokenizer(overrides, "|");

				// allocate the array
				String overrideHosts[] = new String[st.countTokens()];

				// populate the array
				int i = 0;
				while (st.hasMoreTokens())
					overrideHosts[i++] = st.nextToken();

				// set it all on the info
				info.setOverrides(overrideHosts);

			}
		} else {

			info.setType(0);
		}

		return info;
	}

}
