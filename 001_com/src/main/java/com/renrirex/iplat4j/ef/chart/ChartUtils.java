/*
 * Static helpers for chart parameters: bind2Info copies pairs from a query string into an EiInfo's
 * attributes, while chartParam2Str and chartAttr2Str render a map or a single value as attribute
 * text of the form name='value' for XML chart elements.
 */
package com.renrirex.iplat4j.ef.chart;

import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ChartUtils {

	/** 
	 * 将图表的参数字符串绑定到ei的参数中。将key=value&key=value形式字符串中的key=value作为ei的attr传入。
	 * @param info
	 * @param queryParam
	 */
	public static void bind2Info(EiInfo info,String queryParam){
		String[] strArry = queryParam.split("&");
		for(int i=0;i<strArry.length;i++){
			// Pairs that do not split into exactly two parts are skipped: a=1 sets a to 1, but a=
			// (its trailing empty part is dropped by split) and a=b=c are ignored.
			String[] keyValue = strArry[i].split("=");
			if(keyValue==null || keyValue.length!=2){
				continue;
			}
			info.set(keyValue[0], keyValue[1]);
		}
	}
	
	
	/**
	 * 将图表的属性集合转换为字符串。每一项输出为 key='value'，前面加一个空格
	 * @param map
	 * @return
	 */
	public static  String chartParam2Str(Map map){
		StringBuffer sb = new StringBuffer();
		if(map!=null){
			Set s = map.entrySet();
			Iterator it = s.iterator();
			while(it.hasNext()){
				Map.Entry en = (Map.Entry)it.next();
				String attr = en.getKey().toString();
				// Every key and value in the map must be non-null, since toString is called on
				// both.
				String value = en.getValue().toString();
				sb.append(" ");
				sb.append(attr+"='"+value+"'");
			}
		}
		return sb.toString();
	}
	
	/**
	 * 将图表的属性转换为字符串。如chartAttr2Str("key", "value")  -》 key='value' ；value为空时返回空串
	 * @param name
	 * @param value
	 * @return
	 */
	public static  String chartAttr2Str(String name,String value){
		if(!StringUtils.isBlank(value))
			return name+"='"+value+"' ";
		else 
			return "";
	}
}
