/*
 * Serves fixed to-do data. With getNum equal to "getNum", it returns "3" as text. Otherwise it
 * renders three items through SparkProcess as XML. The request overload returns null.
 */
package com.renrirex.sparkweb.service.imp;

import com.renrirex.sparkweb.service.SparkProcess;
import com.renrirex.sparkweb.service.SparkXmlServiceInterface;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SparkProcessImpl implements SparkXmlServiceInterface{
	
	public String doService(Map params){
		String getNum = getParam((HashMap)params,"getNum");
		if("getNum".equals(getNum)){
			// This count is a fixed literal and is not computed from the items listed below.
			return "3";
		}
		SparkProcess sp = new SparkProcess();
		sp.addItem("第一次代办内容", "相关内容", "日期", "first");
		sp.addItem("第二次代办内容", "相关内容", "日期", "second");
		sp.addItem("第二次代办内容", "相关内容", "日期", "first");
		return sp.toXmlString();
	}
	
	/**
	 * Takes the first value of a String-array parameter, or null when the key is absent.
	 */
	private String getParam(HashMap params,String key){
		String[] tempStr = (String[])params.get(key);
		if(tempStr!=null){
			return tempStr[0];
		}
		return null;
	}
	
	@Override
	public String doService(HttpServletRequest req) {
		return null;
	}

}
