/*
 * Turns each child element of an XML document's root into an item through the converter. The
 * stream is parsed only once, and the root is kept for later calls.
 */
package com.renrirex.iplat4j.base.store.source;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.store.SourceBase;
import com.renrirex.iplat4j.base.utils.JdomUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * 读取xml数据文件
 * 
 */
public class XmlSource extends SourceBase {

	private InputStream is;
	private ItemConverter converter;
	private String charset = "UTF-8";
	private Element root = null;

	public XmlSource(InputStream input, ItemConverter c,String encoding) {
		this.is = input;
		this.converter = c;
		this.charset = encoding;
	}

	public Iterator getItems() {
		List ret = new ArrayList();
		List elems = getRootElement().getChildren();
		int size = elems.size();
		for(int i=0 ; i < size; i++) {
			Element elem = (Element) elems.get(i);
			ret.add(converter.parse(elem));
		}
		return ret.iterator();
	}
	
	private Element getRootElement() {
		if(root == null) {
			root = JdomUtils.getRootElement(is, charset);
			// When no root is obtained, an empty ROOT element is used instead, so getItems yields
			// nothing. Otherwise the root is detached from its document so it can be held on its
			// own.
			if(root == null) {
				root = new Element("ROOT");
			}else {
				root.detach();
			}
		}
		return root;
	}

}
