/*
 * Collects EiInfo requests into one asynchronous group, identified by a random UUID and numbered
 * in insertion order.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.UUID;

public class RESTGroup {

	private String RESTGroupID = "";
	private ArrayList<EiInfo> infoList;
	private Integer index = 1;
	
	public RESTGroup(){
		RESTGroupID = UUID.randomUUID().toString();
		this.infoList = new ArrayList<EiInfo>();
	}
	
	public ArrayList<EiInfo> getList(){
		return this.infoList;
	}
	
	/**
	 * SEQ and DEPTH both take the running index, which starts at 1, so the third request gets 3
	 * for each.
	 */
	public void addREST(EiInfo inInfo){
		inInfo.set("RESTGROUP",this.RESTGroupID);
		inInfo.set("SEQ",this.index);
		inInfo.set("DEPTH",this.index);
		inInfo.set("$$async$$","true");
		this.infoList.add(inInfo);
		this.index ++;
	}
	
	public String getGroupId(){
		return this.RESTGroupID;
	}
}
