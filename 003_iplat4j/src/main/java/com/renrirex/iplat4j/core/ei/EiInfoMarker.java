/*
 * Builds or tags an EiInfo with a result flag under the key "success": "1" for success and "0" for
 * failure. The mark methods change the given EiInfo in place and return it.
 */
package com.renrirex.iplat4j.core.ei;

/** 
 * @类功能说明：定义EiInfo的结果标识
 */
public class EiInfoMarker {

	/** 结果标识键 */
	public static final String EIINFO_RESULT = "success";
	
	/** 成功 */
	public static EiInfo success(String msg) {
		EiInfo info = new EiInfo();
		info.setMsg(msg);
		info.set(EIINFO_RESULT, "1");
		return info;
	}
	
	/** 失败 */
	public static EiInfo fail(String msg) {
		EiInfo info = new EiInfo();
		info.setMsg(msg);
		info.set(EIINFO_RESULT, "0");
		return info;
	}
		
	/** 标记成功 */
	public static EiInfo markSuccess(EiInfo info) {
		info.set(EIINFO_RESULT, "1");
		return info;
	}

	/** 标记失败*/
	public static EiInfo markFailure(EiInfo info) {
		info.set(EIINFO_RESULT, "0");
		return info;
	}

}
