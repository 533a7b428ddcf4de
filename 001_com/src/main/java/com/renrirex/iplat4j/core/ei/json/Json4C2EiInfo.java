/*
 * Turns a JSON message with a "SysInfo" header and a "Tables" array into an EiInfo. Header fields
 * become EiInfo attributes, the message and the status, and each table becomes an EiBlock whose
 * columns come from "Columns" and whose cells come from the positional "Rows" arrays. The string
 * entry point parses the text and hands it to the JSONObject overload, which builds each block's
 * meta first and then fills its cells through set4CRows. A second path, parseEiBlock with
 * parseEiBlockMeta and parseEiColumn, reads a lowercase "meta"/"attr"/"rows" block layout with
 * richer column properties, and toMap turns nested JSON objects into plain maps for attributes.
 */
package com.renrirex.iplat4j.core.ei.json;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

public class Json4C2EiInfo {
	public static EiInfo parse(String jsonStr) {
		JSONObject jsonObj = JSONObject.fromObject(jsonStr);
		// JSONUtils.isNull catches a null JSONObject from fromObject, which the rest of the parse
		// could not use; the exception message appends the raw input text.
		if(JSONUtils.isNull(jsonObj))throw new PlatException(I18nMessages.getText("ef.CanNotConvertJsonString", "Can Not convert json String")	+ ":" + jsonStr);
		return parse(jsonObj);
	}

	/**
	 * Rows are positional: cell j of a record goes to the j-th name in the meta's comma-joined
	 * names, so the column order defines the mapping. Short records are padded with null and extra
	 * values are ignored; e.g. columns "name,count" with record ["QWER"] gives name=QWER,
	 * count=null. Each record must be a JSON array or the cast fails.
	 */
	public static EiBlock set4CRows(EiBlock block,JSONArray jsonData){
		int length = jsonData.size();
		String[] columnNames = block.getBlockMeta().getMetaNames().split(",");
		for (int i = 0; i < length; i++) {
			JSONArray record = (JSONArray) jsonData.get(i);
			for (int j = 0; j < columnNames.length; j++) {
				Object value = j < record.size() ? record.get(j) : null;
				// JSONNull becomes Java null so callers can test cells with == null instead of
				// checking for json-lib's marker object.
				if (value instanceof JSONNull)	value = null;
				block.setCell(i, columnNames[j], value);
			}
		}
		return block;
	}

	/**
	 * Without a "SysInfo" key the result is an empty EiInfo and "Tables" is not read at all.
	 * Inside the header, only the keys that are present are copied.
	 */
	public static EiInfo parse(JSONObject jsonObj) {
		int len = 0;
		EiInfo eiInfo = new EiInfo();
			if (jsonObj.has("SysInfo")){
				JSONObject _sysInfo=(JSONObject) jsonObj.get("SysInfo");
				if (_sysInfo.has("Sender")){
					// The casts here require Sender, UUID and SvcName to be JSON strings; a number
					// would throw ClassCastException.
					String _temp=(String) _sysInfo.get("Sender");
					eiInfo.set("sender",_temp);
				}
				if (_sysInfo.has("UUID")){
					String _temp=(String) _sysInfo.get("UUID");
					eiInfo.set("UUID",_temp);
				}
				if (_sysInfo.has("SvcName")){
					String _temp=(String) _sysInfo.get("SvcName");
					// SvcName is stored under EiConstant.funcId, not under its own name.
					eiInfo.set(EiConstant.funcId,_temp);
				}
				if (_sysInfo.has("Msg")){
					// Msg defaults to an empty string, so a JSON null message reaches setMsg as ""
					// rather than null.
					String _temp="";
					Object objMsg=_sysInfo.get("Msg");
					if (!(objMsg instanceof JSONNull)){
						_temp=(String) _sysInfo.get("Msg");
					}
					eiInfo.setMsg(_temp);
				}
				if (_sysInfo.has("Flag")){
					// Going through toString before parseInt accepts both the number 0 and the
					// string "0". Text that is not an integer throws NumberFormatException.
					String _status=_sysInfo.get("Flag").toString();
					int _temp=Integer.parseInt(_status);
					eiInfo.setStatus(_temp);
				}
				JSONArray _tables = (JSONArray) jsonObj.get("Tables");
				len = _tables.size();
				for (int i = 0; i < len; i++) { // 解析EiBlock
					JSONObject __tablesObj = (JSONObject) _tables.get(i);
					String tableName = (String) __tablesObj.get("Name");
					// A blank or whitespace-only name is replaced by the table's index, e.g. an
					// unnamed third table becomes "block2".
					if(tableName.trim().equals("")){
						tableName = "block"+i;
					}
					EiBlock block = new EiBlock(tableName);
					// On this path only each column's Name is used. Caption, DataType and the
					// other properties that parseEiColumn reads are not applied here.
					JSONArray columnList = __tablesObj.getJSONArray("Columns");
					int lenCol = columnList.size();
					for (int j = 0; j < lenCol; j++) { // 解析EiColumn
						JSONObject jsonColumn = (JSONObject) columnList.get(j);
						String name = (String) jsonColumn.get("Name");
						EiColumn column = new EiColumn(name);
						block.addMeta(column);
					}
					JSONArray rowList = __tablesObj.getJSONArray("Rows");
					// The meta must already hold every column, because set4CRows takes its column
					// order from the meta names.
					block = set4CRows(block, rowList);
					eiInfo.addBlock(block);
				}
				return eiInfo;
			}else{
				return eiInfo;
			}
	}

