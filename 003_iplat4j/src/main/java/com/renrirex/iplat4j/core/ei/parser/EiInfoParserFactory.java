/*
 * Keeps a static registry of EiInfo parsers keyed by a type string, seeded with the JSON parser
 * under "json", plus a helper that stamps a version key into a JSON string.
 */
package com.renrirex.iplat4j.core.ei.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.parser.json.EiInfoJSONParser;

import java.util.HashMap;
import java.util.Map;

public class EiInfoParserFactory {

    private static Map<String, EiInfoParser> parserMap = new HashMap<>();

    static {

        //JSON解析器
        EiInfoParser jsonParser = new EiInfoJSONParser();
        parserMap.put("json", jsonParser);

    }

    /**
     * 获取解析器
     *
     * @param type 解析器类型，如json
     * @return
     */
    public static EiInfoParser getParser(String type) {
        // A type that was never registered returns null, so callers must check before use.
        return parserMap.get(type);
    }

    public static void registerParser(String type, EiInfoParser parser) {
        // Registering a type that already exists replaces the earlier parser.
        parserMap.put(type, parser);
    }

    /**
     * json设置版本号
     *
     * @param json
     * @param version
     * @return
     */
    public static String setVersion(String json, String version) {
        JSONObject jsonObject = JSON.parseObject(json);
        // Overwrites any existing "__version__" key; the object is then serialized again, so key
        // order and formatting may differ from the input text.
        jsonObject.put("__version__", version);
        return jsonObject.toString();
    }

}
