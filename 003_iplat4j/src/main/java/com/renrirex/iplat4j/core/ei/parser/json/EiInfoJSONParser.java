/*
 * Implements the "json" EiInfo parser by delegating to one of two version-specific codecs. Writing
 * reads the "__version__" value held by the EiInfo. Reading first parses the text and finds the
 * version with getVersionFromJson. The exact value "1.0" selects V1JSONParser, and any other
 * value, including none, selects V2JSONParser; both codecs are created once in the static block
 * and shared.
 */
package com.renrirex.iplat4j.core.ei.parser.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParser;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * json形式EiInfo解析器
 *
 */
public class EiInfoJSONParser implements EiInfoParser {
    private static final Logger logger = LoggerFactory.getLogger(EiInfoJSONParser.class);

    private static Map<String, AbstractJSONParser> parserMap = new HashMap<>();
    private static String V1 = "1.0";
    private static String V2 = "2.0";

    static {
        //版本1解析
        AbstractJSONParser v1JSONParser = new V1JSONParser();
        //版本2解析
        AbstractJSONParser v2JSONParser = new V2JSONParser();

        parserMap.put(V1, v1JSONParser);
        parserMap.put(V2, v2JSONParser);
    }


    @Override
    public Object transform(EiInfo eiInfo) {
        //取出版本号
        String version = eiInfo.getString("__version__");
        AbstractJSONParser platJSONParser = getPlatJSONParser(version);
        //获取解析器进行解析
        return platJSONParser.toJSON(eiInfo);
    }


    @Override
    public String toString(EiInfo eiInfo) {
        // Serializes the JSONObject built by transform.
        return transform(eiInfo).toString();
    }


    @Override
    public EiInfo parse(String jsonString) {
        //预解析，获取版本
        JSONObject jsonObject = JSON.parseObject(jsonString);
        String version = getVersionFromJson(jsonObject);
        //获取对应版本的解析器
        AbstractJSONParser platJSONParser = getPlatJSONParser(version);
        //解析JSON字符串
        return platJSONParser.parseJSON(jsonObject);
    }

    private AbstractJSONParser getPlatJSONParser(String version) {
        AbstractJSONParser platJSONParser;
        try {
            // Only the exact string "1.0" maps to V1; null, "2.0", "1" or anything else falls
            // through to V2.
            if (V1.equals(version)) {
                platJSONParser = parserMap.get(V1);
            } else {
                platJSONParser = parserMap.get(V2);
            }
        } catch (Exception e) {
            throw new PlatException("无法找到EiInfo对应的JSON解析器");
        }
        return platJSONParser;
    }

    /**
     * Checks the top-level "__version__" first, which V2 output always writes, then looks inside
     * "attr", where V1 output keeps attributes, applying the same rules there by recursion. With
     * neither key, or if reading "attr" fails, it yields "2.0". Example:
     * {"attr":{"__version__":"1.0"}} gives "1.0".
     */
    public static String getVersionFromJson(JSONObject inJsonObj) {
        //先获取eiinfo版本号，1.0 或者2.0
        String eiInfoVersion = V2;
        if (inJsonObj.containsKey("__version__")) {//2.0
            eiInfoVersion = (String) inJsonObj.get("__version__");
        } else if (inJsonObj.containsKey("attr")) {//1.0
            try {
                inJsonObj = inJsonObj.getJSONObject("attr");
                eiInfoVersion = getVersionFromJson(inJsonObj);
            } catch (Exception e) {
                eiInfoVersion = V2;
            }
        }
        return eiInfoVersion;
    }

}
