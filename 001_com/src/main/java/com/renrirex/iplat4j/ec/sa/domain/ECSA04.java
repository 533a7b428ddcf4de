/*
 * Row object for a site's identifier, name and visit count. It is registered in the inherited
 * eiMetadata with siteid and visitednum flagged as primary key and sitename as a plain
 * 20-character column. All three fields start as a single space before initMetaData runs. fromMap
 * copies the three map keys into the fields with each current value as fallback, and toMap writes
 * them back out formatted against the matching column metadata.
 */
package com.renrirex.iplat4j.ec.sa.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECSA04 extends DaoEPBase {

	private String siteid; // 站点标识
	private String sitename; // 站点名称
	private String visitednum; // 站点访问量

	/**
	 * sitename is registered first, so it leads the metadata order even though siteid is declared
	 * first among the fields.
	 */
	public void initMetaData() {

		EiColumn eiColumn = new EiColumn("sitename");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("siteid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("visitednum");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点访问量");
		eiMetadata.addMeta(eiColumn);
	}

	public ECSA04() {

		this.siteid = " ";
		this.sitename = " ";
		this.visitednum = " ";

		initMetaData();
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getVisitednum() {
		return visitednum;
	}

	public void setVisitednum(String visitednum) {
		this.visitednum = visitednum;
	}

	/**
	 * A null map throws NullPointerException at the first get, before any field changes.
	 */
	public void fromMap(Map map) {
		setSitename(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("sitename")), sitename));
		setSiteid(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("siteid")), siteid));
		setVisitednum(StringUtils.defaultIfEmpty(StringUtils.toString(map
				.get("visitednum")), visitednum));
	}

	/**
	 * A new map is built on each call. The key names must stay in step with initMetaData, or
	 * getMeta will not find their metadata.
	 */
	public Map toMap() {

		Map map = new HashMap();

		map.put("visitednum", StringUtils.toString(visitednum, eiMetadata
				.getMeta("visitednum")));
		map.put("siteid", StringUtils.toString(siteid, eiMetadata
				.getMeta("siteid")));
		map.put("sitename", StringUtils.toString(sitename, eiMetadata
				.getMeta("sitename")));

		return map;
	}

}
