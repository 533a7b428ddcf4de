/*
 * Converts EiInfo structures into plain nested Maps and provides string helpers used alongside
 * them. The toMap overloads form a chain: the EiInfo version converts each non-null block, the
 * block version converts its block meta, and the meta version converts each column. Every level
 * leaves out null fields and returns null when it set nothing. Separate helpers format values as
 * strings, extract and substitute placeholder names wrapped in EiConstant.reportPlaceholder, parse
 * key=value&key=value strings into an EiInfo, and add missing column metadata from each block's
 * first row.
 */
package com.renrirex.iplat4j.core.ei;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.LazyDynaMap;
import org.apache.commons.lang.StringUtils;

/**
 * EiInfo数据与Map等对象的转换工具
 * 
 */
public class EiInfoUtils {

	public static final String COL_TYPE_SELECT="select";
	public static final String COL_TYPE_DICT="dict";
	
	private static final Logger logger = LoggerFactory.getLogger(EiInfoUtils.class);	
	
    /**
     * EiColumn转换为Map
     * @param column 列描述
     * @return Map
     */
    public static Map toMap(EiColumn column){
    	Map result = new HashMap();
    	if (column.getName() != null) {
    		result.put("name", column.getName());
    	}
    	if (column.getDescName() != null) {
    		result.put("descName", column.getDescName());
    	}
    	if (column.getType() != null) {
    		result.put("type", column.getType());
    	}
    	if (column.getEditor() != null) {
    		result.put("editor", column.getEditor());
    	}
    	if (column.getFormatter() != null) {
    		result.put("formatter", column.getFormatter());
    	}
    	if (column.getRegex() != null) {
    		result.put("regex", column.getRegex());
    	}
    	if (column.getAttr() != null) {
    		result.put("attr", column.getAttr());
    	}
    	// Returning null instead of an empty map lets toMap(EiBlockMeta) leave out columns that
    	// have no set fields.
    	if (result.size()==0){
    		return null;
    	}
    	return result;
    }
    
    /**
     * EiBlockMeta转换为Map
     * @param blockMeta 块描述
     * @return Map
     */
    public static Map toMap(EiBlockMeta blockMeta){
    	Map result = new HashMap();
    	if (blockMeta.getBlockId() != null) {
    		result.put("blockId", blockMeta.getBlockId());
    	}
    	if (blockMeta.getDesc() != null) {
    		result.put("desc", blockMeta.getDesc());
    	}
    	if (blockMeta.getAttr() != null) {
    		result.put("attr", blockMeta.getAttr());
    	}
    	Map metas = new HashMap();
    	// The metas map is keyed by column name, so when two columns share a name the later one
    	// replaces the earlier.
    	Iterator it = blockMeta.getMetas().values().iterator();
    	while(it.hasNext()){
    		EiColumn column = (EiColumn)it.next();
    		Map map = toMap(column);
    		if (map != null) {
    			metas.put(column.getName(), map);
    		}
    	}
    	if (metas.size()>0) {
    		result.put("metas", metas);
    	}
    	
    	// A null here makes toMap(EiBlock) leave out its "blockMeta" entry.
    	if (result.size()==0){
    		return null;
    	}
    	return result;
    }

    /**
     * EiBlock转换为Map
     * @param block 块
     * @return Map
     */
    public static Map toMap(EiBlock block){
    	Map result = new HashMap();
    	if (block.getAttr() != null) {
    		result.put("attr", block.getAttr());
    	}
    	
    	// The block must have a block meta, because toMap(EiBlockMeta) calls its getters without a
    	// null check.
    	Map map = toMap(block.getBlockMeta());
    	if (map != null){
    		result.put("blockMeta", map);
    	}
    	// The rows list is stored as is, and only when it has at least one row.
    	if (block.getRows() != null && block.getRows().size()>0) {
    		result.put("rows", block.getRows());
    	}
    	if (result.size()==0){
    		return null;
    	}
    	return result;
    }
    
