/*
 * Holds one named data block: a metadata object, attributes from BaseObject and a list of rows,
 * each row a Map from column name to value. Rows given as other objects are converted to Maps,
 * through a public toMap() when present and otherwise BeanUtils.describe. The block id follows
 * renames made through its metadata, detected lazily in getBlockId, and toJSON lays rows out as
 * arrays in column order that parseJSON reads back.
 */
package com.renrirex.iplat4j.core.ei;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.BaseObject;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.SerializationUtils;

/**
 * EiInfo的数据块：块元数据(EiBlockMeta)、块属性(attr，见BaseObject)和行数据(每行一个Map，列名 -> 值)
 */
public class EiBlock extends BaseObject {

	private static final long serialVersionUID = 1L;

	private String blockId;
	private EiBlockMeta blockMeta;
	// the meta's id when the meta was set: a block renamed through its meta (getBlockMeta().setBlockId) takes the new id
	private String metaBlockId;
	/**
	 * Every element is expected to be a Map: getRow, setCell, getCol, removeCol and toJSON cast
	 * rows without checking.
	 */
	private List rows = new ArrayList();

	public EiBlock(String blockId) {
		this.blockId = metaBlockId = blockId;
		this.blockMeta = new EiBlockMeta(blockId);
	}

	public EiBlock(EiBlockMeta blockMeta) {
		this.blockMeta = blockMeta;
		this.blockId = blockMeta.getBlockId();
		this.metaBlockId = blockId;
	}

	public String getBlockId() {
		// Adopts the meta's id only when it differs from the one recorded with the meta, e.g. new
		// EiBlock("r") then getBlockMeta().setBlockId("out") makes this return "out"; an EiInfo
		// already holding the block keeps it under "r".
		if (blockMeta != null && blockMeta.getBlockId() != null && !blockMeta.getBlockId().equals(metaBlockId)) {
			blockId = metaBlockId = blockMeta.getBlockId();
		}
		return blockId;
	}

	public EiBlockMeta getBlockMeta() {
		return blockMeta;
	}

	public void setBlockMeta(EiBlockMeta blockMeta) {
		this.blockMeta = blockMeta;
		// Records the new meta's current id as the baseline, so attaching a meta with id "b" to
		// block "a" leaves getBlockId at "a" until that meta is renamed.
		this.metaBlockId = blockMeta == null ? null : blockMeta.getBlockId();
	}

	/**
	 * 把另一元数据的列描述并入本块的元数据
	 */
	public void addBlockMeta(EiBlockMeta meta) {
		// Created with the block id when absent, e.g. after setBlockMeta(null).
		if (blockMeta == null) {
			blockMeta = new EiBlockMeta(blockId);
		}
		blockMeta.addMetas(meta);
	}

	public void addMeta(EiColumn column) {
		if (blockMeta == null) {
			blockMeta = new EiBlockMeta(blockId);
		}
		blockMeta.addMeta(column);
	}

	// ---------------- 块属性 ----------------

	/**
	 * 块属性的整数值，属性不存在或为空时为0
	 */
	public int getInt(String key) {
		// Follows EiInfo.toInt: numbers are truncated and text is trimmed and parsed as a decimal,
		// e.g. "12.7" gives 12, while non-numeric text throws NumberFormatException.
		return EiInfo.toInt(get(key));
	}

	// ---------------- 行数据 ----------------

	public List getRows() {
		// The live list: changes made through it change the block.
		return rows;
	}

