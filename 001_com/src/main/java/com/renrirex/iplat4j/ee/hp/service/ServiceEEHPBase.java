/*
 * Helpers for a help page, each returning a new EiInfo. getTagInfo looks up one tag by name. It
 * puts the tag's annotation fields in a map and adds one grid row for each of its attributes that
 * carries an annotation. getFileInfo reads a UTF-8 text file. Each section from a line starting
 * with "<efcode" to a line containing "</efcode>" becomes one "text" row: the raw opening tag,
 * then the HTML-escaped body, then the closing tag. initMetaData supplies that single column.
 */
package com.renrirex.iplat4j.ee.hp.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfo;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ServiceEEHPBase extends ServiceEPBase {
	private static final Logger logger = Logger
			.getLogger(ServiceEEHPBase.class);

	public EiInfo getTagInfo(EiInfo inInfo, String tagName) {
		EiInfo outInfo = new EiInfo();

		// When the tag is unknown, an empty map is still stored under "tagInfo", so callers always
		// find the key.
		TagInfoAnnotation tagInfo = TagInfo.getTagInfo(tagName);

		EiBlock block = new EiBlock(tagName);
		Map tagmap = new HashMap();
		if (tagInfo != null) {
			tagmap.put("parentTag", tagInfo.parentTag());
			tagmap.put("group", tagInfo.group());
			tagmap.put("childTag", tagInfo.childTag());
			tagmap.put("prior", tagInfo.prior());
			tagmap.put("tagName", tagInfo.tagName());
			tagmap.put("desc", tagInfo.desc());
		}
		block.set("tagInfo", tagmap);

		// The order of the addMeta calls below sets the column order of the attribute grid.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("tagName");

		eiColumn = new EiColumn("attrName");
		eiColumn.setDescName("属性名称");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrDesc");
		eiColumn.setDescName("属性描述");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrPrior");
		eiColumn.setDescName("属性优先级");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrRequired");
		eiColumn.setDescName("属性是否必须");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrDefault");
		eiColumn.setDescName("属性默认值");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrValList");
		eiColumn.setDescName("属性可选值");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("attrGroup");
		eiColumn.setDescName("属性分类");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("supportVersion");
		eiColumn.setDescName("该属性支持的起始版本");
		metadata.addMeta(eiColumn);

		block.addBlockMeta(metadata);

		// Each entry is a map holding the attribute under "name" and its annotation under "info".
		// Entries without "info" are skipped, and _line_num only advances on written rows, so rows
		// stay contiguous: if the second of three entries lacks info, rows 0 and 1 hold the first
		// and third.
		List allTagAttr = TagInfo.getAllAttr(tagName);

		int _line_num = 0;
		for (int k = 0; k < allTagAttr.size(); k++) {
			Map attrTag = (Map) allTagAttr.get(k);
			String attrName = (String) attrTag.get("name");
			TagAttrInfoAnnotation attrInfo = (TagAttrInfoAnnotation) attrTag
					.get("info");
			if (attrInfo != null) {
				block.setCell(_line_num, "attrName", attrName);
				block.setCell(_line_num, "attrPrior", attrInfo.attrPrior());
				block.setCell(_line_num, "attrRequired",
						attrInfo.attrRequired());
				block.setCell(_line_num, "attrDefault", attrInfo.attrDefault());
				// Allowed values are joined with a single backslash (the Java literal "\\"), so
				// {"a","b"} becomes a\b; an empty array gives "".
				String _value_list = "";
				for (int _list_i = 0; _list_i < attrInfo.attrValList().length; _list_i++) {
					if (_list_i > 0)
						_value_list += "\\";
					_value_list += attrInfo.attrValList()[_list_i];
				}
				block.setCell(_line_num, "attrValList", _value_list);
				block.setCell(_line_num, "attrGroup", attrInfo.attrGroup());
				block.setCell(_line_num, "attrDesc", attrInfo.attrDesc());
				block.setCell(_line_num, "supportVersion", attrInfo
						.supportVersion());
				_line_num++;
			}
		}

		outInfo.addBlock(block);
		return outInfo;
	}

	/**
	 * 读取代码文件，在页面的代码显示中使用
	 * @param inInfo
	 * @return
	 */
	public EiInfo getFileInfo(EiInfo inInfo) {

		// The path goes straight to FileInputStream, so a relative name resolves against the
		// process working directory.
		String fileName = inInfo.get("fileName").toString();
		
		String line = "";
		// 前置标签符
		boolean tag = false;

		StringBuilder sbuf = new StringBuilder();
		StringBuilder sbufCode = new StringBuilder();

		EiBlock block = new EiBlock("efcode");
		block.addBlockMeta(initMetaData());
		try {

			FileInputStream fis = new FileInputStream(fileName);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);

			while ((line = br.readLine()) != null) {

				// Because the line is trimmed before startsWith, _startPos is 0. Only the text up
				// to the first ">" is kept, and anything after it on that line is dropped.
				if (line.trim().startsWith("<efcode")) {
					tag =  true;
					int _startPos = line.trim().indexOf("<efcode");
					int _endPos = line.trim().indexOf(">", _startPos);
					sbuf.append(line.trim().substring(_startPos, _endPos+1));
					continue;
				}
				// The closing marker may sit anywhere in the line, but the rest of that line is
				// not kept. Only the body is escaped, so the opening tag stays markup while the
				// code shows literally: a<b becomes a&lt;b.
				if( line.trim().indexOf("</efcode>")>=0){
					tag = false;
					sbuf.append(StringEscapeUtils.escapeHtml(sbufCode.toString()));
					sbuf.append("</efcode>\n");
					HashMap map = new HashMap();
					map.put("text", sbuf.toString());
					block.addRow(map);
					// Both buffers are cleared so the next section starts empty.
					sbuf.setLength(0);
					sbufCode.setLength(0);
					continue;
				}

				// Lines outside a section are ignored, and a section that never closes produces no
				// row.
				if(tag)
					sbufCode.append(line+"\n");

			}
			isr.close();
			fis.close();
			br.close();
		} catch (Exception ex) {
			sbuf.append("未找到对应文件！");
		}

		// 返回结果
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(block);

		return outInfo;
	}

	/**
	 * 初始化表头
	 * @return
	 */
	private EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}


}
