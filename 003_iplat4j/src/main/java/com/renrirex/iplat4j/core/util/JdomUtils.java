/*
 * Parses XML from a file, stream or string into a JDOM root element, and writes an element out as
 * pretty-printed, two-space-indented XML to a file, stream or string. Both parsers use
 * NoDtdEntityResolver, so external DTDs and entities read as empty input. Failures become
 * unchecked exceptions that hold only the original message.
 */
package com.renrirex.iplat4j.core.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class JdomUtils {

	private static final Logger logger = LogManager
			.getLogger(JdomUtils.class);

	/**
	 * An empty file returns null rather than failing in the parser, and the stream is closed in
	 * finally after parsing completes.
	 */
	public static Element getRootElement(File file, String charset) {

		if (file.length() == 0) {
			return null;
		}

		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return getRootElement(is, charset);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * An unknown charset name is caught below and rethrown as IllegalStateException, and the
	 * caller's stream is left open.
	 */
	public static Element getRootElement(InputStream is, String charset) {

		Element root = null;
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, charset);
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(new NoDtdEntityResolver());
			builder.setExpandEntities(false); // 不展开外部实体

			Document doc = builder.build(reader);
			root = doc.getRootElement();
			return root;
		} catch (Exception e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage()+"]:"+e.getStackTrace()); 
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Creates or truncates the file, and a failure to open it becomes IllegalArgumentException.
	 */
	public static void save(Element elem, File file, String charset) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			save(elem, os, charset);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException(e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static void save(Element elem, OutputStream os, String charset) {
		// A new Document rejects an element that has a parent, so elem is detached from the
		// caller's tree here, unlike elementToString, which writes a clone.
		elem.detach();
		Format format = Format.getPrettyFormat();
		format.setIndent("  ");
		// The charset sets both the encoding named in the XML declaration and the byte encoding of
		// the output.
		format.setEncoding(charset);
		XMLOutputter outputter = new XMLOutputter(format);

		Document doc = new Document(elem);
		DataOutputStream outStream = null;
		try {
			outStream = new DataOutputStream(new BufferedOutputStream(os));
			outputter.output(doc, outStream);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public static String elementToString(Element elem, String charEncoding) {
		// The Document constructor needs an element without a parent, so a copy of elem is written.
		Document doc = new Document((Element) elem.clone());
		XMLOutputter outputter = new XMLOutputter();
		Format format = Format.getPrettyFormat();
		format.setIndent("  ");
		format.setEncoding(charEncoding);
		outputter.setFormat(format);
		return outputter.outputString(doc);
	}

	/**
	 * Parses a whole XML string with the same entity settings as getRootElement, and malformed
	 * input becomes IllegalStateException.
	 */
	public static Element convertToElment(String s) {
		Reader reader = new StringReader(s);
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new NoDtdEntityResolver());
		builder.setExpandEntities(false); // 不展开外部实体

		try {
			Document doc = builder.build(reader);
			return doc.getRootElement();
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}

}
