package com.renrirex.vfj.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Stand-in for the vfj framework's DataUnformatFilter (the vfj library is not in this tree and no
 * registry serves it): a SAX filter for data-style XML that drops the whitespace-only text between
 * tags (the indentation of formatted XML) and passes all other text on unchanged.
 */
public class DataUnformatFilter extends XMLFilterImpl {

	private StringBuffer text = new StringBuffer();

	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		flushText();
		super.startElement(uri, localName, qName, atts);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		flushText();
		super.endElement(uri, localName, qName);
	}

	public void processingInstruction(String target, String data) throws SAXException {
		flushText();
		super.processingInstruction(target, data);
	}

	public void endDocument() throws SAXException {
		flushText();
		super.endDocument();
	}

	private void flushText() throws SAXException {
		if (text.toString().trim().length() > 0) {
			char[] ch = text.toString().toCharArray();
			super.characters(ch, 0, ch.length);
		}
		text.setLength(0);
	}
}
