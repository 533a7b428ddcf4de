/*
 * Turns a composite equipment code into a comma-separated name by cutting it into fixed-width
 * segments. The layout comes from a code set (defaultCode when none is given) whose values read
 * "order-width-childSet". Entries are sorted by order, each segment is matched against the child
 * code set named in its entry, and matched labels are appended. CodesetBiz is fetched from the
 * Spring context on every call.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.util.CodesetBiz;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EqCodeBiz {
	
	public final static String defaultCode = "NEN10";
	public final static String seperator = "-";
	private Dao dao;

	/**
	 * 根据设备编码和不同的码集获取设备名称
	 * @param code 编码的值
	 * @param systemCode 指定某一个不同的码集编码
	 * @return
	 */
	public String getNameByCode(String code, String systemCode){
		if (StringUtils.isEmpty(code)) {
			return "";
		}
		if (StringUtils.isEmpty(systemCode)) {
			systemCode = defaultCode;
		}
		//先获取编码定义的码集
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		List<Map> codeSet = codeBiz.getCodeSet(systemCode, null);
		//sort arraylist
		sortCodeSet(codeSet);
		
		int startIndex = 0;
		StringBuilder sb = new  StringBuilder();
		for(Map map : codeSet){
			String label = (String) map.get("label");
			String value = (String) map.get("value");

			// A value such as "2-3-X" means the second segment, 3 characters wide, looked up in
			// code set X.
			String[] codes = value.split(seperator);
			String length = codes[1];
			String parentCode = codes[2];
			
			Integer endIndex = Integer.valueOf(length);
			// startIndex adds up the widths of earlier segments, so the code must be at least as
			// long as all widths combined, or substring throws.
			String cellCode = code.substring(startIndex, startIndex+endIndex);
			List<Map> childCodeList  = codeBiz.getCodeSet(parentCode, null);
			
			for(Map childMap : childCodeList){
				
				String childValue = (String) childMap.get("value");
				String childLabel = (String) childMap.get("label");
				// A child whose value is "0" is never matched.
				if(!childValue.equals("0")){
					if(cellCode.equals(childValue)){
						
						// For a numeric child value only the segment label is added; otherwise the
						// child label is put in front, so child "Steel" on segment "Material"
						// gives "SteelMaterial".
						boolean isNumber = childValue.matches("\\d+");//紧接着编码名称后跟计量单位
						if(isNumber){
							sb.append(label).append(",");
						}else{
							sb.append(childLabel+label).append(",");
						}
					}
				}
			}
			
			startIndex += endIndex;
		}
		// Drops the comma after the last label; an empty result stays empty.
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	public void sortCodeSet(List<Map> codeSet){
		Collections.sort(codeSet, new Comparator<Map>(){

			@Override
			public int compare(Map arg0, Map arg1) {
				String value0 = (String) arg0.get("value");
				String value1 = (String) arg1.get("value");
				String[] values0 = value0.split(seperator);
				String[] values1 = value1.split(seperator);
				// Orders entries by the integer before the first separator, so "10-..." sorts
				// after "2-..." rather than in string order.
				return 	Integer.valueOf(values0[0]) >  Integer.valueOf(values1[0]) ? 1 : -1;
			}
		});
	}
	/**
	 * 根据设备编码获取设备名称
	 * @param code 设备编码的值
	 * @return
	 */
	public String getNameByCode(String code){
		return getNameByCode(code, null);
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public Dao getDao() {
		return dao;
	}
	
	

}
