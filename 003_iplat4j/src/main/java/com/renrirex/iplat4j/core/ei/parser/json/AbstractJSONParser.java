/*
 * Supplies the helpers shared by the versioned JSON codecs of EiInfo, whose subclasses implement
 * toJSON and parseJSON on top of them. On output, getEISysInfo copies the header fields,
 * getBlocksJSONMap serializes each block, and processAttr tags a messageBody string that starts
 * with "[" with a "$$messageBody$$" prefix. On input, parseEiSysInfo rebuilds the header,
 * parseBlocks adds each block, and toMap, toList and putObject recursively turn fastjson objects
 * and arrays into plain HashMap and ArrayList while stripping that prefix again. The two
 * directions therefore form a matched pair around the messageBody marker.
 */
package com.renrirex.iplat4j.core.ei.parser.json;

import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EiInfo,EiBlock JSON 工具类
 *
 */
public abstract class AbstractJSONParser {
    private static final Logger logger = LoggerFactory.getLogger(AbstractJSONParser.class);
    /**
     * Key whose string value gets the "$$messageBody$$" marker on output (processAttr) and loses
     * it on input (putObject).
     */
    private static final String MESSAGE_BODY = "messageBody";

    public abstract JSONObject toJSON(EiInfo eiInfo);

    public abstract EiInfo parseJSON(JSONObject jsonObject);

    /**
     * 获取eiInfo的系统信息
     *
     * @param ei
     * @return
     */
    public static JSONObject getEISysInfo(EiInfo ei) {
        // parseEiSysInfo reads back every field written here except traceId.
        JSONObject sysInfoJSON = new JSONObject();

        sysInfoJSON.put("name", ei.getName());
        sysInfoJSON.put("descName", ei.getDescName());

        sysInfoJSON.put("msg", ei.getMsg());
        sysInfoJSON.put("msgKey", ei.getMsgKey());
        sysInfoJSON.put("detailMsg", ei.getDetailMsg());

        sysInfoJSON.put("status", ei.getStatus());

        sysInfoJSON.put("traceId", ei.getTraceId());

        return sysInfoJSON;
    }

    /**
     * 获取所有的eiblock的JSON
     *
     * @param ei
     * @return
     */
    public static HashMap getBlocksJSONMap(EiInfo ei) {
        // Maps each block id to whatever EiBlock.toJSON returns; ids for which getBlock gives null
        // are left out.
        HashMap blocksJSONMap = new HashMap();
        Map blocks = ei.getBlocks();
        Iterator blockIt = blocks.keySet().iterator();
        while (blockIt.hasNext()) {
            String blockId = (String) blockIt.next();
            EiBlock block = ei.getBlock(blockId);
            if (block != null) {
                blocksJSONMap.put(blockId, block.toJSON());
            }
        }
        return blocksJSONMap;
    }

    /**
     * 将JSONObject转为Map
     *
     * @param obj
     * @return
     */
    protected static Map toMap(JSONObject obj) {
        // Each entry goes through putObject, which recurses through toMap and toList for nested
        // objects and arrays. Any failure is printed and rethrown as an IllegalStateException with
        // no message or cause, and JSON2Map turns that into a null result.
        try {
            Set set = obj.entrySet();
            Iterator iterator = set.iterator();
            HashMap hashMap = new HashMap();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String name = (String) entry.getKey();
                Object value = entry.getValue();
                putObject(hashMap, name, value);

            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException();
        }
    }

    /**
     * 判定是否需要转换
     * @param map
     * @param name
     * @param value
     */
    protected static void putObject(HashMap map, String name, Object value) {
        // The messageBody check runs at every nesting depth, because toMap calls putObject for
        // each level. Example: "messageBody":"$$messageBody$$[1,2]" is stored as "[1,2]". A
        // messageBody without the prefix, or one that is not a string, is stored unchanged.
        if (value instanceof List) {
            map.put(name, toList((List) value));
        } else if (value instanceof JSONObject) {
            map.put(name, toMap((JSONObject) value));
        } else {
            if (name.equals(MESSAGE_BODY) && value instanceof String) {
                String stringValue = (String) value;
                if (stringValue.startsWith("$$" + MESSAGE_BODY + "$$")) {
                    value = stringValue.substring(("$$" + MESSAGE_BODY + "$$").length());
                }
            }
            map.put(name, value);
        }
    }

