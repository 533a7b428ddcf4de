/*
 * Maps a Window to an XStream element that carries only Width and Height attributes, and reads
 * such an element back into a Window; the converter accepts Window objects alone.
 */
package com.renrirex.iplat4j.ew.fr.bean;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.StringUtils;

public class WindowConvert implements Converter {
	
public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		
		Window window =(Window)value;
		writer.addAttribute("Width",String.valueOf(window.getWidth()));
		writer.addAttribute("Height",String.valueOf(window.getHeight()));
	}
	
	
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		Window window = new Window();
		// An absent or empty Width or Height reads as 0, so Width 800 with Height missing gives an
		// 800 by 0 window. Non-numeric text throws NumberFormatException.
		window.setWidth(StringUtils.isNotEmpty(reader.getAttribute("Width")) ? Integer.valueOf(reader.getAttribute("Width")).intValue() : 0 );
		window.setHeight(StringUtils.isNotEmpty(reader.getAttribute("Height")) ? Integer.valueOf(reader.getAttribute("Height")).intValue() : 0 );
		return window;
	}
	
	/**
	 * 只处理Window对象
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean canConvert(Class clazz) {
		return clazz.equals(Window.class);
	}

}
