/*
 * Builds a "list" document of "menu" elements and serializes it to an XML string. Each menu holds
 * name, url, pullurl, icon and type child elements, in that order, and each child carries its
 * value as text. toXmlString prepends a hand-written UTF-8 declaration and suppresses the
 * transformer's own. If the parser configuration fails, document and root stay null.
 */
package com.renrirex.sparkweb.service;

import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SparkMenuC {
	private Document document = null;
	private Node root = null;
	HashMap<String,Node> cache = new HashMap<String,Node>();
	

	public SparkMenuC() {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.newDocument();
			root = document.createElement("list");
			document.appendChild(root);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Values are stored as text nodes, so characters such as & and < are escaped when serialized.
	 * Calls with identical arguments each add a separate menu, as main shows with three identical
	 * entries.
	 */
	public void addMenu(String name, String url, String pullUrl, String icon,String type) {
		Node menuNode = document.createElement("menu");
		Node nameNode = document.createElement("name");
		Node urlNode = document.createElement("url");
		Node pullUrlNode = document.createElement("pullurl");
		Node iconNode = document.createElement("icon");
		Node typeNode = document.createElement("type");

		nameNode.appendChild(document.createTextNode(name));
		urlNode.appendChild(document.createTextNode(url));
		pullUrlNode.appendChild(document.createTextNode(pullUrl));
		iconNode.appendChild(document.createTextNode(icon));
		typeNode.appendChild(document.createTextNode(type));

		menuNode.appendChild(nameNode);
		menuNode.appendChild(urlNode);
		menuNode.appendChild(pullUrlNode);
		menuNode.appendChild(iconNode);
		menuNode.appendChild(typeNode);

		// Menus appear in the list in the order addMenu was called.
		root.appendChild(menuNode);
	}

	public String toXmlString() {
		StringWriter writer = new StringWriter();
		// Written by hand because the transformer's declaration is turned off below, so exactly
		// one declaration appears.
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		// When the transform throws, the returned string still starts with the declaration.
		return writer.getBuffer().toString();
	}

	public static void main(String[] args) {
		SparkMenuC sc = new SparkMenuC();
		sc.addMenu("a", "a", "a", "a","a");
		sc.addMenu("a", "a", "a", "a","a");
		sc.addMenu("a", "a", "a", "a","a");
		System.out.println(sc.toXmlString());
	}

}
