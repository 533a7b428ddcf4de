/*
 * Turns buffered items into one XML document with JDOM. At flush, every item, or every element of
 * a buffered iterator, is passed through the converter. Each resulting Element is appended under a
 * new ROOT element, which JdomUtils then saves to the stream in the given charset.
 */
package com.renrirex.iplat4j.core.util.store.type;

import com.renrirex.iplat4j.core.util.JdomUtils;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.io.OutputStream;
import java.util.Iterator;

import org.jdom.Element;

/**
 * 使用Jdom来写Xml格式文件
 */
public class StreamWriter4XmlJdom extends StreamWriterBase {

	private OutputStream os;

	private ItemConverter converter;

	private String charset = "UTF-8";

	public StreamWriter4XmlJdom(OutputStream output, ItemConverter c, String encoding, boolean append) {
		super(append);
		os = output;
		converter = c;
		charset = encoding;
	}

	protected void flushItems() {
		try {
			Element rootElem = new Element("ROOT");

			for (int i = 0; i < itemList.size(); i++) {
				Object obj = itemList.get(i);
				if (obj instanceof Iterator) {
					Iterator it = (Iterator) obj;
					while (it.hasNext()) {
						Object target = it.next();
						// The converter is required here and must return a JDOM Element; a null
						// converter or any other result type ends the flush with
						// IllegalStateException.
						Element elem = (Element) converter.format(target);
						rootElem.addContent(elem);
					}
				} else {
					Element elem = (Element) converter.format(obj);
					rootElem.addContent(elem);
				}
			}

			JdomUtils.save(rootElem, os, charset);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
