package com.renrirex.ieasyflow.pvm.util;

import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the process definition parser. Elements are matched by local name.
 */
public class XmlUtil {

	/** The child elements. */
	public static List<Element> elements(Element element) {
		return elements(element, null);
	}

	/** The child elements of that name (all when the name is null). */
	public static List<Element> elements(Element element, String tagName) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only element nodes count; text, comments and processing instructions are skipped.
			if (node instanceof Element && (tagName == null || tagName.equals(name(node)))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/** The first child element of that name; null when there is none. */
	public static Element element(Element element, String tagName) {
		List<Element> list = elements(element, tagName);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The attribute's value; null when the element does not have it. */
	public static String attribute(Element element, String attributeName) {
		// hasAttribute is checked first because getAttribute gives an empty string for a missing
		// attribute. An attribute that is present but empty stays "" and is not treated as
		// missing.
		return element.hasAttribute(attributeName) ? element.getAttribute(attributeName) : null;
	}

	/**
	 * The attribute's value. When it is missing and a parse is given, a problem is added to the
	 * parse (the attribute is required); the result is then null.
	 */
	public static String attribute(Element element, String attributeName, Parse parse) {
		return attribute(element, attributeName, parse, null);
	}

	/** As attribute(element, name, parse), with defaultValue instead of null for a missing one. */
	public static String attribute(Element element, String attributeName, Parse parse, String defaultValue) {
		String value = attribute(element, attributeName);
		if (value == null) {
			// Without a parse, the attribute is optional: no problem is added, just the default is
			// returned.
			if (parse != null) {
				parse.addProblem("attribute <" + name(element) + " " + attributeName + "=\"...\"> is required", element);
			}
			return defaultValue;
		}
		return value;
	}

	/**
	 * The attribute as a Boolean: true/on/enabled/yes, false/off/disabled/no (any case); null when
	 * it is missing, and null with a problem added to the parse when it is none of these.
	 */
	public static Boolean attributeBoolean(Element element, String attributeName, Parse parse) {
		String value = attribute(element, attributeName);
		if (value == null) {
			return null;
		}
		// The value is trimmed and lower-cased, so " YES " counts as true.
		String v = value.trim().toLowerCase();
		if (v.equals("true") || v.equals("on") || v.equals("enabled") || v.equals("yes")) {
			return Boolean.TRUE;
		}
		if (v.equals("false") || v.equals("off") || v.equals("disabled") || v.equals("no")) {
			return Boolean.FALSE;
		}
		if (parse != null) {
			parse.addProblem(errorMessageAttribute(element, attributeName, value,
					"is not a boolean (true/false, on/off, enabled/disabled, yes/no)"), element);
		}
		return null;
	}

	/** A problem text about an attribute, e.g. attribute <Activity Name="a/b"> contains slash (/). */
	public static String errorMessageAttribute(Element element, String attributeName, String attributeValue,
			String message) {
		return "attribute <" + name(element) + " " + attributeName + "=\"" + attributeValue + "\"> " + message;
	}

	/** The text inside the element. */
	public static String getElementValue(Element element) {
		return element.getTextContent();
	}

	/** The element written as XML text, without an XML declaration. */
	public static String toString(Element element) {
		try {
			// A new factory and transformer are made on each call, because Transformer instances
			// are not meant to be shared between threads.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(element), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String name(Node node) {
		// Falls back to the node name for nodes built without namespace support, whose local name
		// is null.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}
}
