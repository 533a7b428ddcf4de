/*
 * Builds one root node for the attachment category tree: display text, label "0" and leaf flag
 * "0".
 */
package com.renrirex.iplat4j.ec.dm.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceECDMT0 extends ServiceECDM00 {

	public List getTopNodes() {
		List list = new ArrayList();
		HashMap imageMap = new HashMap();
		imageMap.put("text", "附件类别");
		imageMap.put("label", "0");
		imageMap.put("leaf", "0");

		list.add(imageMap);
		return list;
	}

}
