/*
 * Parses JSON text into an EiInfo: input without a version key is marked as version 1.0, then the
 * text goes to the factory's json parser.
 */
package com.renrirex.iplat4j.core.ei.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;

/**
 * JSON字符串转为EiInfo。2.0版在顶层带"__version__"，没有时按EiInfo2Json写出的1.0版读取
 */
public class Json2EiInfo {

	public static EiInfo parse(String jsonStr) {
		JSONObject jsonObj = JSON.parseObject(jsonStr);
		// A null parse result is reported as a PlatException that quotes the input text.
		if (jsonObj == null) {
			throw new PlatException("Can Not convert json String:" + jsonStr);
		}
		if (!jsonObj.containsKey("__version__")) {
			// The version key tells the json parser which layout to read. A text that already
			// names a version keeps it.
			jsonObj.put("__version__", "1.0");
		}
		// The object is serialized again because the parser takes text, so the added version key
		// is passed along with it.
		return EiInfoParserFactory.getParser("json").parse(jsonObj.toString());
	}
}
