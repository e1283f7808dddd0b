/*
 * Lets the user pick a licence or plugin file.
 */
package com.pelbeno.licensemanager.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class PluginFileChooser {

	private PluginFileChooser() {
	}

	/**
	 * Returns the chosen file, or null when the user backs out.
	 */
	public static File selectPluginFile(Component parent) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return fileChooser.getSelectedFile();
	}
}
