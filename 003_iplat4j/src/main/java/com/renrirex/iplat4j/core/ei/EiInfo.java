/*
 * Carries a service call's status, messages, attributes and named data blocks. set and get split
 * keys on EiConstant.separator: a key whose middle part is digits addresses a cell, other keys
 * with an inner separator a block attribute, and the rest plain attributes. set creates missing
 * blocks, whereas get falls back to the plain attribute when the block doesn't exist. JSON
 * conversion goes through the parser registered as "json".
 */
package com.renrirex.iplat4j.core.ei;

import com.renrirex.iplat4j.core.BaseObject;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

/**
 * 服务间传递数据的载体：状态与消息、属性(attr，见BaseObject)和按块ID存放的数据块(EiBlock)。
 * set/get的键可以指向数据块："块ID-行号-列名"为单元格，"块ID-属性名"为块属性，其他键为EiInfo属性。
 */
public class EiInfo extends BaseObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String descName;
	/**
	 * Messages start as empty strings so the first addMsg or addDetailMsg adds no leading newline.
	 */
	private String msg = "";
	private String msgKey = "";
	private String detailMsg = "";
	private int status = EiConstant.STATUS_DEFAULT;
	private String traceId;
	/**
	 * Insertion-ordered, keyed by each block's id at the time it was added; getBlockIds follows
	 * this order.
	 */
	private Map blocks = new LinkedHashMap();
	/** 服务方法参数，只在进程内传递，不写入JSON */
	private HashMap methodParamObj;

	public EiInfo() {
	}

	public EiInfo(String name) {
		this.name = name;
	}

	// ---------------- 属性 ----------------

	/**
	 * 设置属性；键为"块ID-行号-列名"时设置单元格，为"块ID-属性名"时设置块属性，数据块不存在时新建
	 */
	public void set(String key, Object value) {
		// Any key with an inner separator reaches a block, e.g. with - as separator "user-name"
		// sets attribute name on a new block user rather than an EiInfo attribute.
		String[] ref = blockRef(key);
		if (ref == null) {
			super.set(key, value);
		} else if (ref[1] == null) {
			addBlock(ref[0]).set(ref[2], value);
		} else {
			// The row text is digits only, but Integer.parseInt still throws beyond int range,
			// e.g. for "r-99999999999-c".
			addBlock(ref[0]).setCell(Integer.parseInt(ref[1]), ref[2], value);
		}
	}

	/**
	 * 取属性；键指向已有的数据块时取单元格或块属性，否则按原键取EiInfo属性
	 */
	public Object get(String key) {
		String[] ref = blockRef(key);
		// Unlike set, a missing block is not created: get("user-name") without block user returns
		// the plain attribute stored under that full key.
		EiBlock block = ref == null ? null : getBlock(ref[0]);
		if (block == null) {
			return super.get(key);
		}
		return ref[1] == null ? block.get(ref[2]) : block.getCell(Integer.parseInt(ref[1]), ref[2]);
	}

	/**
	 * 把键拆成{块ID, 行号或null, 列名或块属性名}，不指向数据块时为null
	 */
	private static String[] blockRef(String key) {
		if (key == null) {
			return null;
		}
		int first = key.indexOf(EiConstant.separator);
		// No separator, or one at the start or the end, means a plain key, e.g. "-x" and "x-".
		if (first <= 0 || first == key.length() - 1) {
			return null;
		}
		String rest = key.substring(first + 1);
		int second = rest.indexOf(EiConstant.separator);
		// The middle part must be non-empty digits and the column non-empty: "r-0-name" gives {r,
		// 0, name}, "r-a-b" gives {r, null, a-b}, and "r-0-" gives {r, null, 0-}.
		if (second > 0 && second < rest.length() - 1 && rest.substring(0, second).matches("\\d+")) {
			return new String[] { key.substring(0, first), rest.substring(0, second), rest.substring(second + 1) };
		}
		return new String[] { key.substring(0, first), null, rest };
	}

	/**
	 * 属性的整数值，不存在或为空时为0
	 */
	public int getInt(String key) {
		return toInt(get(key));
	}

	public Map getMap(String key) {
		// Casts without checking, so a non-Map value throws ClassCastException.
		return (Map) get(key);
	}

	/**
	 * Shared with EiBlock.getInt: numbers are truncated by intValue, text is trimmed and read as
	 * BigDecimal, e.g. "1e3" gives 1000, blank text gives 0, and non-numeric text throws
	 * NumberFormatException.
	 */
	static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		String text = value.toString().trim();
		return text.length() == 0 ? 0 : new BigDecimal(text).intValue();
	}

	public String getGlobalUserId() {
		return getString(EiConstant.GLOBAL_USER_ID);
	}

	// ---------------- 数据块 ----------------

	public Map getBlocks() {
		return blocks;
	}

	/**
	 * 取数据块，不存在时为null
	 */
	public EiBlock getBlock(String blockId) {
		return (EiBlock) blocks.get(blockId);
	}

	/**
	 * 取数据块，不存在时新建并加入
	 */
	public EiBlock addBlock(String blockId) {
		// Never null: a missing block is created and registered under the given id.
		EiBlock block = getBlock(blockId);
		if (block == null) {
			block = new EiBlock(blockId);
			blocks.put(blockId, block);
		}
		return block;
	}

	/**
	 * 按块ID加入数据块，替换同ID的块；null被忽略
	 */
	public EiBlock addBlock(EiBlock block) {
		if (block != null) {
			// Stored under the block's id at this moment; a block with the same id is replaced and
			// the map keeps the old entry's position.
			blocks.put(block.getBlockId(), block);
		}
		return block;
	}

	public EiBlock setBlock(EiBlock block) {
		return addBlock(block);
	}

	/**
	 * 以逗号分隔的块ID
	 */
	public String getBlockIds() {
		StringBuilder ids = new StringBuilder();
		Iterator it = blocks.keySet().iterator();
		while (it.hasNext()) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(it.next());
		}
		return ids.toString();
	}

	public Object getCell(String blockId, int row, String column) {
		EiBlock block = getBlock(blockId);
		return block == null ? null : block.getCell(row, column);
	}

	/**
	 * 单元格的字符串值，块、行或值不存在时为空串
	 */
	public String getCellStr(String blockId, int row, String column) {
		EiBlock block = getBlock(blockId);
		return block == null ? "" : block.getCellStr(row, column);
	}

	public void setCell(String blockId, int row, String column, Object value) {
		addBlock(blockId).setCell(row, column, value);
	}

	public Map getRow(String blockId, int row) {
		EiBlock block = getBlock(blockId);
		return block == null ? null : block.getRow(row);
	}

	public void addRow(String blockId, Object row) {
		addBlock(blockId).addRow(row);
	}

	public void addRows(String blockId, List rows) {
		addBlock(blockId).addRows(rows);
	}

	public void setRows(String blockId, List rows) {
		addBlock(blockId).setRows(rows);
	}

	public List getCol(String blockId, String column) {
		EiBlock block = getBlock(blockId);
		// The empty list for a missing block is not stored anywhere.
		return block == null ? new ArrayList() : block.getCol(column);
	}

	public void setBlockInfoValue(String blockId, String key, Object value) {
		addBlock(blockId).set(key, value);
	}

	public String getBlockInfoValue(String blockId, String key) {
		EiBlock block = getBlock(blockId);
		return block == null ? null : block.getString(key);
	}

	// ---------------- 方法参数 ----------------

	public void setMethodParam(String key, Object value) {
		if (methodParamObj == null) {
			methodParamObj = new HashMap();
		}
		methodParamObj.put(key, value);
	}

	public Object getMethodParam(String key) {
		return methodParamObj == null ? null : methodParamObj.get(key);
	}

	public HashMap getMethodParamObj() {
		return methodParamObj;
	}

	public void removeMethodParamObj() {
		methodParamObj = null;
	}

	// ---------------- 状态与消息 ----------------

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 追加一行消息
	 */
	public void addMsg(String msg) {
		// e.g. "" then "a" then "b" gives a, a newline, then b; a null message is treated like an
		// empty one.
		this.msg = append(this.msg, msg);
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	/**
	 * 按消息键从平台消息资源取消息文本(以args格式化)，同时记下消息键
	 */
	public void setMsgByKey(String msgKey, Object[] args) {
		this.msgKey = msgKey;
		this.msg = I18nMessages.getText(msgKey, args);
	}

	public String getDetailMsg() {
		return detailMsg;
	}

	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	public void addDetailMsg(String detailMsg) {
		this.detailMsg = append(this.detailMsg, detailMsg);
	}

	private static String append(String text, String line) {
		return text == null || text.length() == 0 ? line : text + "\n" + line;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescName() {
		return descName;
	}

	public void setDescName(String descName) {
		this.descName = descName;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	// ---------------- 复制与JSON ----------------

	public Object deepClone() {
		// Copies through Java serialization; methodParamObj is not transient, so it is copied too
		// and its values must be serializable.
		return SerializationUtils.clone(this);
	}

	/**
	 * JSON形式(版本由属性"__version__"决定，缺省为2.0)
	 */
	public Object toJSON() {
		return EiInfoParserFactory.getParser("json").transform(this);
	}

	public String toJSONString() {
		return EiInfoParserFactory.getParser("json").toString(this);
	}

	public static EiInfo parseJSONString(String json) {
		return EiInfoParserFactory.getParser("json").parse(json);
	}

	public String toString() {
		return toJSONString();
	}
}