    /**
     * 将JSONArray转换为List
     *
     * @param list
     * @return
     */
    protected static List toList(List list) {
        // Nested lists and objects are converted recursively and scalars are copied as they are;
        // list elements themselves are never checked for the messageBody prefix.
        List newList = new ArrayList();
        for (Object obj : list) {
            if (obj instanceof List) {
                newList.add(toList((List) obj));
            } else if (obj instanceof JSONObject) {
                newList.add(toMap((JSONObject) obj));
            } else {
                newList.add(obj);
            }
        }
        return newList;
    }


    /**
     * 将JSONObject转换为Map
     *
     * @param jsonObject
     * @return
     */
    public static Map JSON2Map(JSONObject jsonObject) {
        // Returns null instead of throwing when the conversion fails, after logging the error.
        Map map = null;
        try {
            map = toMap(jsonObject);
        } catch (Exception e) {
            logger.error("JSON->Map失败", e);
        }
        return map;
    }

    /**
     * 解析EiSysInfo
     *
     * @param inJsonObj
     * @return
     */
    public EiInfo parseEiSysInfo(JSONObject inJsonObj) {
        // Only keys that are present are set, so absent fields keep the EiInfo defaults. The text
        // fields are cast to String, so a non-string value throws ClassCastException. status
        // accepts a number or a string: 0 and "0" both give 0, while "ok" throws
        // NumberFormatException.
        EiInfo eiInfo = new EiInfo();
        if (inJsonObj.containsKey("name")) {
            String name = (String) inJsonObj.get("name");
            eiInfo.setName(name);
        }
        if (inJsonObj.containsKey("descName")) {
            String descName = (String) inJsonObj.get("descName");
            eiInfo.setDescName(descName);
        }
        if (inJsonObj.containsKey("msg")) {
            String msg = (String) inJsonObj.get("msg");
            eiInfo.setMsg(msg);
        }
        if (inJsonObj.containsKey("msgKey")) {
            String msgKey = (String) inJsonObj.get("msgKey");
            eiInfo.setMsgKey(msgKey);
        }
        if (inJsonObj.containsKey("detailMsg")) {
            String detailMsg = (String) inJsonObj.get("detailMsg");
            eiInfo.setDetailMsg(detailMsg);
        }
        if (inJsonObj.containsKey("status")) {
            String statusStr = inJsonObj.get("status").toString();
            eiInfo.setStatus(Integer.parseInt(statusStr));
        }
        return eiInfo;
    }

    /**
     * 解析eiBlocks
     *
     * @param inJsonObject
     * @param inEiInfo
     */
    public void parseBlocks(JSONObject inJsonObject, EiInfo inEiInfo) {
        // Every key is treated as a block id and its value must be a JSONObject; blocks are added
        // in the object's key iteration order.
        Iterator blockNames = inJsonObject.keySet().iterator();
        while (blockNames.hasNext()) {
            String blockName = (String) blockNames.next();
            JSONObject jsonObject = (JSONObject) inJsonObject.get(blockName);
            EiBlock eiBlock = EiBlock.parseJSON(blockName, jsonObject);
            inEiInfo.addBlock(eiBlock);
        }
    }

    /**
     * 处理传递到前台的Attr，特别是处理messageBody属性
     *
     * @param map
     */
    protected void processAttr(Map map) {
        // Changes the given map in place, so the EiInfo's own attr keeps the tag afterwards.
        // Example: "[1,2]" becomes "$$messageBody$$[1,2]", while "abc" is left as it is. A value
        // that is already tagged starts with "$", not "[", so a second call leaves it alone. A
        // null map or a missing key does nothing.
        if (map != null && map.containsKey(MESSAGE_BODY)) {
            Object o = map.get(MESSAGE_BODY);
            if (o instanceof String) {
                String stringValue = (String) o;
                if (stringValue.startsWith("[")) {
                    o = "$$" + MESSAGE_BODY + "$$" + o;
                }
            }
            map.put(MESSAGE_BODY, o);
        }
    }


}
