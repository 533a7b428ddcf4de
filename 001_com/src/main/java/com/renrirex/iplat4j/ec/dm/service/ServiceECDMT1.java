/*
 * Builds one root node for the image category tree, with label "1" and leaf flag "0"; it differs
 * from the attachment root only in text and label.
 */
package com.renrirex.iplat4j.ec.dm.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类作用是：图片类别构建树
 *
 */
public class ServiceECDMT1 extends ServiceECDM00 {
	public List getTopNodes() {
		List list = new ArrayList();
		HashMap imageMap = new HashMap();
		imageMap.put("text", "图片类别");
		imageMap.put("label", "1");
		imageMap.put("leaf", "0");
        
		list.add(imageMap);
		return list;
	}
}
