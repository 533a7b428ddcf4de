package com.renrirex.sparkweb.service;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a menu tree under a "rows" root: each row has id, name and url attributes and nests under
 * the row whose id is given as parent ("root" for the top).
 */
public class SparkMenu {
	private Document document;
	private HashMap<String, Node> cache = new HashMap<String, Node>();

	public SparkMenu() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Node root = document.createElement("rows");
			document.appendChild(root);
			// "root" is reserved as the parent id of the top level.
			cache.put("root", root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the id of the new row, to nest later rows under it
	 */
	public String addRow(String parentId, String name, String url) {
		// Random UUIDs keep row ids distinct from each other and from "root".
		String id = UUID.randomUUID().toString();
		Element row = document.createElement("row");
		row.setAttribute("id", id);
		row.setAttribute("name", name);
		row.setAttribute("url", url);
		// An unknown or null parentId puts the row at the top level. A parent must be added before
		// its children, and siblings keep call order.
		Node parent = cache.get(parentId);
		(parent == null ? cache.get("root") : parent).appendChild(row);
		cache.put(id, row);
		return id;
	}

	public String toXmlString() {
		StringWriter writer = new StringWriter();
		// One declaration only: it is written here and omitted by the transformer.
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// A transform failure is only printed, leaving at least the declaration.
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
}
