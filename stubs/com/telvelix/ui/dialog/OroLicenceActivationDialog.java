/*
 * Stand-in for the point-of-sale host's OroLicenceActivationDialog, of which the library's
 * activation dialogs only ask the server addresses (by reflection). All three are built from the
 * system property "pelbeno.server.url", which points at the licence server and order service
 * stand-in (com.telvelix.server.ShopServerStub) on this machine. When the property is unset, the
 * stand-in is started on loopback and the property set to it, so no address outside this machine
 * is ever asked.
 */
package com.telvelix.ui.dialog;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.lang.StringUtils;

import com.telvelix.server.ShopServerStub;

public class OroLicenceActivationDialog {
	public static final String SERVER_URL_PROPERTY = "pelbeno.server.url";

	public static String getLicenseServerURL() {
		return getServerURL() + "/lm";
	}

	public static String getOrostoreServerURL() {
		return getServerURL();
	}

	public static String getOrostoreConsoleServerURL() {
		return getServerURL() + "/console";
	}

	private static synchronized String getServerURL() {
		String url = System.getProperty(SERVER_URL_PROPERTY);
		if (StringUtils.isBlank(url)) {
			try {
				url = ShopServerStub.start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty(SERVER_URL_PROPERTY, url);
		}
		return StringUtils.removeEnd(url, "/");
	}
}
