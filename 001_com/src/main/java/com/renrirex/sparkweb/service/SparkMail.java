/*
 * Collects mail entries in a DOM tree and renders it as XML text. The constructor creates the
 * "list" root, addContent appends one "mail" element per call in call order, and toXmlString
 * serializes the whole tree.
 */
package com.renrirex.sparkweb.service;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Builds an inbox list: a "list" root of mail elements with url, from, subject, date and isread
 * child elements in that order.
 */
public class SparkMail {
	private Document document;
	private Node root;

	public SparkMail() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			root = document.createElement("list");
			document.appendChild(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addContent(String url, String from, String subject, String date, String isread) {
		Node mail = document.createElement("mail");
		// Names and values are paired by index, so both arrays must keep the same length and
		// order. A null value becomes an empty text node.
		String[] names = {"url", "from", "subject", "date", "isread"};
		String[] values = {url, from, subject, date, isread};
		for (int i = 0; i < names.length; i++) {
			Node node = document.createElement(names[i]);
			node.appendChild(document.createTextNode(values[i] == null ? "" : values[i]));
			mail.appendChild(node);
		}
		root.appendChild(mail);
	}

	public String toXmlString() {
		StringWriter writer = new StringWriter();
		// The declaration is written by hand while the transformer omits its own, so the output
		// carries exactly one. If the transform fails, only this declaration and any partial
		// output are returned.
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
}