	/**
	 * 设置各行：行中有其他对象(如查询得到的DaoEPBase)时，同addRows转为Map放入新的列表，调用者的列表不变
	 */
	public void setRows(List rows) {
		// When every element is already a Map the caller's list is kept and shared; at the first
		// other element the rows are rebuilt from the caller's list, e.g. [map, bean] becomes a
		// new list [map, converted bean].
		this.rows = rows == null ? new ArrayList() : rows;
		for (int i = 0; i < this.rows.size(); i++) {
			if (!(this.rows.get(i) instanceof Map)) {
				this.rows = new ArrayList();
				addRows(rows);
				break;
			}
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * 第i行，行不存在时为null
	 */
	public Map getRow(int i) {
		if (i < 0 || i >= rows.size()) {
			return null;
		}
		return (Map) rows.get(i);
	}

	/**
	 * 加入一行空行
	 */
	public void addRow() {
		// Rows are HashMaps, so key order inside a row is not kept; JSON column order comes from
		// the meta.
		rows.add(new HashMap());
	}

	/**
	 * 加入一行：Map直接加入，其他对象(如DaoEPBase)用其toMap()或属性转为Map
	 */
	public void addRow(Object row) {
		rows.add(row instanceof Map ? row : beanToMap(row));
	}

	public void addRows(List list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			addRow(list.get(i));
		}
	}

	private static Map beanToMap(Object bean) {
		try {
			// getMethod finds only public toMap methods, inherited ones included; a toMap whose
			// return type is not a Map falls back to describe, which maps property names to string
			// values.
			Method toMap = bean.getClass().getMethod("toMap");
			if (Map.class.isAssignableFrom(toMap.getReturnType())) {
				return (Map) toMap.invoke(bean);
			}
			return BeanUtils.describe(bean);
		} catch (NoSuchMethodException e) {
			try {
				return BeanUtils.describe(bean);
			} catch (Exception ex) {
				throw new IllegalArgumentException("Can not convert row " + bean, ex);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Can not convert row " + bean, e);
		}
	}

	public Object getCell(int row, String column) {
		Map map = getRow(row);
		return map == null ? null : map.get(column);
	}

	/**
	 * 单元格的字符串值，值为null或行不存在时为空串
	 */
	public String getCellStr(int row, String column) {
		Object value = getCell(row, column);
		return value == null ? "" : value.toString();
	}

	/**
	 * 设置单元格，行数不足时补空行
	 */
	public void setCell(int row, Object column, Object value) {
		// Pads with empty rows up to the index, e.g. setCell(3, ...) on a one-row block adds rows
		// 1 to 3 first; a negative index skips the loop and the list get throws.
		while (rows.size() <= row) {
			addRow();
		}
		((Map) rows.get(row)).put(column, value);
	}

	/**
	 * 各行中某列的值
	 */
	public List getCol(String column) {
		// One entry per row, null where the row lacks the column, so the list size always equals
		// the row count.
		List values = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			values.add(((Map) rows.get(i)).get(column));
		}
		return values;
	}

	/**
	 * 去掉一列：列描述和各行中该列的值
	 */
	public void removeCol(String column) {
		if (blockMeta != null) {
			blockMeta.removeMeta(column);
		}
		for (int i = 0; i < rows.size(); i++) {
			((Map) rows.get(i)).remove(column);
		}
	}

	public Object deepClone() {
		// Copies through Java serialization, so every attribute and row value must be serializable
		// or the clone fails.
		return SerializationUtils.clone(this);
	}

	// ---------------- JSON ----------------

	/**
	 * 块的JSON形式：{"meta":{"desc","attr","columns":[{name,...}]},"attr":{},"rows":[[...]]}，
	 * 行按columns的顺序排成数组；行中有而元数据中没有的列，作为只有name的列加在columns后面
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		JSONObject meta = new JSONObject();
		JSONArray columns = new JSONArray();
		// Column order: meta columns in meta order, then row keys missing from the meta in
		// first-seen order, with add rejecting duplicates; e.g. meta [a, b] and row {c=2, b=1}
		// give columns a, b, c and record [null, 1, 2].
		Set names = new LinkedHashSet();
		if (blockMeta != null) {
			meta.put("desc", blockMeta.getDesc());
			meta.put("attr", blockMeta.getAttr());
			Iterator it = blockMeta.getMetas().values().iterator();
			while (it.hasNext()) {
				EiColumn column = (EiColumn) it.next();
				names.add(column.getName());
				columns.add(toJSON(column));
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			Iterator it = ((Map) rows.get(i)).keySet().iterator();
			while (it.hasNext()) {
				Object name = it.next();
				if (names.add(name)) {
					JSONObject column = new JSONObject();
					column.put("name", name);
					columns.add(column);
				}
			}
		}
		meta.put("columns", columns);
		json.put("meta", meta);
		json.put("attr", getAttr());
		JSONArray jsonRows = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			JSONArray record = new JSONArray();
			Iterator it = names.iterator();
			while (it.hasNext()) {
				record.add(row.get(it.next()));
			}
			jsonRows.add(record);
		}
		json.put("rows", jsonRows);
		return json;
	}

	/**
	 * Writes 25 fields; fieldLength and attr are not written, and validateErrorPrompt appears
	 * under the key errorPrompt.
	 */
	private static JSONObject toJSON(EiColumn column) {
		JSONObject json = new JSONObject();
		json.put("name", column.getName());
		json.put("descName", column.getDescName());
		json.put("type", column.getType());
		json.put("regex", column.getRegex());
		json.put("formatter", column.getFormatter());
		json.put("editor", column.getEditor());
		json.put("minLength", column.getMinLength());
		json.put("maxLength", column.getMaxLength());
		json.put("primaryKey", column.isPrimaryKey());
		json.put("nullable", column.isNullable());
		json.put("width", column.getWidth());
		json.put("height", column.getHeight());
		json.put("align", column.getAlign());
		json.put("displayType", column.getDisplayType());
		json.put("dateFormat", column.getDateFormat());
		json.put("validateType", column.getValidateType());
		json.put("defaultValue", column.getDefaultValue());
		json.put("errorPrompt", column.getValidateErrorPrompt());
		json.put("visible", column.isVisible());
		json.put("readonly", column.isReadonly());
		json.put("blockName", column.getBlockName());
		json.put("sourceName", column.getSourceName());
		json.put("labelProperty", column.getLabelProperty());
		json.put("valueProperty", column.getValueProperty());
		json.put("scaleLength", column.getScaleLength());
		return json;
	}

	/**
	 * 从toJSON的形式读回数据块
	 */
	public static EiBlock parseJSON(String blockId, JSONObject json) {
		// Wraps the block under "__blocks__" in a minimal EiInfo JSON so the full parser decodes
		// it, then takes the block back by the same id.
		JSONObject blocks = new JSONObject();
		blocks.put(blockId, json);
		JSONObject info = new JSONObject();
		info.put("__blocks__", blocks);
		return Json2EiInfo2.parse(info).getBlock(blockId);
	}

	/**
	 * 行数组中的位置 -> 列名，按meta中columns的顺序
	 */
	public static Map<Integer, String> parseMetaPos(JSONObject jsonMeta, EiBlockMeta meta) {
		// Maps array index to column name, e.g. columns [{name:a}, {name:b}] give {0=a, 1=b};
		// without a columns array the map is empty.
		Map<Integer, String> positions = new HashMap<Integer, String>();
		JSONArray columns = jsonMeta.getJSONArray("columns");
		if (columns != null) {
			for (int i = 0; i < columns.size(); i++) {
				positions.put(i, columns.getJSONObject(i).getString("name"));
			}
		}
		return positions;
	}

	public String toString() {
		return toJSON().toString();
	}
}
