/*
 * Encodes and decodes the flat 1.0 layout, where the header fields sit at the top level beside an
 * "attr" object of attributes and a "blocks" object keyed by block id. It writes no version key of
 * its own, so EiInfoJSONParser reads the text back as 1.0 only when attr carries "__version__" set
 * to "1.0".
 */
package com.renrirex.iplat4j.core.ei.parser.json;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON形式EiInfo 旧版本解析器
 */
public class V1JSONParser extends AbstractJSONParser {
    private static final Logger logger = LoggerFactory.getLogger(V1JSONParser.class);

    @Override
    public JSONObject toJSON(EiInfo eiInfo) {
        try {
            JSONObject jsonEi = getEISysInfo(eiInfo);
            HashMap eiBlocks = getBlocksJSONMap(eiInfo);
            Map attr = eiInfo.getAttr();
            // processAttr changes the EiInfo's attr before it is embedded, so the messageBody tag
            // stays in the EiInfo after this call.
            processAttr(attr);
            if (attr != null) {
                jsonEi.put("attr", eiInfo.getAttr());
            }
            jsonEi.put("blocks", eiBlocks);
            return jsonEi;
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public EiInfo parseJSON(JSONObject jsonObject) {
        EiInfo eiInfo = parseEiSysInfo(jsonObject);

        // attr and blocks are cast to JSONObject. attr becomes plain maps and lists, with the
        // messageBody marker stripped.
        if (jsonObject.containsKey("attr")) {
            JSONObject attr = (JSONObject) jsonObject.get("attr");
            Map resultMap = toMap(attr);
            eiInfo.setAttr(resultMap);
        }
        //解析blocks
        if (jsonObject.containsKey("blocks")) {
            JSONObject blocks = (JSONObject) jsonObject.get("blocks");
            parseBlocks(blocks, eiInfo);
        }
        return eiInfo;
    }
}
