/*
 * Writes a small changelog XML to a temp file and opens WhatIsNewDialog over a host frame, with a
 * ProductInfo whose change-log URL points at that file. The test then waits for the text to load.
 * It checks that each version heading comes before its own changes and that version 1.1 and its
 * changes come before 1.0.
 */
package com.pelbeno.common;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.about.dialog.WhatIsNewDialog;
import com.pelbeno.common.util.ProductInfo;

public class WhatIsNewDialogTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** The change log at the product's URL is listed version by version with its changes. */
	@Test
	public void listsVersionsAndChanges() throws Exception {
		File log = File.createTempFile("changes", ".xml");
		log.deleteOnExit();
		Files.write(log.toPath(), ("<changelog><version no=\"1.1\"><change>Faster start</change><change>New icons</change></version>"
				+ "<version no=\"1.0\"><change>First release</change></version></changelog>").getBytes(StandardCharsets.UTF_8));
		URL url = log.toURI().toURL();
		ProductInfo info = new ProductInfo() {
			@Override
			public String getProductName() {
				return "Grill";
			}

			@Override
			public URL getChangeLogURL() {
				return url;
			}
		};

		later(() -> {
			JFrame host = new JFrame("Host POS 1.0");
			WhatIsNewDialog dialog = new WhatIsNewDialog(host, info);
			dialog.setSize(400, 300);
			dialog.setVisible(true);
			return null;
		});
		// window() matches the whole title, so the dialog's title must be exactly "Host POS", not
		// the frame's "Host POS 1.0".
		JEditorPane pane = all(window("Host POS"), JEditorPane.class).get(0);
		// Loading may finish after the dialog shows, so the test polls for the last change text.
		waitFor(() -> pane.getText().contains("First release"));

		String text = onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
		int v11 = text.indexOf("Version: 1.1");
		int v10 = text.indexOf("Version: 1.0");
		// For the order check to pass, the positions must run: 1.1 heading, Faster start, New
		// icons, 1.0 heading, First release.
		assertTrue(text, v11 >= 0 && v11 < text.indexOf("Faster start") && text.indexOf("New icons") < v10
				&& v10 < text.indexOf("First release"));
	}
}
