/*
 * Turns each child element of an XML document's root into an item through the ItemConverter. The
 * root is parsed once through JdomUtils and cached, so repeated getItems calls reuse the same
 * tree. A null result is replaced by an empty "ROOT" element, which yields no items. A parsed root
 * is detached from its document before being kept.
 */
package com.renrirex.iplat4j.core.util.store.source;

import com.renrirex.iplat4j.core.util.JdomUtils;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;
import com.renrirex.iplat4j.core.util.store.SourceBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * 根据JDOM机制针对XML文件的数据源实现。
 */
public class XmlSource extends SourceBase {
	private InputStream is;
	private ItemConverter converter;
	private String charset = "UTF-8";
	private Element root = null;
	
	public XmlSource(InputStream input, ItemConverter c, String encoding){
		is = input;
		converter = c;
		charset = encoding;
	}
	
	public Iterator getItems() {
		List ret = new ArrayList();
		List elems = getRootElement().getChildren();
		int size = elems.size();
		for (int i=0; i<size; i++){
			Element elem = (Element)elems.get(i);
			ret.add(converter.parse(elem));
		}
		return ret.iterator();
	}
	
	private Element getRootElement(){
		if (root==null){
			root = JdomUtils.getRootElement(is, charset);
			if (root==null){
				root = new Element("ROOT");
			}else{
				root.detach();
			}
		}
		return root;
	}
}
