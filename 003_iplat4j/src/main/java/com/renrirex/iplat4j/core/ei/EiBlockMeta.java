/*
 * Keeps column descriptions in a LinkedHashMap keyed by column name, so insertion order sets the
 * column order wherever they are iterated, such as EiBlock's JSON. Re-adding a name replaces the
 * description in place, keeping its first position.
 */
package com.renrirex.iplat4j.core.ei;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EiBlock的元数据：块ID、描述和按加入顺序排列的列描述(EiColumn)
 */
public class EiBlockMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String blockId;
	private String desc;
	private Map attr;
	/** 列名 -> EiColumn，保持加入顺序，JSON中的行按此顺序排列 */
	private Map metas = new LinkedHashMap();

	public EiBlockMeta() {
	}

	public EiBlockMeta(String blockId) {
		this.blockId = blockId;
	}

	/**
	 * 加入列描述，同名列被替换
	 */
	public void addMeta(EiColumn column) {
		// Keyed by the name at the time of adding; renaming the column later through setEname
		// leaves the old key, and a null column throws NullPointerException.
		metas.put(column.getName(), column);
	}

	/**
	 * 加入另一元数据的全部列描述
	 */
	public void addMetas(EiBlockMeta blockMeta) {
		if (blockMeta != null) {
			addMetas(blockMeta.getMetas());
		}
	}

	/**
	 * 加入Map(列名 -> EiColumn)中的全部列描述
	 */
	public void addMetas(Map columns) {
		// A null map is ignored and null entries in it are skipped.
		if (columns == null) {
			return;
		}
		Iterator it = columns.values().iterator();
		while (it.hasNext()) {
			EiColumn column = (EiColumn) it.next();
			if (column != null) {
				addMeta(column);
			}
		}
	}

	public EiColumn getMeta(String name) {
		return (EiColumn) metas.get(name);
	}

	public EiColumn removeMeta(String name) {
		return (EiColumn) metas.remove(name);
	}

	/**
	 * The live map, not a copy.
	 */
	public Map getMetas() {
		return metas;
	}

	public int getMetaCount() {
		return metas.size();
	}

	/**
	 * 以逗号分隔的列名，如"name,count"；无列时为空串
	 */
	public String getMetaNames() {
		StringBuilder names = new StringBuilder();
		Iterator it = metas.keySet().iterator();
		while (it.hasNext()) {
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(it.next());
		}
		return names.toString();
	}

	/**
	 * 有列描述的列：列名 -> EiColumn
	 */
	public Map getMetaNotNullNames() {
		// Returns a new unordered HashMap; null values can only come in through the live map of
		// getMetas, since addMeta reads the column's name.
		Map result = new HashMap();
		Iterator it = metas.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() != null) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		// A new id here renames the owning EiBlock on its next getBlockId.
		this.blockId = blockId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Map getAttr() {
		return attr;
	}

	public void setAttr(Map attr) {
		this.attr = attr;
	}
}
