/*
 * Writes buffered items as one XML document: each entry of the inherited itemList, or each element
 * of an entry that is an Iterator, is turned into a JDOM Element by the converter and added under
 * a new ROOT element. That root is then saved to the stream in the configured charset.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.utils.JdomUtils;

import java.io.OutputStream;
import java.util.Iterator;

import org.jdom.Element;

/**
 * 将条目转换为XML节点，挂在ROOT节点下写出。
 */

public class StreamWriter4XmlJdom extends StreamWriterBase {
    private OutputStream os;

    private ItemConverter converter;

    private String charset = "UTF-8";

    public StreamWriter4XmlJdom(OutputStream output, ItemConverter c, String charset, boolean _append) {
        super(_append);
        os = output;
        converter = c;
        this.charset = charset;
    }

    protected void flushItems() {
        try {
            Element rootElem = new Element("ROOT");
            for (int i = 0; i < itemList.size(); i++) {
                Object obj = itemList.get(i);
                // Iterator entries are drained here, so each yielded object becomes its own child
                // of ROOT.
                if (obj instanceof Iterator) {
                    Iterator it = (Iterator) obj;
                    while (it.hasNext()) {
                        Object target = it.next() ;
                        // The converter must return an Element; anything else raises
                        // ClassCastException, which the catch below rethrows.
                        Element elem = (Element)converter.format(target);
                        rootElem.addContent(elem);
                    }
                } else {
                    Element elem = (Element)converter.format(obj);
                    rootElem.addContent(elem);
                }
            }
            JdomUtils.save(rootElem, os, charset);
        } catch (Exception e) {
            // Only the message is kept, not the original exception as cause.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