	/**
	 * When toBean is called without a target class, it builds a DynaBean whose properties mirror
	 * the object's keys, and each property is copied into a HashMap. Any failure is printed and
	 * rethrown as an IllegalStateException with no message.
	 */
	private static Map toMap(JSONObject jsonObj) {
		try {
			DynaBean attr = (DynaBean) JSONObject
					.toBean(jsonObj);
			DynaProperty[] origDescriptors = attr.getDynaClass()
					.getDynaProperties();
			Map map = new HashMap();
			for (int i = 0; i < origDescriptors.length; i++) {
				String name = origDescriptors[i].getName();
				Object value = attr.get(name);
				map.put(name, value);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	/**
	 * Column names are taken from the meta before any rows are read. The rows are then filled in
	 * the same positional, null-padding way as set4CRows.
	 */
	protected static EiBlock parseEiBlock(String blockId, JSONObject jsonBlock) {
		EiBlockMeta meta = null;
		if (jsonBlock.has("meta")) {
			JSONObject jsonMeta = (JSONObject) jsonBlock.get("meta");
			meta = parseEiBlockMeta(blockId, jsonMeta);
		} else {
			meta = new EiBlockMeta(blockId);
		}
		String[] columnNames = meta.getMetaNames().split(",");
		EiBlock block = new EiBlock(meta);

		// attr
		if (jsonBlock.has("attr")) {
			JSONObject jsonAttr = (JSONObject) jsonBlock.get("attr");
			Map attr = toMap(jsonAttr);
			block.setAttr(attr);
		}
		// rows
		if (jsonBlock.has("rows")) {
			JSONArray jsonData = (JSONArray) jsonBlock.get("rows");
			int length = jsonData.size();
			for (int i = 0; i < length; i++) {
				JSONArray record = (JSONArray) jsonData.get(i);
				for (int j = 0; j < columnNames.length; j++) {
					Object value = j < record.size() ? record.get(j) : null;
					if (value instanceof JSONNull)	value = null;
					block.setCell(i, columnNames[j], value);
				}
			}
			return block;
		} else {
			return block;
		}
	}

	/**
	 * Mixed key casing is expected: "desc" and "attr" are lowercase while "Columns" is
	 * capitalised. Columns are added in array order, which fixes the row positions that
	 * parseEiBlock uses.
	 */
	protected static EiBlockMeta parseEiBlockMeta(String blockId,
												  JSONObject metaBlock) {
		EiBlockMeta meta = new EiBlockMeta();
		meta.setBlockId(blockId);
		// desc
		if (metaBlock.has("desc")) {
			String desc = (String) metaBlock.get("desc");
			meta.setDesc(desc);
		}
		// attr
		if (metaBlock.has("attr")) {
			JSONObject attr = (JSONObject) metaBlock.get("attr");
			Map map = toMap(attr);
			meta.setAttr(map);
		}

		if (metaBlock.has("Columns")) {
			JSONArray columnList = (JSONArray) metaBlock.get("Columns");
			int len = columnList.size();
			for (int i = 0; i < len; i++) { // 解析EiColumn
				JSONObject jsonColumn = (JSONObject) columnList.get(i);
				EiColumn column = parseEiColumn(jsonColumn);
				meta.addMeta(column);
			}
			return meta;
		} else {
			return meta;
		}
	}

	/**
	 * Only Name is read unconditionally; each other key is applied only when present. The casts
	 * are strict, so minLength, maxLength, width and height must be JSON integers and primaryKey,
	 * nullable, visible and readonly must be JSON booleans. "Caption" maps to setDescName and
	 * "errorPrompt" maps to setValidateErrorPrompt.
	 */
	protected static EiColumn parseEiColumn(JSONObject jsonColumn) {
		String name = (String) jsonColumn.get("Name");
		EiColumn column = new EiColumn(name);

		if (jsonColumn.has("Caption")) {
			String descName = (String) jsonColumn.get("Caption");
			column.setDescName(descName);
		}
		if (jsonColumn.has("DataType")) {
			String _temp=(String) jsonColumn.get("DataType");
			column.setType(_temp);
		}
		if (jsonColumn.has("regex")) {
			String _temp=(String) jsonColumn.get("regex");
			column.setRegex(_temp);
		}
		if (jsonColumn.has("formatter")) {
			String _temp=(String) jsonColumn.get("formatter");
			column.setFormatter(_temp);
		}
		if (jsonColumn.has("editor")) {
			String _temp=(String) jsonColumn.get("editor");
			column.setEditor(_temp);
		}
		if (jsonColumn.has("minLength")) {
			Integer _temp=(Integer) jsonColumn.get("minLength");
			column.setMinLength(_temp);
		}
		if (jsonColumn.has("maxLength")) {
			Integer _temp=(Integer) jsonColumn.get("maxLength");
			column.setMaxLength(_temp);
		}
		if (jsonColumn.has("primaryKey")) {
			Boolean _temp=(Boolean) jsonColumn.get("primaryKey");
			column.setPrimaryKey(_temp);
		}
		if (jsonColumn.has("nullable")) {
			Boolean _temp=(Boolean) jsonColumn.get("nullable");
			column.setNullable(_temp);
		}
		if (jsonColumn.has("width")) {
			Integer _temp=(Integer) jsonColumn.get("width");
			column.setWidth(_temp);
		}
		if (jsonColumn.has("height")) {
			Integer _temp=(Integer) jsonColumn.get("height");
			column.setHeight(_temp);
		}
		if (jsonColumn.has("align")) {
			String _temp=(String) jsonColumn.get("align");
			column.setAlign(_temp);
		}
		if (jsonColumn.has("displayType")) {
			String _temp=(String) jsonColumn.get("displayType");
			column.setDisplayType(_temp);
		}
		if (jsonColumn.has("dateFormat")){
			String _temp=(String) jsonColumn.get("dateFormat");
			column.setDateFormat(_temp);
		}
		if (jsonColumn.has("validateType")) {
			String _temp=(String) jsonColumn.get("validateType");
			column.setValidateType(_temp);
		}
		if (jsonColumn.has("defaultValue")) {
			String _temp=(String) jsonColumn.get("defaultValue");
			column.setDefaultValue(_temp);
		}
		if (jsonColumn.has("errorPrompt")) {
			String _temp=(String) jsonColumn.get("errorPrompt");
			column.setValidateErrorPrompt(_temp);
		}
		if (jsonColumn.has("visible")) {
			Boolean _temp=(Boolean) jsonColumn.get("visible");
			column.setVisible(_temp);
		}
		if (jsonColumn.has("readonly")) {
			Boolean _temp=(Boolean) jsonColumn.get("readonly");
			column.setReadonly(_temp);
		}

		if (jsonColumn.has("blockName")) {
			String _temp=(String) jsonColumn.get("blockName");
			column.setBlockName(_temp);
		}
		if (jsonColumn.has("sourceName")) {
			String _temp=(String) jsonColumn.get("sourceName");
			column.setSourceName(_temp);
		}
		if (jsonColumn.has("labelProperty")) {
			String _temp=(String) jsonColumn.get("labelProperty");
			column.setLabelProperty(_temp);
		}
		if (jsonColumn.has("valueProperty")) {
			String _temp=(String) jsonColumn.get("valueProperty");
			column.setValueProperty(_temp);
		}

		if (jsonColumn.has("scaleLength")) {
			// scaleLength accepts a number or a string: String.valueOf renders either as text, and
			// empty text defaults to "0". For example, 2 or "2" both become 2.
			String _temp=StringUtils.defaultIfEmpty(String.valueOf(jsonColumn.get("scaleLength")),"0");
			column.setScaleLength(Integer.parseInt(_temp));
		}
		return column;
	}

	/**
	 * Builds a sample message with two tables, parses it, then prints the company_name value of
	 * each row of the block looked up by name, in three different ways.
	 */
	public static void main(String[] argc) {
		// The sample rows mix strings and numbers, e.g. count 4 and "5"; set4CRows passes both on
		// without converting them.
		String temp = "{\"SysInfo\":{\"SvcName\":\"EEDM90_query\",\"Msg\":\"\",\"Flag\":0}," +
				"\"Tables\":[{\"Name\":\"detail\"," +
										"\"Columns\":[{\"Name\":\"name2\",\"Caption\":\"名称2\"},{\"Name\":\"count2\",\"Caption\":\"字数2\",\"DataType\":\"F\"}]," +
										"\"Rows\":[[\"QWER\",\"4.123\"],[\"ASDF\",\"5.423\"]]}," +
									"{\"Name\":\"result\"," +
										"\"Columns\":[{\"Name\":\"name\",\"Caption\":\"名称\"},{\"Name\":\"count\",\"Caption\":\"字数\",\"DataType\":\"I\"}]," +
										"\"Rows\":[[\"QWER\",4],[\"ASDF\",\"5\"]]}" +
									"]" +
					"}";
		EiInfo infoObj=parse(temp);
		EiBlock block = infoObj.getBlock("blocka");
		for(int i =0;i<block.getRowCount();i++){
			Map<String,Object> map = (HashMap<String,Object>)block.getRow(i);
			System.out.println(map.get("company_name").toString());
			System.out.println(map.get("company_name").equals("null"));
			System.out.println(map.get("company_name") == null);
		}
	}
}
