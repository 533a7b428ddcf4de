package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * EiInfo相关转换方法
 * 
 */
public class EiInfoUtil {
	/**
	 * Marks a column type; setColTypeInfo and getColValueString only act on COL_TYPE_SELECT.
	 */
	public static final String COL_TYPE_DICT = "dict";
	public static final String COL_TYPE_SELECT = "select";
	private static Logger logger = LoggerFactory.getLogger(EiInfoUtil.class);

	/**
	 * 返回EiInfo的属性值。如果是blockName为null，则获取主节点属性，否则获取blockName节点属性值。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param attrName
	 *            属性名
	 * @return String
	 */
	public static String getString(EiInfo info, String blockName,
			String attrName) {
		String ret = null;

		// A null blockName reads from the EiInfo's own attributes, and a missing block gives null.
		if (blockName == null) {
			ret = info.getString(attrName);
		} else {
			EiBlock eiBlock = info.getBlock(blockName);
			if (eiBlock != null) {
				ret = eiBlock.getString(attrName);
			}
		}

		return ret;
	}

	/**
	 * 返回指定节点的行的字符串数组
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param rowId
	 *            行Id
	 * @param attrName
	 *            列名
	 * @return String[]
	 */
	public static String[] getStringArray(EiInfo info, String blockName,
			int rowId, String attrName) {
		if (blockName != null) {
			EiBlock eiBlock = info.getBlock(blockName);
			if (eiBlock != null) {
				Map map = eiBlock.getRow(rowId);
				Object obj = map.get(attrName);
				// A value that is not a String[] is wrapped into a one-element array from its
				// toString(). A null cell or a missing block gives null.
				if (obj instanceof String[]) {
					return (String[]) obj;
				} else if (obj != null) {
					String[] str = new String[1];
					str[0] = obj.toString();
					return str;
				}
			}
		}
		return null;
	}

