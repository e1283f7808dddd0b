/*
 * Stand-in for the point-of-sale host's AppConfig: the host's own settings, kept in
 * ~/.config/com.pelbeno/host.properties and saved on every change, so a choice such as
 * PluginsDialog's "license.do_not_prompt" holds at the next start.
 */
package com.telvelix.config;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class AppConfig {
	private static PropertiesConfiguration config;

	public static synchronized PropertiesConfiguration getConfig() {
		if (config == null) {
			File folder = new File(System.getProperty("user.home"), ".config/com.pelbeno");
			folder.mkdirs();
			try {
				config = new PropertiesConfiguration(new File(folder, "host.properties"));
			} catch (ConfigurationException e) {
				throw new IllegalStateException(e);
			}
			config.setAutoSave(true);
		}
		return config;
	}
}
