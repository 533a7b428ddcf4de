/*
 * Serializes an EiInfo into an XML-style string. The root element is named after the info,
 * followed by an optional attr section and a blocks section that holds each block's attr and
 * numbered rows. getMapXML writes every map entry as a key-named element with an escaped value.
 * When block metadata is available, setColTypeInfo adds type and codeName attributes for dict and
 * select columns. Element names come directly from map keys and block names.
 */
package com.renrirex.iplat4j.ew.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.Iterator;
import java.util.Map;

/**
 * <b>File:</b>com.renrirex.iplat4j.ew.util.EiInfoUtilWF <br>
 * <b>Description:</b>EiInfo辅助类
 */
public class EiInfoUtilWF {

	public static final String COL_TYPE_DICT = "dict";
	public static final String COL_TYPE_SELECT = "select";
	private static Logger logger = LoggerFactory.getLogger(EiInfoUtilWF.class);
	 
	/**
	 * @param info
	 * @return xml
	 */
	public static String toXML(EiInfo info) {
		StringBuffer bf = new StringBuffer();
		String name = info.getName();
		// A nameless info uses "eiinfo" as its root element.
		if (name == null) {
			name = "eiinfo";
		}
		bf.append("<");
		bf.append(name);
		bf.append(">\n");
		
		//attr
		Map mapAttr = info.getAttr();
		// The attr section is left out when the map is null, but the blocks section is always
		// written, even with no blocks.
		if (mapAttr != null) {
			bf.append("  <attr>\n");
			// Top-level attributes pass no metadata, so they never get type or codeName
			// attributes.
			bf.append(getMapXML("    ", mapAttr, null));
			bf.append("  </attr>\n");
		}
		
		//blocks
		bf.append("  <blocks>\n");
		Map blocks = info.getBlocks();
		// Blocks appear in the blocks map's own iteration order.
		Iterator itBlock = blocks.keySet().iterator();
		while(itBlock.hasNext()) {
			Object blockName = itBlock.next();
			bf.append("    ");
			bf.append("<");
			bf.append("block name='" + blockName);
			bf.append("'>\n");

			EiBlock block = (EiBlock) blocks.get(blockName);
			EiBlockMeta meta =block.getBlockMeta();
			
			//block > attr
			Map attrs = block.getAttr();
			if(attrs!=null){
				bf.append("      <attr>\n");
				bf.append(getMapXML("        ", block.getAttr(),meta));
				bf.append("      </attr>\n");
			}
			
			//block > row
			int rowCount = block.getRowCount();
			for(int i=0; i<rowCount; i++){
				Map map = block.getRow(i);
				// Row ids are zero-based indexes.
				bf.append("      <row id='"+i+"'>\n");
				bf.append(getMapXML("         ", map, meta));
				bf.append("      </row>\n");
			}
			
			bf.append("    </block>\n");
		}
		bf.append("  </blocks>\n");
		
		bf.append("</");
		bf.append(name);
		bf.append(">");
		return bf.toString();
	}

	/**
	 * <name>value</name>
	 * 
	 * @param tabs
	 * @param mapAttr
	 */
	private static String getMapXML(String tabs, Map mapAttr,EiBlockMeta meta) {
		StringBuffer bf = new StringBuffer();
		Iterator it = mapAttr.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = mapAttr.get(key);
			// A null value is written as an empty element.
			if(value==null){
				value="";
			}
			//获取meta，添值信息。
			EiColumn colMeta = null;
			if(meta!=null){
				colMeta = meta.getMeta(key.toString());
			}
			
			bf.append(tabs);
			bf.append("<");
			bf.append(key);
			setColTypeInfo(bf,value,colMeta);
			bf.append(">");
			bf.append(escapeXml(value.toString()));
			bf.append("</");
			bf.append(key);
			bf.append(">\n");
		}
		return bf.toString();
	}
	
	/**
	 * 根据meta，设置type相关信息
	 * @param bf
	 * @param value
	 * @param colMeta
	 */
	private static void setColTypeInfo(StringBuffer bf,Object value,EiColumn colMeta){
		if(colMeta!=null){
			String type = colMeta.getType();
			String regex = colMeta.getRegex();
			String fmt = colMeta.getFormatter();
			// A dict column needs both a type and a regex. Its codeName comes from queryCode,
			// which returns an empty string for any input, so codeName is written empty.
			if(type!=null&&regex!=null&&type.equals(COL_TYPE_DICT)){
				bf.append(" type='");
				bf.append(COL_TYPE_DICT);
				bf.append("' regex='");
				bf.append(regex);
				bf.append("' codeName='");
				String codeName = queryCode(value, regex);
				bf.append(codeName);
				bf.append("'");
			}else if(type!=null&&regex!=null&&fmt!=null&&type.equals(COL_TYPE_SELECT)){
				//select
				String[] reg = regex.split(",");
				String[] fmts = fmt.split(",");
				String codeName = value.toString();
				for(int i = 0 ; i < reg.length ; i++){
					if(value.equals(reg[i])){
						codeName = fmts[i];
						break;
					}
				}
				
				bf.append(" type='");
				bf.append(COL_TYPE_SELECT);
				bf.append("' codeName='");
				bf.append(codeName);
				bf.append("'");
			}
		}
	}
	
	private static String escapeXml(String s){
		// The ampersand is replaced first so that the entities added afterwards are not escaped
		// again. For example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private static String queryCode(Object value,String regex){
		String codeName ="";
		return codeName;
	}
}
