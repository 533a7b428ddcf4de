/*
 * Collects to-do items in a DOM tree and renders it as XML text. The constructor creates the
 * "list" root, addItem appends one "item" element per call in call order, and toXmlString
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
 * Builds a to-do list: a "list" root of item elements with content, related, date and type child
 * elements in that order.
 */
public class SparkProcess {
	private Document document;
	private Node root;

	public SparkProcess() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			root = document.createElement("list");
			document.appendChild(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addItem(String content, String related, String date, String type) {
		Node item = document.createElement("item");
		// Names and values are paired by index, so both arrays must keep the same length and
		// order. Unlike the mail list, each value goes to createTextNode unchanged, with no null
		// substitution.
		String[] names = {"content", "related", "date", "type"};
		String[] values = {content, related, date, type};
		for (int i = 0; i < names.length; i++) {
			Node node = document.createElement(names[i]);
			node.appendChild(document.createTextNode(values[i]));
			item.appendChild(node);
		}
		root.appendChild(item);
	}

	public String toXmlString() {
		StringWriter writer = new StringWriter();
		// The transformer is told to omit its own declaration, so this hand-written one is the
		// only one in the result.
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
