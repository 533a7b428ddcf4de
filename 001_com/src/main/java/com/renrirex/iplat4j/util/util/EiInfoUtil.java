/*
 * Moves data between EiInfo objects, their named blocks, row or attribute maps, and plain beans,
 * leaving property copying to JavaBeanUtil. Readers take a block name plus a row number or
 * attribute name, and return null or 0 when the block or value is missing. Writers create the
 * block when it does not exist yet. toXML renders an EiInfo as indented XML-like text, translating
 * dict and select columns through the block metadata. The success-message helpers map an operation
 * type to an ep.200x message code.
 */
package com.renrirex.iplat4j.util.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CacheManager;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 包含封装EiInfo、JavaBean、Map之间相互转换的各种方法
 */
public class EiInfoUtil {
	public static final String COL_TYPE_DICT = "dict";
	public static final String COL_TYPE_SELECT = "select";

private static Logger logger = LoggerFactory.getLogger(EiInfoUtil.class);
	/**
	 * 根据阻塞的id（blockName）和属性名称（attrName）去得到具体的字符串的值
	 * 
	 * @param info
	 * @param blockName
	 * @param attrName
	 * @return
	 */
	public static String getString(EiInfo info, String blockName, String attrName) {
		String ret = null;
		// A null block name reads the top-level attribute of info; otherwise the named block is
		// read, and a missing block yields null.
		if (blockName == null){
			ret = info.getString(attrName);
		}else{
			EiBlock eiBlock = info.getBlock(blockName);
			if (eiBlock != null)
				ret = eiBlock.getString(attrName);
		}
		return ret;
	}
	/**
	 * 根据阻塞的id（blockName）和行ID（rowId）
	 * 取得具体属性（attrName）的数据，从iface传递后的数据是一个数组
	 * 界面传过来后的数据都是String类型的
	 * @param info
	 * @param blockName
	 * @param attrName
	 * @return
	 */
	public static String[] getStringArray(EiInfo info, String blockName,
			int rowId, String attrName) {
		String[] str = null;
		if (blockName != null){
			EiBlock eiBlock = info.getBlock(blockName);
			if (eiBlock != null){
				Map map = eiBlock.getRow(rowId);
				Object obj = map.get(attrName);
				// Form fields may arrive as a String array. Any other non-null value is wrapped in
				// a one-element array of its text, so callers get an array or null.
				if (obj instanceof String[]){
					str = (String[])obj;
				}else if (obj != null){
					str = new String[1];
					str[0] = obj.toString();
				}
			}
		}
		return str;
	}
	
