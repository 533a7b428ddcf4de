/*
 * Serializes an EiInfo with a new V1JSONParser on each call and returns the text of the resulting
 * JSON object.
 */
package com.renrirex.iplat4j.core.ei.json;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.parser.json.V1JSONParser;

/**
 * EiInfo转为1.0版JSON字符串：系统信息在顶层，属性在"attr"中，数据块在"blocks"中；
 * EiService(ServiceDispatcher)按此版本读写，Json2EiInfo读回
 */
public class EiInfo2Json {

	public static String toJsonString(EiInfo info) {
		return new V1JSONParser().toJSON(info).toString();
	}
}
