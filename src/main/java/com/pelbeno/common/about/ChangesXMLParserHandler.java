/*
 * SAX handler for a product's change log, read by WhatIsNewDialog. The change log is XML of this
 * form, versions in the order they are to be listed, each with its changes:
 *
 *   <changelog>
 *     <version no="1.1">
 *       <change>Text of one change</change>
 *       <change>Text of another change</change>
 *     </version>
 *     <version no="1.0">
 *       <change>First release</change>
 *     </version>
 *   </changelog>
 *
 * Parse errors are thrown, so a malformed change log ends the parse.
 */
package com.pelbeno.common.about;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ChangesXMLParserHandler extends DefaultHandler {

	private ArrayList<Version> versions = new ArrayList<Version>();
	private Version currentVersion;
	private StringBuilder text;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("version".equals(qName)) {
			currentVersion = new Version(attributes.getValue("no"));
			versions.add(currentVersion);
		}
		else if ("change".equals(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("change".equals(qName) && text != null) {
			if (currentVersion != null) {
				currentVersion.getChanges().add(text.toString().trim());
			}
			text = null;
		}
		else if ("version".equals(qName)) {
			currentVersion = null;
		}
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		throw e;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}

	public ArrayList<Version> getVersions() {
		return versions;
	}
}