	/**
	 * 根据阻塞的id（blockname），行号，列名，取得对应的cell 的值
	 * （这样可以取得到该列对应的其他属性值）
	 * 如果列名为code，行号为1，
	 * 阻塞的元素包括(code，1，200901),(name,1,“换房申请”)……
	 * 
	 * @param info
	 * @param blockName
	 * @param rowNo
	 * @param colName
	 * @return
	 */
	public static String getString(EiInfo info, String blockName, int rowNo,String colName) {
		String ret = null;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null){
			Object obj = eiBlock.getCell(rowNo, colName);
			if (obj != null)
				ret = obj.toString();
		}
		return ret;
	}

	/**
	 * 根据阻塞的id（blockName）和属性名称（attrName）去得到具体整型的值
	 * 
	 * @param info
	 * @param blockName
	 * @param attrName
	 * @return
	 */
	public static int getInt(EiInfo info, String blockName, String attrName) {
		// A missing block gives 0.
		int ret = 0;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null){
			ret = eiBlock.getInt(attrName);
		}
		return ret;
	}
	/**
	 * 根据阻塞的id（blockName）,行号（rowNo）和列名（colName）去得到具体整型的值
	 * 
	 * @param info
	 * @param blockName
	 * @param rowNo
	 * @param colName
	 * @return
	 */
	public static int getInt(EiInfo info, String blockName, int rowNo,String colName) {
		int ret = 0;
		EiBlock eiBlock = info.getBlock(blockName);
		if (eiBlock != null){
			Object obj = eiBlock.getCell(rowNo, colName);
			if (obj != null)
				ret = new Integer(obj.toString());
		}
		return ret;
	}
	

	/**
	 * 根据解析出来的值，得到一个Bean,Bean包含实际的一些get，Set方法
	 * 
	 * @param info
	 * @param blockName
	 * 		块名
	 * @param clazz
	 * 		Bean的Class
	 * @return
	 */
	public static Object getBean(EiInfo info, String blockName, Class clazz) {
		Map map = null;
		// A null or empty block name maps from the EiInfo's own attributes. Otherwise the block
		// attr is used, falling back to the first row when the block has no attr map.
		if(blockName==null || blockName.length()==0){
			map = info.getAttr();
		}
		else{
		EiBlock block = info.getBlock(blockName);
		if (block==null) {
			return null;
		}
		map = block.getAttr();
		if (map == null){
			int rowCount = block.getRowCount();
			if (rowCount > 0){
				map = block.getRow(0);
			}
		}
		}
		if (map == null)
			return null;
		// Any instantiation or copy failure is printed and turns into a null result.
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
	 * 根据blockName,rowNo 得到指定Map对象
	 * @param info
	 * @param blockName
	 * @param rowNo
	 * @return
	 */
	public static Map getMap(EiInfo info, String blockName, int rowNo){
		Map map = null;
		EiBlock block = info.getBlock(blockName);
		if (block!=null) {
			int rowCount = block.getRowCount();
			// The row index must be below the row count: with 3 rows, rowNo 3 returns null instead
			// of failing.
			if (rowCount > rowNo)
				map=  block.getRow(rowNo);
		}
		return map;
	}
	/**
	 * 根据blockName得到该块的attr属性Map
	 * @param info
	 * @param blockName
	 * 		块名
	 * @return
	 */
	public static Map getMap(EiInfo info, String blockName) {
		Map map = null;
		EiBlock block = info.getBlock(blockName);
		if (block!=null) {
			map=  block.getAttr();
		}
		return map;
	}
	/**
	 * 解析EiInfo的指定block的指定rowNo,得到相应行数据的对象
	 * 
	 * @param info
	 * @param blockName
	 * @param rowNo
	 * @param clazz
	 * @return
	 */
	public static Object getBean(EiInfo info, String blockName, int rowNo,
			Class clazz) {
		Map map = null;
		// An empty block name ignores rowNo and maps the top-level attr.
		if(blockName==null || blockName.length()==0){
			map = info.getAttr();
		}
		else{
			EiBlock block = info.getBlock(blockName);
			if (block != null) {
				int rowCount = block.getRowCount();
				if (rowCount > rowNo)
					map = block.getRow(rowNo);
			}
		}
		if (map == null)
			return null;
		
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
	 * 根据EiInfo中的block 得到对象的集合
	 * 
	 * @param info
	 * @param blockName
	 * @param clazz
	 * @return
	 */
	public static List getBeanList(EiInfo info, String blockName,Class clazz){
		Map map = null;
		List list = null;
			// Both a missing block and a block with no rows return null rather than an empty list.
			EiBlock block = info.getBlock(blockName);
			if (block == null){
				return null;
			}
			int rowCount = block.getRowCount();
			if (rowCount == 0){
				return null;
			}
			list = new ArrayList();
		try {
			// If any row fails to convert, the rows already built are dropped and null is
			// returned.
			for (int i = 0; i < rowCount; i++){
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
	 * 将Bean的内容加入到EiInfo中
	 * @param blockName 
	 * 	如果是主阻塞block为null，
	 * 否则为子阻塞的名称
	 * @param bean 需加入的Bean
	 */
	public static void set(EiInfo info, String blockName, Object bean) {
		try {
			Map map = JavaBeanUtil.getProperties(bean);
			// A null block name replaces the top-level attr with the bean's properties. Otherwise
			// the bean becomes the block's attr, and the block is created and attached if needed.
			if (blockName == null){
				info.setAttr(map);
			}else{
				EiBlock block  = info.getBlock(blockName);
				if (block == null){
					block = new EiBlock(blockName);
					block.setAttr(map);
					info.setBlock(block);
				}else{
					// An existing block has its attr overwritten and is passed to addBlock again.
					block.setAttr(map);
					info.addBlock(block);
				}
			}
		} catch (Exception e) {
			logger.info("error", e);
		}
	}
	/**
	 * 向blockName块中添加一条行记录
	 * @param info
	 * @param blockName
	 * @param bean
	 */
	public static void addRow(EiInfo info, String blockName, Object bean){
		try {
			Map map = JavaBeanUtil.getProperties(bean);
			// A null block name adds nothing.
			if (blockName == null){
				return ;
			}else{
				EiBlock block  = info.getBlock(blockName);
				if (block == null){
					block = new EiBlock(blockName);
					
					block.addRow(map);
					info.setBlock(block);
				}else{
					block.addRow(map);
					info.addBlock(block);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Iplat4j平台自定义方法，获得类似XML格式的输出字符串
	 * 用于日志输出和框架打印
	 * 尤其是在页面grid绑定的eiInfo，更适合调用此方法
	 * @param info EiInfo对象
	 * @return String
	 */
	public static String toXML(EiInfo info){
		StringBuffer bf = new StringBuffer();
		String name = info.getName();
		// The root element takes the EiInfo name, or eiinfo when it has none. The top-level attr
		// goes under attr and each block under blocks; a block writes its attr first, then one row
		// element per row numbered from 0.
		if(name==null)
			name = "eiinfo";
		bf.append("<");
		bf.append(name);
		bf.append(">\n");
		//申明主块属性
		Map mapAttr =  info.getAttr();
		if (mapAttr != null){
			bf.append("  <attr>\n");
			bf.append(getMapXML("    ",mapAttr,null));
			bf.append("  </attr>\n");
		}
		//取得各个子阻塞
		bf.append("  <blocks>\n");
		Map blocks = info.getBlocks();
		// Blocks appear in the iteration order of the map returned by getBlocks.
		Iterator itBlock = blocks.keySet().iterator();
		while (itBlock.hasNext()){
			Object blockName = itBlock.next();
			bf.append("    ");
			bf.append("<");
			bf.append("block name='" + blockName);
			bf.append("'>\n");
			EiBlock block = (EiBlock)blocks.get(blockName);
			// Block metadata lets getMapXML add type and code-name attributes to dict and select
			// columns; the top-level attr is written without metadata.
			EiBlockMeta meta = block.getBlockMeta();
			//申明子块的attr
			Map attrs  = block.getAttr() ;
			if (attrs != null){
				bf.append("      <attr>\n");
				bf.append(getMapXML("        ",block.getAttr(),meta));
				bf.append("      </attr>\n");
			}
			int rowCount = block.getRowCount();
			for (int i = 0; i < rowCount; i++){
				Map map = block.getRow(i);
				bf.append("      <row id='" + i + "'>\n");
				bf.append(getMapXML("         ",map,meta));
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
	 * 将Info中取出的Map转成String
	 * @param tabs 前导空格
	 * @param mapAttr 块
	 * @param meta 块的元数据，可为null
	 * @return String
	 */
	private static String getMapXML(String tabs,Map mapAttr,EiBlockMeta meta){
		StringBuffer bf = new StringBuffer();
		Iterator it = mapAttr.keySet().iterator();
		while (it.hasNext()){
			Object key = it.next();
			Object value = mapAttr.get(key);
			// Null values are written as empty text, so every key still gets an element.
			if (value == null)
				value = "";
			//查询元数据
			EiColumn colMeta = null;
			if (meta!= null)
				colMeta = meta.getMeta(key.toString());
			bf.append(tabs);
			bf.append("<");
			bf.append(key);
			//设置列属性
			setColTypeInfo(bf,value,colMeta);
			bf.append(">");
			bf.append(value);
			bf.append("</");
			bf.append(key);
			bf.append(">\n");
		}
		return bf.toString();
	}
	//设置列属性
	private static void setColTypeInfo(StringBuffer bf,Object value,EiColumn colMeta){
		//如果为空则不处理
		if (colMeta == null)
			return;
		String type = colMeta.getType();
		String regex = colMeta.getRegex();
		String fmt = colMeta.getFormatter();
		// A dict column needs both type and regex: the regex names the codeset, and codeName is
		// looked up for the value. A select column also needs a formatter. Any other column gets
		// no extra attributes.
		if (type != null && regex != null && type.equals(COL_TYPE_DICT)){
			String codeName = queryCode(value, regex);
			String codeType = "dict";
			bf.append(" type='");
			bf.append(codeType);
			bf.append("' regex='");
			bf.append(regex);
			bf.append("' codeName='");
			bf.append(codeName);
			bf.append("'");
		}else if (type != null && regex != null && fmt != null && type.equals(COL_TYPE_SELECT)){
			String codeName = getSelectCodeName(value, regex, fmt);
			bf.append(" type='");
			bf.append(COL_TYPE_SELECT);
			bf.append("' codeName='");
			bf.append(codeName);
			bf.append("'");
		}
	}
	
	/**
	 * 
	 * 根据值codeValue取得下拉框的数据值，regex属性为数据库的列值，
	 * fmt为显示的文本值，两者之间用逗号分隔
	 * 
	 * @param codeValue
	 * @param regex
	 * @param fmt
	 * @return
	 */
	private static String getSelectCodeName(Object codeValue, String regex,
			String fmt) {
		String returnValue = codeValue.toString();
		// regex and fmt are parallel comma lists. With regex "1,2", fmt "Open,Closed" and value
		// "2", the second entry matches and Closed is returned. Matching uses equals against the
		// split strings, so only a String value can match; anything unmatched returns its own
		// text.
		String[] reg = regex.split(",");
		String[] fmts = fmt.split(",");
		for (int i = 0; i < reg.length; i++) {
			if (codeValue.equals(reg[i])){
				returnValue = fmts[i];
				break;
			}
		}
		return returnValue;
	}
	
	private static String queryCode(Object value,String regex){
		String codeName = "";
		// Null or empty values skip the lookup and give an empty name. Otherwise the codesetBiz
		// bean from the Spring context resolves the value within the regex codeset.
		if (value !=null && value.toString().length() > 0 ){
			CodesetBiz cb = (CodesetBiz)SpringApplicationContext.getBean("codesetBiz");
			codeName = cb.getCodeName(regex,value.toString());
		}
		return codeName;
	}
	/**
	 * 获得列数据数据值
	 * @param value
	 * @param colMeta
	 * @return
	 */
	public static String getColValueString(Object value,EiColumn colMeta){
		if (value == null)
			return "";
		// Dates are formatted by DateUtil with the YYYYMMDD pattern before metadata is considered;
		// a formatting error is logged and yields an empty string.
		if (value instanceof Date){
			try {
				return DateUtil.dateToString((Date)value, "YYYYMMDD");
			} catch (Exception e) {
				logger.info(e);
				return "";
			}
		}
		//查询元数据
		if (colMeta != null){
			String type = colMeta.getType();
			String regex = colMeta.getRegex();
			String fmt = colMeta.getFormatter();
			//如果是字典项
			if (type != null && regex != null && type.equals(COL_TYPE_DICT)){
				return queryCode(value, regex);
			}else if (type != null && regex != null && fmt != null && type.equals(COL_TYPE_SELECT)){
				return getSelectCodeName(value, regex, fmt);
			}
		}
		return value.toString();
	}
	
	/**
	 * get domain object metadata.
	 * @param domainClazz
	 * @return
	 */
	public static EiBlockMeta getDomainMeta(Class domainClazz){
		if(domainClazz == null) return null;
		
		//如果存在缓存，则从缓存中获取
		Map cache = CacheManager.getCache("iplat.domainMeta");
		// Metadata is cached per class in the iplat.domainMeta cache, so each domain class is
		// instantiated once. Classes that are not DaoEPBase are never cached and are instantiated
		// again on every call.
		Object obj = cache.get(domainClazz);
		if(obj == null){
			try{
				obj = domainClazz.newInstance();
			}catch(Exception e){
				logger.error(e);
				return null;
			}
			if(obj instanceof DaoEPBase){
				cache.put(domainClazz,((DaoEPBase)obj).eiMetadata);
				return ((DaoEPBase)obj).eiMetadata;
			}else{
				logger.error("input class is not a Domain class");
				return null;
			}
		}else{
			return (EiBlockMeta)obj;
		}
	}
	
	
	/**
	 * 将block中codeColumnName列的代码值替换为代码集codeset中对应的名称
	 */
	public static EiInfo getCodeValue(EiInfo inInfo,String blockName,String codeColumnName,String codeset) {
		EiBlock block = inInfo.getBlock(blockName);
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		logger.info("block == null " + (block == null));
		
		// Rows are changed in place. Each code in codeColumnName is replaced by its codeset name
		// only when the lookup returns a non-empty name; otherwise the code stays.
		if (block != null) {
			int j = block.getRowCount();
			for (int i = 0; i < j; i++) {
				Map mp = block.getRow(i);
				String code = (String) mp.get(codeColumnName);
				logger.info("code -- " + code);
				String codesetName = codeBiz.getCodeName(codeset, code);
				if (StringUtils.isNotEmpty(codesetName)) {
					mp.put(codeColumnName, codesetName);
				}
			}
		}
		logger.info(EiInfoUtil.toXML(inInfo));
		return inInfo;
	}
	
	/**
	 * 自动设置成功消息
	 * @param eiInfo
	 * @param msgType 消息类型　
	 * msgType 为5：插入消息，ep.2005
	 * msgType 为6：更新消息，ep.2006
	 * msgType 为7：删除消息，ep.2007
	 * msgType 为8：查询消息，ep.2008
	 * @param isAppend 是否在原消息后追加，如果为true在原消息后追加否则重新设置，
	 */
	public static void setSuccessMsg(EiInfo eiInfo,String msgType,boolean isAppend){
		String msgCode = getMsgCode(msgType);
		// Appending joins the old message and the new text with one space.
		if(isAppend)
			eiInfo.setMsg(eiInfo.getMsg() + " "  + I18nMessages.getText(msgCode));
		else
			eiInfo.setMsg(I18nMessages.getText(msgCode));
	}
	/**
	 * 自动设置"插入操作"成功消息	 * @param eiInfo
	 *  默认在原消息后加上“插入消息”
	 */
	public static void setInsertSuccessMsg(EiInfo eiInfo){
		setSuccessMsg(eiInfo,"5",true);
	}
	/**
	 * 自动设置"插入操作"成功消息	 * @param eiInfo
	 * @param isAppend 是否在原消息后追加，如果为true在原消息后追加否则重新设置，
	 */
	public static void setInsertSuccessMsg(EiInfo eiInfo,boolean isAppend){
		setSuccessMsg(eiInfo,"5",isAppend);
	}
	/**
	 * 自动设置"修改操作"成功消息	 * @param eiInfo
	 *  默认在原消息后加上“修改消息”
	 */
	public static void setUpdateSuccessMsg(EiInfo eiInfo){
		setSuccessMsg(eiInfo,"6",true);
	}
	/**
	 * 自动设置"修改操作"成功消息	 * @param eiInfo
	 * @param isAppend 是否在原消息后追加，如果为true在原消息后追加否则重新设置，
	 */
	public static void setUpdateSuccessMsg(EiInfo eiInfo,boolean isAppend){
		setSuccessMsg(eiInfo,"6",isAppend);
	}
	/**
	 * 自动设置"删除操作"成功消息	 * @param eiInfo
	 * @param isAppend 是否在原消息后追加，如果为true在原消息后追加否则重新设置，
	 */
	public static void setDeleteSuccessMsg(EiInfo eiInfo,boolean isAppend){
		setSuccessMsg(eiInfo,"7",isAppend);
	}
	/**
	 * 自动设置"删除操作"成功消息	 * @param eiInfo
	 * 默认在原消息后加上“删除消息”
	 */
	public static void setDeleteSuccessMsg(EiInfo eiInfo){
		setSuccessMsg(eiInfo,"7",true);
	}
	/**
	 * 自动设置"查询操作"成功消息	 * @param eiInfo
	 * 默认在原消息后加上“ep.2008 查询消息”
	 */
	public static void setQuerySuccessMsg(EiInfo eiInfo){
		setSuccessMsg(eiInfo,"8",true);
	}
	/**
	 * 自动设置"查询操作"成功消息
	 * @param eiInfo
	 * @param isAppend 是否在原消息后追加，如果为true在原消息后追加否则重新设置，
	 */
	public static void setQuerySuccessMsg(EiInfo eiInfo,boolean isAppend){
		setSuccessMsg(eiInfo,"8",isAppend);
	}
	/**
	 * Maps 5, 6, 7 and 8 to ep.2005, ep.2006, ep.2007 and ep.2008; any other type gives an empty
	 * code.
	 */
	public static String getMsgCode(String msgType) {
		String msgCode = "";
		if (msgType.equals("5"))
			msgCode = "ep.2005";
		else if (msgType.equals("7"))
			msgCode = "ep.2007";
		else if (msgType.equals("6"))
			msgCode = "ep.2006";
		else if (msgType.equals("8")) {
			msgCode = "ep.2008";
		}
		return msgCode;
	}
}
