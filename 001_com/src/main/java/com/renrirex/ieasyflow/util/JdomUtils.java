/*
 * Reads and writes XML with JDOM. Every parse, whether of a file, a stream or a string, uses a
 * SAXBuilder that resolves external entities to empty text, leaves entity references unexpanded
 * and feeds SAX events through DataUnformatFilter, and the root element is returned. Saving
 * pretty-prints an element with a two-space indent and the given encoding to a file or a stream,
 * and elementToString does the same into a string. Failures are rethrown as unchecked
 * IllegalStateException or IllegalArgumentException carrying only the original message.
 */
package com.renrirex.ieasyflow.util;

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

import com.renrirex.vfj.xml.DataUnformatFilter;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * JDOM专用工具类, JDOM管理的xml在操作前都必须先根据reader读取, 可以从文件读取也可以从数据流读取.
 * 读取的时候需要进行DTD清理工作,清除的逻辑就可以用到这个类
 * 
 */
public class JdomUtils {

	/**
	 * 传入file以读取文件形成JDOM, 空文件返回null
	 */
	public static Element getRootElement(final File file,
			final String charset) {
		// A zero-length file returns null without parsing, and so does a missing file, because
		// File.length reports 0 for it.
		if(file.length() == 0){
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// The file stream is opened and closed here, and close errors are ignored. A failure
			// inside the stream overload, already wrapped, is wrapped again with its message.
			return getRootElement(is, charset);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static Element getRootElement(final InputStream is,
			final String charset) {
		Element root = null;
		Reader reader = null;
		try {
			// The bytes are decoded with charset before SAX sees them, so charset, not the
			// encoding named in the XML declaration, decides the characters.
			reader = new InputStreamReader(is, charset);
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(new NoDtdEntityResolver());// 不加载外部DTD
			// With expansion off, entity references stay in the tree as reference nodes instead of
			// being replaced by their text.
			builder.setExpandEntities(false);
			DataUnformatFilter format = new DataUnformatFilter();
			builder.setXMLFilter(format);
			// The reader is not closed here; the caller owns the stream, as the file overload
			// shows by closing it.
			Document doc = builder.build(reader);
			root = doc.getRootElement();
			return root;
		} catch (Exception e) {			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
	}

	public static void save(final Element elem, final File file,
			final String charset) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			JdomUtils.save(elem, os, charset);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException(e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void save(final Element elem, final OutputStream os,
			final String charset) {
		// A JDOM Document accepts only a root without a parent, so elem is detached first. After
		// saving, elem no longer belongs to its old tree.
		elem.detach();
		Format format = Format.getPrettyFormat();
		format.setIndent("  ");
		format.setEncoding(charset);
		XMLOutputter outputter = new XMLOutputter(format);
		Document doc = new Document(elem);
		DataOutputStream out_stream = null;
		try {
			out_stream = new DataOutputStream(new BufferedOutputStream(os));
			outputter.output(doc, out_stream);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	public static String elementToString(Element elem,String charEncoding){
		// A new Document needs an element without a parent, so a copy of elem is written.
		Document doc = new Document((Element) elem.clone());
		XMLOutputter outputter = new XMLOutputter();
		Format format = Format.getPrettyFormat();
		format.setIndent("  ");
		format.setEncoding(charEncoding);
		outputter.setFormat(format);
		return outputter.outputString(doc);
	}

	/**
	 * Same parser settings as getRootElement(InputStream, String), but reading from a string, so
	 * no charset applies.
	 */
	public static Element convertToElment(String s) {
		Reader reader = new StringReader(s);
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new NoDtdEntityResolver());//不加载外部DTD
		builder.setExpandEntities(false);
		DataUnformatFilter format=new DataUnformatFilter();
		builder.setXMLFilter(format );
		Document doc;
		try {
			doc = builder.build(reader);
			return doc.getRootElement();
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}

}
