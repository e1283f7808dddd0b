/*
 * Shows a modal dialog that lists program changes read as XML from the product's change-log URL.
 * The constructor builds a fixed layout: a "Changes" header, an HTML editor pane inside a scroll
 * pane, and an OK button. No change text is loaded at that point. When the dialog is made visible
 * in FILE mode, a queued task calls showCurrentChanges. That method has parse read the XML through
 * ChangesXMLParserHandler, and appendVersionChanges turns each Version into HTML lines for the
 * pane.
 */
package com.pelbeno.common.about.dialog;

import com.pelbeno.common.about.ChangesXMLParserHandler;
import com.pelbeno.common.about.Modes;
import com.pelbeno.common.about.Version;
import com.pelbeno.common.util.ProductInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class WhatIsNewDialog extends JDialog {

	/**
	 * Set to false when OK is pressed and read back through isCanceled.
	 */
	private boolean canceled;

	private JEditorPane editorPane;

	/**
	 * setVisible loads the change text only when this is Modes.FILE; with any other mode the pane
	 * stays empty.
	 */
	private Modes mode;
	private ProductInfo productInfo;

	public WhatIsNewDialog(Component parent, ProductInfo productInfo) {
		this(parent, Modes.FILE, productInfo);
	}

	public WhatIsNewDialog(Component parent, Modes mode,
			ProductInfo productInfo) {
		// The parent must be a JFrame, because it is cast here and again for the title and the
		// icon. The dialog is modal.
		super((JFrame) parent, true);

		String title = ((JFrame) parent).getTitle();
		// Cuts the parent title two characters before its first dot, so the title needs a dot at
		// index 2 or later. For example, "App 1.5" has its dot at 5, which leaves "App".
		setTitle(title.substring(0, title.indexOf(".") - 2));

		this.mode = mode;

		this.productInfo = productInfo;

		setIconImage(((JFrame) parent).getIconImage());
		buildLayout();
	}

	private void buildLayout() {

		setLayout(new BorderLayout());

		JPanel northPanel = new JPanel(new MigLayout("fillx,ins 0", "", ""));
		northPanel.setBackground(Color.white);
		JLabel label = new JLabel("Changes");
		label.setFont(new Font(null, Font.BOLD, 16));
		label.setOpaque(false);
		northPanel.add(label, "gapleft 10,growx,span");
		JSeparator sep = new JSeparator();
		northPanel.add(sep, "growx,span");
		add(northPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel(new MigLayout("fill,ins 20"));

		// The text/html content type makes setText render the markup built by showCurrentChanges.
		editorPane = new JEditorPane("text/html", "");
		editorPane.setEditable(false);
		editorPane.setBackground(Color.white);
		editorPane.setBorder(BorderFactory.createCompoundBorder(null,
				BorderFactory.createEmptyBorder(10, 8, 5, 5)));

		JScrollPane jScrollPane = new JScrollPane(editorPane);
		jScrollPane.setBorder(BorderFactory.createLineBorder(new Color(200,
				200, 200)));

		centerPanel.add(jScrollPane, "grow,span");

		add(centerPanel);

		JPanel southPanel = new JPanel(new MigLayout("fillx,center,ins 0 0 5 0"));

		JSeparator sepBottom = new JSeparator();
		southPanel.add(sepBottom, "growx,span,gapbottom 5");

		JButton okButton = new JButton("OK ");
		// OK marks the dialog not canceled and disposes it, which also ends the blocking modal
		// call in setVisible.
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				canceled = false;
				dispose();
			}
		});
		southPanel.add(okButton, "center,h 35!,w 90!");

		add(southPanel, BorderLayout.SOUTH);

	}

	@Override
	public void setVisible(boolean flag) {

		if (flag) {
			// The load is queued because super.setVisible(true) on a modal dialog blocks until the
			// dialog closes. The queued task runs on the event thread while the dialog is open, so
			// it fills a pane that is already showing.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					if (mode == Modes.FILE) {
						showCurrentChanges();
					}

				}
			});

		}

		super.setVisible(flag);
	}

	protected void showCurrentChanges() {

		// On any exception the pane keeps its previous text, because setText is the last step.
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			appendVersionChanges(sb);
			sb.append("</html>");

			// keep the caret (and so the view) at the top when the text is set
			DefaultCaret caret = (DefaultCaret) editorPane.getCaret();
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

			editorPane.setText(sb.toString());
		} catch (Exception e) {

		}
	}

	/**
	 * Appends nothing when parse returns null or throws, so the pane then shows an empty html
	 * body. For example, version 1.2 with changes a and b adds a bold "Version: 1.2" line, then
	 * each change indented by three non-breaking spaces, then a blank line.
	 */
	private void appendVersionChanges(StringBuilder sb) {
		try {
			ArrayList<Version> versions = parse();
			if (versions == null)
				return;

			for (Version version : versions) {

				sb.append("<b>Version: " + version.getVersionNo() + "</b><br>");
				// A version with no change list gets only its header line, with no blank line
				// after it.
				if (version.getChanges() == null) {
					continue;
				}

				for (String s : version.getChanges()) {
					sb.append("&nbsp;&nbsp;&nbsp;" + s + "<br>");
				}
				sb.append("<br>");
			}

		} catch (Exception e) {

		}
	}

	public void setTitle(String title, String productName) {
		setTitle(title);
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Returns the versions collected by the handler, or null when the product has no change-log
	 * URL. SAX and I/O errors propagate to the caller.
	 */
	public ArrayList<Version> parse() throws SAXException,
			FileNotFoundException, IOException, InterruptedException {

		// Create a new SAX parser
		XMLReader parser = XMLReaderFactory.createXMLReader();

		// Do not resolve external entities from the downloaded change log
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// Register the ContentHandler with the parser
		ChangesXMLParserHandler handler = new ChangesXMLParserHandler();
		parser.setContentHandler(handler);

		// Register the ErrorHandler
		parser.setErrorHandler(handler);

		if (productInfo.getChangeLogURL() == null)
			return null;

		// The try-with-resources block closes the connection's stream even when parsing fails.
		try (InputStream is = productInfo.getChangeLogURL().openConnection()
				.getInputStream()) {
			// Parse the change log read from the URL
			parser.parse(new InputSource(is));
		}

		return handler.getVersions();

	}

}
