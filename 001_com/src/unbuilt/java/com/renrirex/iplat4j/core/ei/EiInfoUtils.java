/*
 * Converts EiInfo structures and beans into plain maps and handles string substitution around
 * EiInfo values. The toMap overloads nest: toMap(EiInfo) maps each non-null block through
 * toMap(EiBlock), which maps its meta through toMap(EiBlockMeta), which maps each column through
 * toMap(EiColumn). Each level omits null properties and returns null when nothing was set.
 * getPlaceholder and getRealString work as a pair: the first extracts names written as "#name#",
 * and the second replaces those markers with values from an EiInfo. str2EiInfo loads
 * "key=value&..." text into an EiInfo.
 */
package com.renrirex.iplat4j.core.ei;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.LazyDynaMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 转换相关工具类
 */
public class EiInfoUtils {
  public static final String COL_TYPE_DICT = "dict";

  public static final String COL_TYPE_SELECT = "select";

  private final static Logger logger = Logger.getLogger(EiInfoUtils.class);

  //将EiCloumn 对象转换为MAP
  public static Map toMap(EiColumn cloumn) {
    Map result = new HashMap();
    if (cloumn.getName() != null) result.put("name", cloumn.getName());
    if (cloumn.getDescName() != null) result.put("descName", cloumn.getDescName());
    if (cloumn.getType() != null) result.put("type", cloumn.getType());
    if (cloumn.getEditor() != null) result.put("editor", cloumn.getEditor());
    if (cloumn.getFormatter() != null) result.put("formatter", cloumn.getFormatter());
    if (cloumn.getRegex() != null) result.put("regex", cloumn.getRegex());
    if (cloumn.getAttr() != null) result.put("attr", cloumn.getAttr());
    // A column with no set property yields null, and toMap(EiBlockMeta) uses that null to leave
    // the column out.
    if (result.size() == 0) return null;
    return result;
  }

  public static Map toMap(EiBlockMeta blockMeta) {
    Map result = new HashMap();
    if (blockMeta.getBlockId() != null) result.put("blockId", blockMeta.getBlockId());
    if (blockMeta.getDesc() != null) result.put("desc", blockMeta.getDesc());
    if (blockMeta.getAttr() != null) result.put("attr", blockMeta.getAttr());
    Map metas = new HashMap();
    Iterator it = blockMeta.getMetas().values().iterator();
    EiColumn column;
    Map map;
    while (it.hasNext()) {
      column = (EiColumn) it.next();
      map = toMap(column);
      // Column maps are keyed by column name, so a later column with the same name overwrites an
      // earlier one.
      if (map != null) metas.put(column.getName(), map);
    }
    if (metas.size() > 0) {
      result.put("metas", metas);
    }
    if (result.size() == 0) return null;
    return result;
  }

  public static Map toMap(EiBlock block) {
    Map result = new HashMap();
    if (block.getAttr() != null) result.put("attr", block.getAttr());
    Map map = toMap(block.getBlockMeta());
    if (map != null) result.put("blockMeta", map);
    // An empty row list is left out just like a null one.
    if (block.getRows() != null && block.getRows().size() > 0)
      result.put("rows", block.getRows());
    if (result.size() == 0) return null;
    return result;
  }

  /**
   * 将EiInfo对象转换为MAP
   */
  public static Map toMap(EiInfo info) {
    if (logger.isDebugEnabled()) {
      logger.debug("EiInfoToMap(EiInfo) - start");
      logger.debug("EiInfoToMap(EiInfo) - info=" + info);
    }

    Map result = new HashMap();
    if (info.getName() != null) result.put("name", info.getName());
    if (info.getDescName() != null) result.put("descName", info.getDescName());
    if (info.getMsg() != null) result.put("msg", info.getMsg());
    if (info.getAttr() != null) result.put("attr", info.getAttr());
    Map blocks = new HashMap();
    Iterator it = info.getBlocks().entrySet().iterator();
    Map.Entry entry;
    while (it.hasNext()) {
      entry = (Map.Entry) it.next();
      // Null blocks are skipped, but a block whose own map comes back null is still stored under
      // its key with a null value.
      if (entry.getValue() != null) blocks.put(entry.getKey(), toMap((EiBlock) entry.getValue()));
    }
    if (blocks.size() > 0) {
      result.put("blocks", blocks);
    }
    if (result.size() == 0) {
      if (logger.isDebugEnabled()) {
        logger.debug("EiInfoToMap(EiInfo) - end");
      }
      return null;
    }
    if (logger.isDebugEnabled()) {
      logger.debug("EiInfoToMap(EiInfo) - end");
      logger.debug("EiInfoToMap(EiInfo) - result=" + result);
    }
    return result;
  }

