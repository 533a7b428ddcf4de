/*
 * Converts JSON sent from a front end into EiInfo objects, in two layouts. parse reads system
 * fields from "__sys__", copies the other top-level keys into attr, and builds each block from
 * "__blocks__" as an object keyed by block id. In that layout, rows are positional arrays whose
 * values are mapped to column names through the block meta. parseUnCompressedJson reads the same
 * system fields but takes "__blocks__" as an array of objects that each carry a blockId and a
 * "list" of rows. toMap, toList and putObject recursively turn fastjson containers into HashMaps
 * and ArrayLists, and no method keeps state between calls.
 */
package com.renrirex.iplat4j.core.ei.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Json2EiInfo2 {
	private static final Logger logger = LogManager.getLogger(Json2EiInfo2.class);

	/**
	 * Text that parses to null or to an object with no keys is rejected with a PlatException
	 * carrying the localized message and the raw input; anything else goes to parse(JSONObject).
	 */
	public static EiInfo parse(String jsonStr) {
		JSONObject jsonObj = JSON.parseObject(jsonStr);
		if (jsonObj==null || jsonObj.isEmpty()) {
			throw new PlatException(I18nMessages.getText("ef.CanNotConvertJsonString","Can Not convert json String")+":" + jsonStr);
		}

		return parse(jsonObj);
	}

	/**
	 * 将food传递的json字符串转换为EiInfo
	 * @param jsonObj json
	 * @return EiInfo
	 */
	public static EiInfo parse(JSONObject jsonObj) {
		EiInfo eiInfo = new EiInfo();
		
		// 处理eiInfo的sys属性
		JSONObject sys = new JSONObject();
		// A missing __sys__ leaves an empty object, so each containsKey check below skips its
		// system field.
		if(jsonObj.containsKey("__sys__")){
			sys = jsonObj.getJSONObject("__sys__");
		}
		if(sys.containsKey("name")){
			String temp = (String)sys.get("name");
			eiInfo.setName(temp);
		}
		if(sys.containsKey("descName")){
			String temp = (String)sys.get("descName");
			eiInfo.setDescName(temp);
		}
		if(sys.containsKey("msg")){
			String temp = (String)sys.get("msg");
			eiInfo.setMsg(temp);
		}
		// Like the other system fields, msgKey is read from __sys__.
		if(sys.containsKey("msgKey")){
			String temp = (String)sys.get("msgKey");
			eiInfo.setMsgKey(temp);
		}
		if(sys.containsKey("detailMsg")){
			String temp = (String)sys.get("detailMsg");
			eiInfo.setDetailMsg(temp);
		}
		// status goes through toString before parseInt, so both 1 and "1" give 1; a non-numeric
		// value throws NumberFormatException.
		if(sys.containsKey("status")){
			String temp = sys.get("status").toString();
			eiInfo.setStatus(Integer.parseInt(temp));
		}
		
		// 处理eiInfo的其他属性
		Iterator it = jsonObj.keySet().iterator();
		Map<String, Object> attr = new HashMap<>();
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = jsonObj.get(key);
			// __sys__ and __blocks__ are handled separately, and __context__ and __version__ are
			// never copied into attr.
			if (key.equals("__sys__") || key.equals("__blocks__") || key.equals("__context__")|| key.equals("__version__")) {
				continue;
			}
			// Only list values are deep-converted, turning nested JSONObjects into HashMaps; a
			// top-level JSONObject value is stored as the fastjson object itself.
			if(value instanceof List){
				attr.put(key, toList((List) value));
			}else {
				attr.put(key, value);
			}
		}
		// attr is set only when at least one ordinary key exists, so input with only reserved keys
		// leaves the EiInfo's own attr untouched.
		if(MapUtils.isNotEmpty(attr)){
			eiInfo.setAttr(attr);
		}

		// 处理eiInfo的区块
		if(jsonObj.containsKey("__blocks__")){
			// In this layout __blocks__ is an object keyed by block id, e.g. {"result":{...}}
			// yields one block with id result; each value must be a JSONObject or the cast throws.
			JSONObject jsonBlocks = (JSONObject) jsonObj.get("__blocks__");
			Iterator blocks = jsonBlocks.keySet().iterator();
			while (blocks.hasNext()) {
				String blockId = (String) blocks.next();
				JSONObject jsonBlock = (JSONObject) jsonBlocks.get(blockId);
				EiBlock block = parseEiBlock(blockId, jsonBlock);
				eiInfo.addBlock(block);
			}
		}
		
		return eiInfo;
	}
	
	/**
	 * Fills a HashMap from the object's entries through putObject, which recurses into nested
	 * lists and objects. Any exception is printed and replaced by an IllegalStateException with no
	 * message or cause.
	 */
	private static Map toMap(JSONObject jsonObj) {
		try {
			Set entrySet = jsonObj.entrySet();
			Iterator it = entrySet.iterator();
			HashMap map = new HashMap();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String name = (String) entry.getKey();
				Object value = entry.getValue();
				putObject(map, name, value);
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
	}

	/**
	 * Lists and objects are converted recursively. For the key messageBody, a string starting with
	 * the marker loses it, e.g. "$$messageBody$$abc" is stored as "abc"; strings under other keys
	 * stay unchanged.
	 */
	protected static void putObject(HashMap map, String key, Object value) {
		if( value instanceof List ){
			map.put(key , Json2EiInfo2.toList((List) value));
		}else if (value instanceof JSONObject){
			map.put(key , Json2EiInfo2.toMap((JSONObject)value));
		}else {
			if(key.equals("messageBody")&&value instanceof String){
				String valueStr = (String)value;
				if (valueStr.startsWith("$$messageBody$$")) {
					value = valueStr.substring("$$messageBody$$".length());
				}
			}
			map.put(key, value);
		}
	}

	/**
	 * Returns a new ArrayList in the same order, recursing into nested lists and turning
	 * JSONObject elements into HashMaps via toMap; other elements are added as they are.
	 */
	private static List toList(List list) {
		List newList = new ArrayList();
		for (Object items : list) {
			if(items instanceof List){
				newList.add(toList((List) items));
			}else if(items instanceof JSONObject){
				newList.add(toMap((JSONObject)items));
			}else{
				newList.add(items);
			}
		}
		return newList;
	}
	

	/**
	 * 将food传递的json字符串转换为EiInfo的区块对象
	 * @param blockId
	 * @param jsonBlock
	 * @return
	 */
	protected static EiBlock parseEiBlock(String blockId, JSONObject jsonBlock) {
		EiBlockMeta meta = null;
		// Maps a cell's position in a row to its column name; it stays empty when the block has no
		// meta.
		Map<Integer, String> columnNames = new HashMap<Integer, String>();
		
		// 处理EiBlock的Meta
		if(jsonBlock.containsKey("meta")){
			JSONObject jsonMeta = (JSONObject)jsonBlock.get("meta");
			meta = parseEiBlockMeta(blockId, jsonMeta);
			// The position map is built from the same meta JSON, so row values must follow the
			// order it defines.
			columnNames = EiBlock.parseMetaPos(jsonMeta, meta);
		}else{// 无meta时按区块ID创建元数据
			meta = new EiBlockMeta(blockId);
		}

	
		// 处理EiBlock的其他属性
		EiBlock block = new EiBlock(meta);

		// 处理EiBlock的attr属性
		if(jsonBlock.containsKey("attr")){
			JSONObject jsonAttr = (JSONObject) jsonBlock.get("attr");
			// Block attributes go through toMap so nested values become plain maps and lists.
			Map attr = toMap(jsonAttr);
			block.setAttr(attr);
		}
	
		// 处理EiBlock的data数据
		if(jsonBlock.containsKey("rows")){
			JSONArray jsonData = (JSONArray) jsonBlock.get("rows");
			int length = jsonData.size();
			for (int i = 0; i < length; i++){
				// Each row is a JSONArray of values by position: with names {0:id, 1:qty}, row 0
				// holding ["a", 5] sets id=a and qty=5 in row 0.
				JSONArray record = (JSONArray)jsonData.get(i);
				for (int j = 0; j < record.size(); j++) {
					Object value = record.get(j);
					block.setCell(i, columnNames.get(j), value);
				}
			}
		}
		
		return block;
	}
	
	/**
	 * 将food传递的json字符串转换为EiInfo的区块的meta对象
	 * @param blockId
	 * @param metaBlock
	 * @return
	 */
	protected static EiBlockMeta parseEiBlockMeta(String blockId, JSONObject metaBlock) {
		EiBlockMeta meta = new EiBlockMeta();
		// The block id comes from the caller's key, not from the meta JSON.
		meta.setBlockId(blockId);

		// 处理区块元数据的描述
		if(metaBlock.containsKey("desc")){
			String desc = (String) metaBlock.get("desc");
			meta.setDesc(desc);
		}
		
		// 处理区块元数据的其他属性
		if(metaBlock.containsKey("attr")){
			JSONObject attr = (JSONObject) metaBlock.get("attr");
			Map map = toMap(attr);
			meta.setAttr(map);
		}
		
		// 处理区块元数据的列属性的column
		if(metaBlock.containsKey("columns")){
			JSONArray columnList = (JSONArray) metaBlock.get("columns");
			int len = columnList.size();
			// Columns are added in array order, each built by parseEiColumn.
			for (int i = 0; i < len; i++){
				JSONObject jsonColumn = (JSONObject) columnList.get(i);
				EiColumn column = parseEiColumn(jsonColumn);
				meta.addMeta(column);
			}
		}
		return meta;
	}

	
	protected static EiColumn parseEiColumn(JSONObject jsonColumn) {
		// name is read without a presence check, and each optional property is set only when its
		// key exists. Every cast needs the JSON value to already have that Java type; a mismatch
		// throws ClassCastException.
		String name = (String) jsonColumn.get("name");
		EiColumn column = new EiColumn(name);
		
		// 列描述名称
		if(jsonColumn.containsKey("descName")){
			String descName = (String) jsonColumn.get("descName");
			column.setDescName(descName);
		}
		// type 列数据类型
		if(jsonColumn.containsKey("type")){
			String temp = (String) jsonColumn.get("type");
			column.setType(temp);
		}
		// regex 列数据正则表达式
		if(jsonColumn.containsKey("regex")){
			String temp = (String) jsonColumn.get("regex");
			column.setRegex(temp);
		}
		// formatter 列数据格式化
		if(jsonColumn.containsKey("formatter")){
			String temp = (String) jsonColumn.get("formatter");
			column.setFormatter(temp);
		}
		// editor 数据编辑器
		if(jsonColumn.containsKey("editor")){
			String temp = (String) jsonColumn.get("editor");
			column.setEditor(temp);
		}
		// 数据字符串最小长度
		if(jsonColumn.containsKey("minLength")){
			Integer temp = (Integer) jsonColumn.get("minLength");
			column.setMinLength(temp);
		}
		// 数据字符串最大长度
		if(jsonColumn.containsKey("maxLength")){
			Integer temp = (Integer) jsonColumn.get("maxLength");
			column.setMaxLength(temp);
		}
		// 是否属于数据主键
		if(jsonColumn.containsKey("primaryKey")){
			Boolean temp = (Boolean) jsonColumn.get("primaryKey");
			column.setPrimaryKey(temp);
		}
		// 数据是否可为空
		if(jsonColumn.containsKey("nullable")){
			Boolean temp = (Boolean) jsonColumn.get("nullable");
			column.setNullable(temp);
		}
		// 前台显示宽度
		if(jsonColumn.containsKey("width")){
			Integer temp = (Integer) jsonColumn.get("width");
			column.setWidth(temp);
		}
		// 前台显示高度
		if(jsonColumn.containsKey("height")){
			Integer temp = (Integer) jsonColumn.get("height");
			column.setHeight(temp);
		}
		// 对齐方式
		if(jsonColumn.containsKey("align")){
			String temp = (String) jsonColumn.get("align");
			column.setAlign(temp);
		}
		// 列显示样式
		if(jsonColumn.containsKey("displayType")){
			String temp = (String) jsonColumn.get("displayType");
			column.setDisplayType(temp);
		}
		// 日期格式化方式
		if(jsonColumn.containsKey("dateFormat")){
			String temp = (String) jsonColumn.get("dateFormat");
			column.setDateFormat(temp);
		}
		// 校验数据类型
		if(jsonColumn.containsKey("validateType")){
			String temp = (String) jsonColumn.get("validateType");
			column.setValidateType(temp);
		}
		// 默认值
		if(jsonColumn.containsKey("defaultValue")){
			String temp = (String) jsonColumn.get("defaultValue");
			column.setDefaultValue(temp);
		}
		// 校验错误提示
		if(jsonColumn.containsKey("errorPrompt")){
			String temp = (String) jsonColumn.get("errorPrompt");
			column.setValidateErrorPrompt(temp);
		}
		// 可视化
		if(jsonColumn.containsKey("visible")){
			Boolean temp = (Boolean) jsonColumn.get("visible");
			column.setVisible(temp);
		}
		// 只读
		if(jsonColumn.containsKey("readonly")){
			Boolean temp = (Boolean) jsonColumn.get("readonly");
			column.setReadonly(temp);
		}
		// 所属区块
		if(jsonColumn.containsKey("blockName")){
			String temp = (String) jsonColumn.get("blockName");
			column.setBlockName(temp);
		}
		// 下拉值引用源
		if(jsonColumn.containsKey("sourceName")){
			String temp = (String) jsonColumn.get("sourceName");
			column.setSourceName(temp);
		}
		// 用于显示的属性
		if(jsonColumn.containsKey("labelProperty")){
			String temp = (String) jsonColumn.get("labelProperty");
			column.setLabelProperty(temp);
		}
		// 用于值的属性
		if(jsonColumn.containsKey("valueProperty")){
			String temp = (String) jsonColumn.get("valueProperty");
			column.setValueProperty(temp);
		}
		//小数点位数
		if(jsonColumn.containsKey("scaleLength")){
			// Going through String.valueOf lets scaleLength be a number or a string; an empty
			// string falls back to 0 and other non-numeric text makes parseInt throw.
			String temp = StringUtils.defaultIfEmpty(String.valueOf(jsonColumn.get("scaleLength")),"0");
			column.setScaleLength(Integer.parseInt(temp));
		}
		
		return column;
	}
	
	
	/**
	 * Reads the same __sys__ fields as parse, but stores every other top-level value as text and
	 * takes blocks from an array instead of a keyed object.
	 */
	public static EiInfo parseUnCompressedJson(JSONObject jsonObj) {
		JSONObject sys = new JSONObject();
		if(jsonObj.containsKey("__sys__")){
			sys = jsonObj.getJSONObject("__sys__");
		}
		EiInfo eiInfo = new EiInfo();
		// 处理eiInfo的sys属性
		if(sys.containsKey("name")){
			String temp = (String)sys.get("name");
			eiInfo.setName(temp);
		}
		if(sys.containsKey("descName")){
			String temp = (String)sys.get("descName");
			eiInfo.setDescName(temp);
		}
		if(sys.containsKey("msg")){
			String temp = (String)sys.get("msg");
			eiInfo.setMsg(temp);
		}
		if(sys.containsKey("msgKey")){
			String temp = (String)sys.get("msgKey");
			eiInfo.setMsgKey(temp);
		}
		if(sys.containsKey("detailMsg")){
			String temp = (String)sys.get("detailMsg");
			eiInfo.setDetailMsg(temp);
		}
		if(sys.containsKey("status")){
			String temp = sys.get("status").toString();
			eiInfo.setStatus(Integer.parseInt(temp));
		}
		
		// 处理eiInfo的其他属性
		Iterator it = jsonObj.keySet().iterator();
		Map<String, Object> attr = new HashMap<>();
		while (it.hasNext()) {
			String key = (String) it.next();
			// getString turns numbers and nested objects into text, so every attr value here is a
			// String or null.
			Object value = jsonObj.getString(key);
			if (key.equals("__sys__") || key.equals("__blocks__") || key.equals("__context__")|| key.equals("__version__")) {
				continue;
			}else {
				attr.put(key, value);
			}
		}
		if(MapUtils.isNotEmpty(attr)){
			eiInfo.setAttr(attr);
		}

		// 处理eiInfo的区块
		if(jsonObj.containsKey("__blocks__")){
			// Here __blocks__ is an array; each entry carries its own blockId and an optional list
			// of rows, e.g. [{"blockId":"result","list":[...],"count":3}].
			JSONArray jsonBlocks = jsonObj.getJSONArray("__blocks__");
			for(int i =0;i<jsonBlocks.size();i++){
				JSONObject jb = jsonBlocks.getJSONObject(i);
				String blockId = "";
				List rows = new ArrayList();
				if(jb.containsKey("blockId")){
					blockId = jb.getString("blockId");
				}
				if(jb.containsKey("list")){
					rows =(List)jb.get("list");
				}
				for(Object _row:rows){
					if(_row instanceof Map){
						Map rowMap = (Map) _row;
						Object[] keys = rowMap.keySet().toArray();
						for(int j=0;j<keys.length;j++){
							Object k = keys[j].toString();
							rowMap.get(k);
						}
					}
				}
				// Entries without a non-empty blockId are dropped. For kept ones, every key other
				// than blockId and list becomes a block attribute, e.g. count=3 above.
				if(org.apache.commons.lang.StringUtils.isNotEmpty(blockId)){
					List<String> blocksKeyList = new ArrayList<String>();
					Iterator blocksIt = jb.keySet().iterator();
					while (blocksIt.hasNext()) {
						blocksKeyList.add(blocksIt.next().toString());
					}
					blocksKeyList.remove("blockId");
					if(blocksKeyList.contains("list")){
						blocksKeyList.remove("list");
					}
					Map blockAttr = new HashMap();
					for(String key : blocksKeyList){
						Object value = jb.get(key);
						blockAttr.put(key, value);
					}
					EiBlock block = new EiBlock(blockId);
					block.setAttr(blockAttr);
					// The list taken from the JSON is handed over as is; its row objects are not
					// converted by toMap as in parse.
					block.setRows(rows);
					eiInfo.addBlock(block);
				}
			}
		}
		return eiInfo;
	}
}