    /**
     * EiInfo转换为Map
     * @param info
     * @return Map
     */
    public static Map toMap(EiInfo info){
    	if (logger.isDebugEnabled()){
    		logger.debug("EiInfoToMap(EiInfo) - start");
    		logger.debug("EiInfoToMap(EiInfo) - info="+info);
    	}
    	Map result = new HashMap();
    	if (info.getName() != null) {
    		result.put("name", info.getName());
    	}
    	if (info.getDescName() != null) {
    		result.put("descName", info.getDescName());
    	}
    	if (info.getMsg() != null) {
    		result.put("msg", info.getMsg());
    	}
    	if (info.getAttr() != null) {
    		result.put("attr", info.getAttr());
    	}
    	Map blocks = new HashMap();
    	Iterator it = info.getBlocks().entrySet().iterator();
    	while(it.hasNext()){
    		Entry entry = (Entry)it.next();
    		// Null blocks are skipped, but a block whose conversion returns null is still stored
    		// under its key with a null value.
    		if (entry.getValue() != null) {
	    		blocks.put(entry.getKey(), toMap((EiBlock)entry.getValue()));
    		}
    	}
    	if (blocks.size() > 0){
    		result.put("blocks", blocks);
    	}
	
    	if (result.size()==0){
    		if (logger.isDebugEnabled()){
    			logger.debug("EiInfoToMap(EiInfo) - end");
    		}
    		return null;
    	}
    	if (logger.isDebugEnabled()){
    		logger.debug("EiInfoToMap(EiInfo) - end");
    		logger.debug("EiInfoToMap(EiInfo) - result="+result);
    	}    	
    	return result;
    }