	/**
	 * 返回指定节点的行的字符串
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param rowNo
	 *            行Id
	 * @param colName
	 *            列名
	 * @return String
	 */
	public static String getString(EiInfo info, String blockName, int rowNo,
			String colName) {
		String ret = null;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null) {
			// The cell is returned through toString(), so any non-null cell value becomes text.
			Object obj = eiBlock.getCell(rowNo, colName);
			if (obj != null) {
				ret = obj.toString();
			}
		}
		return ret;
	}

	/**
	 * 获取blockName节点的int属性值。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param attrName
	 *            属性名
	 * @return int
	 */
	public static int getInt(EiInfo info, String blockName, String attrName) {
		// A missing block yields 0, the same result as a stored 0.
		int ret = 0;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null) {
			ret = eiBlock.getInt(attrName);
		}
		return ret;
	}

	/**
	 * 返回指定节点的行的int
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param rowNo
	 *            行Id
	 * @param colName
	 *            列名
	 * @return int
	 */
	public static int getInt(EiInfo info, String blockName, int rowNo,
			String colName) {
		int ret = 0;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null) {
			Object obj = eiBlock.getCell(rowNo, colName);
			if (obj != null) {
				// The cell is parsed from its text form. Text that is not a plain integer, such as
				// "12.0" or "", throws NumberFormatException.
				ret = new Integer(obj.toString()).intValue();
			}
		}
		return ret;
	}

	/**
	 * 返回EiInfo内blockName定义的JavaBean实例。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param clazz
	 *            节点的JavaBean的Class
	 * @return Object
	 */
	public static Object getBean(EiInfo info, String blockName, Class clazz) {
		Map map = null;

		// A null or empty blockName binds the EiInfo's own attributes. Otherwise the block's
		// attributes are used, falling back to row 0 when the block has none.
		if (blockName == null || blockName.length() == 0) {
			map = info.getAttr();
		} else {
			EiBlock block = info.getBlock(blockName);
			if (block != null) {
				map = block.getAttr();
				if (map == null) {
					int rowCount = block.getRowCount();
					if (rowCount > 0) {
						map = block.getRow(0);
					}
				}
			}
		}
		if (map == null) {
			return null;
		}
		// clazz needs an accessible no-argument constructor. Any failure here prints the trace and
		// returns null, the same result as no data.
		try {
			Object obj = clazz.newInstance();
			JavaBeanUtil.copyMap2Pojo(obj, map, true);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回EiInfo内blockName的指定行定义的Map。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param rowNo
	 *            行号
	 * @return Map
	 */
	public static Map getMap(EiInfo info, String blockName, int rowNo) {
		Map map = null;

		EiBlock block = info.getBlock(blockName);
		if (block != null) {
			int rowCount = block.getRowCount();
			// Asking for a row at or past the row count returns null instead of failing.
			if (rowCount > rowNo) {
				map = block.getRow(rowNo);
			}
		}

		return map;
	}

	/**
	 * 返回EiInfo内blockName的属性Map。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @return Map
	 */
	public static Map getMap(EiInfo info, String blockName) {
		Map map = null;

		EiBlock block = info.getBlock(blockName);
		if (block != null) {
			map = block.getAttr();
		}

		return map;
	}

	/**
	 * 返回EiInfo内blockName的指定行定义的JavaBean实例。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param rowNo
	 *            行
	 * @param clazz
	 *            节点的JavaBean的Class
	 * @return Object
	 */
	public static Object getBean(EiInfo info, String blockName, int rowNo,
			Class clazz) {
		Map map = null;

		// Unlike the row-less overload, a named block never falls back to its attributes. Only the
		// requested row is used.
		if (blockName == null || blockName.length() == 0) {
			map = info.getAttr();
		} else {
			EiBlock block = info.getBlock(blockName);
			if (block != null) {
				int rowCount = block.getRowCount();
				if (rowCount > rowNo) {
					map = block.getRow(rowNo);
				}
			}
		}

		if (map == null) {
			return null;
		}

		try {
			Object obj = clazz.newInstance();
			JavaBeanUtil.copyMap2Pojo(obj, map, true);
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回EiInfo内blockName定义的JavaBean List。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名
	 * @param clazz
	 *            节点的JavaBean的Class
	 * @return List
	 */
	public static List getBeanList(EiInfo info, String blockName, Class clazz) {
		Map map = null;
		List list = null;

		EiBlock block = info.getBlock(blockName);
		if (block == null) {
			return null;
		}

		int rowCount = block.getRowCount();
		// An empty block gives null, not an empty list.
		if (rowCount == 0) {
			return null;
		}

		list = new ArrayList();

		// A single failing row discards the whole list and returns null.
		try {
			for (int i = 0; i < rowCount; i++) {
				map = block.getRow(i);
				Object obj = clazz.newInstance();
				JavaBeanUtil.copyMap2Pojo(obj, map, true);
				list.add(obj);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将对象的属性设置到EiInfo节点。作为节点的属性，只能是一层属性，不允许出现下级属性。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名 类型
	 * @param bean
	 *            JavaBean实例
	 */
	public static void set(EiInfo info, String blockName, Object bean) {

		try {
			Map map = JavaBeanUtil.getProperties(bean);
			// A null blockName replaces the EiInfo attributes with the bean's properties. An
			// existing block gets its attributes replaced and is then registered again through
			// addBlock.
			if (blockName == null) {
				info.setAttr(map);
			} else {
				EiBlock block = info.getBlock(blockName);
				if (block == null) {
					block = new EiBlock(blockName);
					block.setAttr(map);
					info.setBlock(block);
				} else {
					block.setAttr(map);
					info.addBlock(block);
				}
			}
		} catch (Exception e) {
			logger.error("error", e);
		}
	}

	/**
	 * 将对象的属性作为一行添加到EiInfo的blockName节点。
	 * 
	 * @param info
	 *            EiInfo节点
	 * @param blockName
	 *            块名 类型
	 * @param bean
	 *            JavaBean实例
	 */
	public static void addRow(EiInfo info, String blockName, Object bean) {

		try {
			Map map = JavaBeanUtil.getProperties(bean);
			// The bean's properties are read first, but nothing is added when blockName is null.
			if (blockName == null) {
				return;
			} else {
				EiBlock block = info.getBlock(blockName);
				if (block == null) {
					block = new EiBlock(blockName);
					block.addRow(map);
					info.setBlock(block);
				} else {
					block.addRow(map);
					info.addBlock(block);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将EiInfo数据转换为xml格式的数据
	 * 
	 * @param info
	 *            the info
	 * 
	 * @return String xml
	 */
	public static String toXML(EiInfo info) {
		StringBuffer bf = new StringBuffer();
		String name = info.getName();
		// The root element defaults to "eiinfo" when the EiInfo has no name.
		if (name == null) {
			name = "eiinfo";
		}

		bf.append("<");
		bf.append(name);
		bf.append(">\n");
		// add attr
		Map mapAttr = info.getAttr();
		if (mapAttr != null) {
			bf.append("  <attr>\n");
			bf.append(getMapXML("    ", mapAttr, null));
			bf.append("  </attr>\n");
		}
		// The blocks element is always written, even with no blocks. The attr element is written
		// only when attributes exist.
		bf.append("  <blocks>\n");
		Map blocks = info.getBlocks();
		Iterator itBlock = blocks.keySet().iterator();
		while (itBlock.hasNext()) {
			Object blockName = itBlock.next();
			bf.append("    ");
			bf.append("<");
			bf.append("block name=" + "'" + blockName);
			bf.append("'>\n");
			EiBlock block = (EiBlock) blocks.get(blockName);
			EiBlockMeta meta = block.getBlockMeta();
			Map attrs = block.getAttr();
			if (attrs != null) {
				bf.append("      <attr>\n");
				bf.append(getMapXML("        ", block.getAttr(), meta));
				bf.append("      </attr>\n");
			}
			int rowCount = block.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				Map map = block.getRow(i);
				// Row ids are the 0-based row indexes within the block.
				bf.append("      <row id='" + i + "'>\n");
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
	 * 将map转换为xml
	 * 
	 * @param tabs
	 *            the tabs
	 * @param mapAttr
	 *            the map attr
	 * 
	 * @return the map xml
	 */
	private static String getMapXML(String tabs, Map mapAttr, EiBlockMeta meta) {
		StringBuffer bf = new StringBuffer();
		Iterator it = mapAttr.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = mapAttr.get(key);
			// A null value is written as an empty element.
			if (value == null) {
				value = "";
			}
			EiColumn colMeta = null;
			// Only block content passes a meta. Top-level attributes get no type information.
			if (meta != null) {
				colMeta = meta.getMeta(key.toString());
			}

			bf.append(tabs);
			bf.append("<");
			bf.append(escapeXml(key));
			setColTypeInfo(bf, value, colMeta);
			bf.append(">");
			bf.append(escapeXml(value));
			bf.append("</");
			bf.append(escapeXml(key));
			bf.append(">\n");
		}
		return bf.toString();
	}

	private static String escapeXml(Object obj) {
		return String.valueOf(obj).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/**
	 * 为select类型的列追加type和codeName属性
	 *
	 */
	private static void setColTypeInfo(StringBuffer bf, Object value,
			EiColumn colMeta) {
		if (colMeta == null) {
			return;
		}
		String type = colMeta.getType();
		String regex = colMeta.getRegex();
		String fmt = colMeta.getFormatter();
		// Attributes are added only for select columns whose type, regex and formatter are all
		// set.
		if (type != null && regex != null && fmt != null) {
			if (type.equals(COL_TYPE_SELECT)) {
				String codeName = getSelectCodeName(value, regex, fmt);
				bf.append(" type='");
				bf.append(COL_TYPE_SELECT);
				bf.append("'");
				bf.append(" codeName='");
				bf.append(escapeXml(codeName));
				bf.append("'");
			}
		}
	}

	/**
	 * 获取枚举值的显示名称
	 */
	private static String getSelectCodeName(Object codeValue, String regex,
			String fmt) {
		// regex and formatter are parallel comma-separated lists matched by position. With regex
		// "0,1", formatter "No,Yes" and value "1" the result is "Yes". Matching uses equals
		// against the String entries, and a value with no match is returned as its own text.
		String returnValue = codeValue.toString();
		String[] reg = regex.split(",");
		String[] fmts = fmt.split(",");
		for (int i = 0; i < reg.length; i++) {
			if (codeValue.equals(reg[i])) {
				returnValue = fmts[i];
				break;
			}
		}
		return returnValue;
	}

	/**
	 * 将字段值转换为字符串
	 * 
	 * @param value
	 *            the value
	 * @param colMeta
	 *            the col meta
	 * 
	 * @return the col value string
	 */
	public static String getColValueString(Object value, EiColumn colMeta) {
		if (value == null) {
			return "";
		}
		// Dates are formatted with the pattern "yyyyMMdd". A formatting failure is logged and
		// gives "".
		if (value instanceof Date) {
			try {
				return DateUtils.toDateStr((Date) value, "yyyyMMdd");
			} catch (Exception e) {
				logger.info(e.getMessage(), e);
				return "";
			}
		}
		if (colMeta != null) {
			String type = colMeta.getType();
			String regex = colMeta.getRegex();
			String fmt = colMeta.getFormatter();
			if (type != null && regex != null && fmt != null) {
				if (type.equals(COL_TYPE_SELECT)) {
					return getSelectCodeName(value, regex, fmt);
				}
			}
		}
		return value.toString();
	}

	/**
	 * 根据Domain类获取元数据信息
	 * 
	 * @param domainClazz
	 *            the domain class
	 * 
	 * @return the domain meta
	 */
	public static EiBlockMeta getDomainMeta(Class domainClazz) {
		if (domainClazz == null) {
			return null;
		}
		// Metadata is cached per Class, so each domain class is instantiated at most once to read
		// its eiMetadata.
		Map cache = CacheManager.getCache("iplat.domainMeta");
		Object obj = cache.get(domainClazz);
		if (obj == null) {
			try {
				obj = domainClazz.newInstance();
			} catch (InstantiationException e) {
				logger.error(e);
				return null;
			} catch (IllegalAccessException e) {
				logger.error(e);
				return null;
			}
			// Only DaoEPBase instances are cached. Any other class is instantiated again on every
			// call and yields null.
			if (obj instanceof DaoEPBase) {
				cache.put(domainClazz, ((DaoEPBase) obj).eiMetadata);
				return ((DaoEPBase) obj).eiMetadata;
			} else {
				logger.error("input class is not a Domain class");
				return null;
			}
		}
		return (EiBlockMeta) obj;
	}

	/**
	 * 统一设置成功消息
	 * 
	 * @param eiInfo
	 *            the ei info
	 * @param msgType
	 *            the msg type
	 * @param isAppend
	 *            是否追加到原有消息之后
	 */

	public static void setSuccessMsg(EiInfo eiInfo, String msgType,
			boolean isAppend) {
		String msgCode = getMsgCode(msgType);
		if (isAppend) {
			// The new text is joined to the existing message with a single space.
			eiInfo.setMsg(eiInfo.getMsg() + " " + I18nMessages.getText(msgCode));
		} else {
			eiInfo.setMsg(I18nMessages.getText(msgCode));
		}
	}

	/**
	 * Insert 成功之后显示 "新建数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */
	public static void setInsertSuccessMsg(EiInfo eiInfo) {
		setSuccessMsg(eiInfo, "5", true);
	}

	/**
	 * Insert 成功之后显示 "新建数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */
	public static void setInsertSuccessMsg(EiInfo eiInfo, boolean isAppend) {
		setSuccessMsg(eiInfo, "5", isAppend);
	}

	/**
	 * Update 成功之后显示 "修改数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */

	public static void setUpdateSuccessMsg(EiInfo eiInfo) {
		setSuccessMsg(eiInfo, "6", true);
	}

	/**
	 * Update 成功之后显示 "修改数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */

	public static void setUpdateSuccessMsg(EiInfo eiInfo, boolean isAppend) {
		setSuccessMsg(eiInfo, "6", isAppend);
	}

	/**
	 * Delete 成功之后显示 "删除数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */

	public static void setDeleteSuccessMsg(EiInfo eiInfo, boolean isAppend) {
		setSuccessMsg(eiInfo, "7", isAppend);
	}

	/**
	 * Delete 成功之后显示 "删除数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */
	public static void setDeleteSuccessMsg(EiInfo eiInfo) {
		setSuccessMsg(eiInfo, "7", true);
	}

	/**
	 * 查询 成功之后显示 "查询数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */
	public static void setQuerySuccessMsg(EiInfo eiInfo) {
		setSuccessMsg(eiInfo, "8", true);
	}

	/**
	 * 查询 成功之后显示 "查询数据成功"
	 * 
	 * @param eiInfo
	 *            the ei info
	 */

	public static void setQuerySuccessMsg(EiInfo eiInfo, boolean isAppend) {
		setSuccessMsg(eiInfo, "8", isAppend);
	}

	/**
	 * Gets the msg code.
	 * 
	 * @param msgType
	 *            the msg type
	 * 
	 * @return the msg code
	 */
	public static String getMsgCode(String msgType) {
		// "5" insert, "6" update, "7" delete and "8" query map to ep.2005 to ep.2008. Any other
		// type gives an empty code.
		String msgCode = "";
		if (msgType.equals("5")) {
			msgCode = "ep.2005";
		} else if (msgType.equals("7")) {
			msgCode = "ep.2007";
		} else if (msgType.equals("6")) {
			msgCode = "ep.2006";
		} else if (msgType.equals("8")) {
			msgCode = "ep.2008";
		}
		return msgCode;

	}

}
