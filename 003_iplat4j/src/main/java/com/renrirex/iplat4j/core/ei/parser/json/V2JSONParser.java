/*
 * Encodes and decodes the 2.0 layout, where attributes are spread across the top level of the
 * object and the reserved keys "__sys__", "__version__" and "__blocks__" hold the header, the
 * version and the blocks. Writing always stamps "2.0". Reading gathers every key that is not
 * reserved back into attr, skipping "__context__" as well, and marks the result "2.0".
 */
package com.renrirex.iplat4j.core.ei.parser.json;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * JSON形式EiInfo 新版本解析器
 */
public class V2JSONParser extends AbstractJSONParser {
    private static final Logger logger = LoggerFactory.getLogger(V2JSONParser.class);

    @Override
    public JSONObject toJSON(EiInfo eiInfo) {
        try {
            JSONObject jsonEi = new JSONObject();
            HashMap eiBlocks = getBlocksJSONMap(eiInfo);
            JSONObject sys = getEISysInfo(eiInfo);
            jsonEi.put("__sys__", sys);
            // These are put before the attributes, so an attr key named "__sys__" or "__version__"
            // copied by putAll overwrites them; "__blocks__" is put last and always wins.
            jsonEi.put("__version__", "2.0");
            Map attr = eiInfo.getAttr();
            processAttr(attr);
            if (attr != null) {
                putAll(jsonEi, attr);
            }
            jsonEi.put("__blocks__", eiBlocks);
            return jsonEi;
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Both branches copy every entry. Keys from a JSONObject are cast to String, while other maps'
     * keys go through String.valueOf, so an Integer key 5 becomes "5".
     */
    private void putAll(JSONObject jsonEi, Map map) {
        if (map instanceof JSONObject) {
            for (Iterator<Map.Entry> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                jsonEi.put(key, value);
            }
        } else {
            for (Iterator<Map.Entry> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = iterator.next();
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                jsonEi.put(key, value);
            }
        }
    }

    @Override
    public EiInfo parseJSON(JSONObject jsonObject) {
        //解析sys 获取系统信息
        EiInfo eiInfo = new EiInfo();
        // Without "__sys__" the header fields keep the EiInfo defaults.
        if (jsonObject.containsKey("__sys__")) {
            JSONObject sys = jsonObject.getJSONObject("__sys__");
            eiInfo = parseEiSysInfo(sys);
        }
        //解析attrs
        Iterator iterator = jsonObject.keySet().iterator();
        HashMap<String, Object> attr = new HashMap<>();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = jsonObject.get(key);
            // "__context__" is skipped even though toJSON never writes it, so it never reaches
            // attr.
            if (key.equals("__sys__") || key.equals("__blocks__") || key.equals("__context__") || key.equals("__version__")) {
                continue;
            }
            //转换Map能识别的简单类型
            putObject(attr, key, value);
        }
        // An empty attr is not set, so the new EiInfo keeps its own attr.
        if (MapUtils.isNotEmpty(attr)) {
            eiInfo.setAttr(attr);
        }
        // The incoming "__version__" was skipped above, so the stored value is always "2.0"
        // whatever the input said.
        eiInfo.set("__version__", "2.0");
        //解析blocks 获取block信息
        if (jsonObject.containsKey("__blocks__")) {
            // The "__blocks__" value must be a JSONObject; each of its entries becomes one block
            // through parseBlocks.
            JSONObject jsonBlocks = (JSONObject) jsonObject.get("__blocks__");
            parseBlocks(jsonBlocks, eiInfo);
        }

        return eiInfo;
    }
}