	/**
	 * 将对象的属性复制到LazyDynaMap中，复制出错时只记录调试日志
	 * @param obj 源对象
	 * @return LazyDynaMap 对象为null时返回null
	 */
	public static LazyDynaMap Obj2Map(Object obj) {
		if (obj == null){
			return null;
		}
		LazyDynaMap map = new LazyDynaMap();
		// Any failure while copying is only logged at debug level, so the caller may get a partly
		// filled map.
		try {
			BeanUtils.copyProperties(map, obj);
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Obj2Map(Object) - e=" + e);
			}
		}
		return map;
	}

	/**
	 * 获取格式化后字段 日期类型格式化为yyyy-MM-dd;多行文本回车符替换为 ¶¶
	 * 
	 * @param value
	 *            字段
	 * @return String 格式化后字段
	 */
	public static final String getFormattedStringValue(Object value) {
		String fieldValue = "";
		if (value == null) {
			fieldValue = "";
		} else {
			fieldValue = value.toString();
			// Dates lose their time part, for example a timestamp on 5 March becomes its
			// yyyy-MM-dd day. Other values use toString.
			if (value instanceof Date) {
				SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
				fieldValue = simpleFormatter.format(value);
			} else {
				// "\r\n" must be replaced before "\n". In the other order, "a\r\nb" would become
				// "a\r¶¶b" instead of "a¶¶b".
				fieldValue = fieldValue.replaceAll("\r\n", "¶¶");
				fieldValue = fieldValue.replaceAll("\n", "¶¶");
			}
		}
		return fieldValue;
	}

	/**
	 * 获取字符串中由占位符标记包围的占位符名
	 * @param urlOrigin 原始字符串
	 * 
	 * @return ArrayList 占位符字段名列表,没有占位符时，返回null
	 */
	public static ArrayList getPlaceholder(String urlOrigin) {
		if (StringUtils.isBlank(urlOrigin)) {
			return null;
		}
		
		// split treats the marker as a regular expression, and names sit at the odd indices. With
		// marker M, "aMxMbMyM" splits into a, x, b, y and yields x and y. A string with no marker
		// gives one piece and returns null.
		String[] subUrl = urlOrigin.split(EiConstant.reportPlaceholder);
		if (subUrl.length<2) {
			return null;
		}
		ArrayList names = new ArrayList();
		for (int i = 1; i < subUrl.length; i += 2) {
			names.add(subUrl[i]);
		}
		if (names.isEmpty()) {
			return null;
		}

		return names;
	}
	
	/**
	 * 用EiInfo中的值替换字符串中的占位符
	 * @param strOrigin 原始字符串
	 * @param names 占位符字段名列表
	 * @param inInfo 展开用的EiInfo
	 * 
	 * @return String 展开后字符串
	 */
	public static String getRealString(String strOrigin, ArrayList names, EiInfo inInfo) {
		// A string that is only whitespace also returns "", not the original text.
		if (StringUtils.isBlank(strOrigin)) {
			return "";
		}
		if (names == null || names.isEmpty()){
			return strOrigin;
		}
		if (inInfo == null) {
			return strOrigin;
		}
		
		String name = null, value = null;
		for (int i=0; i<names.size(); i++) {
			name = com.renrirex.iplat4j.core.util.StringUtils.toString(names.get(i));
			if (name != null) {
				// A name with no value in inInfo is replaced by "", and StringUtils.replace
				// changes every occurrence of marker+name+marker.
				value = com.renrirex.iplat4j.core.util.StringUtils.toString(inInfo.get(name));
				if (value == null)
					value = "";
				strOrigin = StringUtils.replace(strOrigin, EiConstant.reportPlaceholder + name + EiConstant.reportPlaceholder, value);
			}
		}
		return strOrigin;
	}
	
	/** 
	 * 将key=value&key=value形式的参数串设置到EiInfo中
	 * @param inInfo 展开用的EiInfo
	 * @param param 参数串
	 * 
	 * @return EiInfo 展开后EiInfo
	 */
	public static EiInfo str2EiInfo(EiInfo inInfo, String param) {
		if (StringUtils.isBlank(param)) {
			return inInfo;
		}
		
		// Only pieces with exactly one "=" are set. For "a=1&b&c=2=3&d=", only a is set, because
		// "d=" splits to a single element. A blank param returns inInfo unchanged, even when it is
		// null.
		String[] subUrl = param.split("&");
		String[] values;
		for (int i=0; i<subUrl.length; i++) {
			values = subUrl[i].split("=");
			if (values.length == 2) {
				inInfo.set(values[0], values[1]);
			}
		}
		
		return inInfo;
	}

	/**
	 * 按各数据块首行的列名补充缺失的列描述
	 */
	public static EiInfo autoFillMetaHead(EiInfo inInfo) {
		// The same EiInfo is changed in place and returned, not copied.
		EiInfo outInfo = inInfo;
		Iterator<Entry> blockIt = inInfo.getBlocks().entrySet().iterator();
		while(blockIt.hasNext()){
			Entry entryBlock = blockIt.next();
			EiBlock block = (EiBlock)entryBlock.getValue();
			// Blocks with no rows are skipped, because column names are taken from the first row.
			if (block.getRowCount() <= 0) {
				continue;
			}
			EiBlockMeta blockMeta = block.getBlockMeta();
			Map containsMeta = null;
			// Only names returned by getMetaNotNullNames count as existing. A block without meta
			// gets a new one attached, so its added columns have somewhere to go.
			if (blockMeta != null) {
				containsMeta = blockMeta.getMetaNotNullNames();
			} else {
				blockMeta = new EiBlockMeta();
				block.setBlockMeta(blockMeta);
				containsMeta = new HashMap();
			}
			// Only the first row is read, so a column that appears only in later rows gets no
			// metadata.
			Map row = block.getRow(0);
			String colName = null;
			Map newMetas = new HashMap();
			EiColumn col;
			Iterator rowColIt = row.entrySet().iterator();
			while(rowColIt.hasNext()){
				colName = (String)((Entry)rowColIt.next()).getKey();
				if (!containsMeta.containsKey(colName)) {
					// The added column carries only its name, and its other fields are left to the
					// EiColumn constructor.
					col = new EiColumn(colName);
					newMetas.put(colName, col);
				}
			}
			if (newMetas.size() > 0) {
				blockMeta.addMetas(newMetas);
			}
		}
		return outInfo;
	}
	 
}