  /**
   * 将JAVABEAN对象转换为MAP
   */
  public static LazyDynaMap Obj2Map(Object obj) {
    if (obj == null) return null;
    LazyDynaMap map = new LazyDynaMap();
    try {
      // Copies the bean's readable properties into the dynamic map. Any failure is only logged at
      // debug level, so the map may come back partly filled or empty.
      BeanUtils.copyProperties(map, obj);
    } catch (Exception e) {
      if (logger.isDebugEnabled()) {
        logger.debug("Obj2Map(Object) - e=" + e);
      }
    }
    return map;
  }

  /**
   * Renders a value as text: null becomes "", a Date becomes yyyy-MM-dd, and anything else becomes
   * its toString with line breaks replaced.
   */
  public static final String getFormattedStringValue(Object value) {
    String field_value = "";
    if (value == null) {
      field_value = "";
    } else {
      field_value = value.toString();
      // CRLF is replaced before LF, so "a\r\nb" becomes "a¶¶b" with a single marker; the other
      // order would leave the \r behind. A lone "\r" is left unchanged.
      if(value instanceof Date) {
        field_value = new SimpleDateFormat("yyyy-MM-dd").format(value);
      } else {
        // 文本中的回车替换处理
        field_value = field_value.replaceAll("\r\n", EiConstant.CARRIAGE_RETURN_IDENTIFIER);
        field_value = field_value.replaceAll("\n", EiConstant.CARRIAGE_RETURN_IDENTIFIER);
      }
    }
    return field_value;
  }
  public static ArrayList getPlaceholder(String text){
    if (StringUtils.isBlank(text)) {
      return null;
    }
    // Names are the segments between "#" pairs. Splitting "a#x#b#y#" gives ["a","x","b","y"]
    // because split drops the trailing empty piece, and the odd indexes yield x and y. A leading
    // "#" works the same way, since "#x#" gives ["","x"]. An unmatched "#" still yields a name:
    // "a#x" gives x.
    String[] subUrl = text.split(EiConstant.reportPlaceholder);
    if (subUrl.length<2) { //少于2段说明没有占位符
      return null;
    }
    ArrayList names = new ArrayList();
    for (int i = 1; i < subUrl.length; i+=2) {
      names.add(subUrl[i]);
    }
    if (names.size()==0) {
      return null;
    }
    return names;
  }
  public static String getRealString(String strOrigin, ArrayList names, EiInfo inInfo){
    if (StringUtils.isBlank(strOrigin)) {
      return "";
    }
    if (names==null||names.size()==0) {
      return strOrigin;
    }
    if (inInfo==null) {
      return strOrigin;
    }
    String name;
    for (int i = 0; i < names.size(); i++) {
      name = com.renrirex.iplat4j.util.StringUtils.toString(names.get(i));
      if (name!=null) {
        // Each name's EiInfo value is turned into text, and every "#name#" occurrence is replaced
        // with it. A missing value becomes "", so "id=#x#" with no x gives "id=".
        String value = com.renrirex.iplat4j.util.StringUtils.toString(inInfo.get(name));
        if (value==null) {
          value = "";
        }
        strOrigin = StringUtils.replace(strOrigin, EiConstant.reportPlaceholder+name+EiConstant.reportPlaceholder, value);
      }
    }
    return strOrigin;
  }
  public static EiInfo str2EiInfo(EiInfo inInfo, String param){
    if (StringUtils.isBlank(param)) {
      return inInfo;
    }
    // Parses "a=1&b=2" into set("a","1") and set("b","2") on the given EiInfo, and returns that
    // same instance. Pairs that do not split into exactly two parts are skipped: "a=" gives one
    // part and "a=b=c" gives three. Values are not URL-decoded.
    String[] subUrl = param.split("&");
    for (int i = 0; i < subUrl.length; i++) {
      String[] values = subUrl[i].split("=");
      if (values.length==2) {
        inInfo.set(values[0], values[1]);
      }
    }
    return inInfo;
  }
}
