/*
 * Builds an in-memory DOM tree of "row" elements under a single "rows" root and serializes it to
 * an XML string. Each addRow call creates a row with guid, name and type attributes and attaches
 * it to the given parent, or to the root when the parent is null. A row with type "1" becomes the
 * current node, which callers can read back and use as the parent for later rows. If the parser
 * configuration fails, the stack trace is printed and document and rootNode stay null.
 */
package com.renrirex.sparkweb.service;

import java.io.StringWriter;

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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SparkDeepTree {
	private Document document = null;
	private Node rootNode = null;
	/**
	 * Starts at the root and changes only through setCurrentNode or when addRow adds a type "1"
	 * row.
	 */
	private Node currentNode;
	
	
	public SparkDeepTree(){
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.newDocument();
			rootNode = document.createElement("rows");
			document.appendChild(rootNode);
			currentNode = rootNode;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setCurrentNode(Node node){
		currentNode = node;
	}
	
	
	/**
	 * The label argument is stored as the guid attribute. The new node is returned so callers can
	 * nest rows under it, as main does with row "d" and its child "ca".
	 */
	public Node addRow(Node parentNode,String label,String name,String type){
		Node newNode = document.createElement("row");
		Attr guidAttr = document.createAttribute("guid");
		Attr nameAttr = document.createAttribute("name");
		Attr typeAttr = document.createAttribute("type");
		guidAttr.setNodeValue(label);
		nameAttr.setNodeValue(name);
		typeAttr.setNodeValue(type);
		newNode.getAttributes().setNamedItem(guidAttr);
		newNode.getAttributes().setNamedItem(nameAttr);
		newNode.getAttributes().setNamedItem(typeAttr);
		if(parentNode!=null){
			parentNode.appendChild(newNode);
		}else{
			rootNode.appendChild(newNode);
		}
		// Any type other than "1" leaves the current node unchanged.
		if("1".equals(type)){
			currentNode = newNode;
		}
		return newNode;
	}
	
	public Node getCurrentNode(){
		return currentNode;
	}
	
	public String toXmlString(){
		StringWriter writer = new StringWriter();
		// The declaration is written by hand and the transformer's own is suppressed, so the
		// output carries exactly one declaration.
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(document),new StreamResult(writer));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		// If the transform fails, the result still begins with the declaration.
		return writer.getBuffer().toString();
	}
	
	
	/**
	 * Expected output: rows a, b, c and d directly under the root, with "ca" nested inside d.
	 */
	public static void main(String[] args) {
		SparkDeepTree sdt = new SparkDeepTree();
		sdt.addRow(null,"a","我的a","2");
		sdt.addRow(null,"b","我的b","2");
		sdt.addRow(null,"c","我的c","2");
		Node temp = sdt.addRow(null,"d","我的机构A","1");
		sdt.addRow(temp,"ca","我的子人员","2");
		System.out.println(sdt.toXmlString());
	}
	
	
}
