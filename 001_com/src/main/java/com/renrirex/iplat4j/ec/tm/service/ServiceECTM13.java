/*
 * Runs an article search for a portal page. initLoad prepares the page and adds a "site" block
 * filled from ECSM01.query. search turns the request's filter fields into a query map and runs
 * ECTM13.query through the inherited dao. It returns parallel arrays of shortened titles and
 * article links on the same EiInfo. When a specific site is chosen, that site's column ids are
 * looked up first and passed under the "siteId" key, so the search filters by a column list rather
 * than by the site id.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.domain.ECTM13;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 文章搜索服务.
 */
public class ServiceECTM13 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceECTM13.class);

	private static String retrunvalue = "";
	
	/**
	 * 初始化页面.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, tectm01);
		outInfo.addBlock(EEDMUtils.generateBlock("site", new Tecsm01(),"ECSM01.query"));
		return outInfo;
		
	}
	
	/**
	 * 文章搜索.
	 */
	public EiInfo search(EiInfo inInfo) {
		
		String columns = "";

		ECTM13 ectm13 = new ECTM13();
		Teccm01 eccm01 = new Teccm01();
		
		String titlelinkstyle = "<table><tr><td nowap width=1>_START_</td>" +
				"<td><a class='linkstyle' href='_LINK_' target='_blank'>_TITLE_</a></td><td nowap width=1>_END_</TD></TR></TABLE>";
		
		String articleTitle = (String)inInfo.get("articleTitle");
		String author = (String)inInfo.get("author");
		String articleAbstract = (String)inInfo.get("articleAbstract");
		String source = (String)inInfo.get("source");
		String keyWords = (String)inInfo.get("keyWords");
		String siteId = (String)inInfo.get("siteId");
		
		String displayTimeStart = (String)inInfo.get("displayTimeStart");
		String displayTimeEnd = (String)inInfo.get("displayTimeEnd");
		
		HashMap hm = new HashMap();
		
		// For any site id other than 99999999, the search is limited to that site's columns.
		// Otherwise columns stays an empty string.
		if(!siteId.equals("99999999")){
			hm.put("siteId", siteId);
			List list = dao.query("ECTM04.getColumnsBySiteId", hm);
			if(list.size()>0){
				for(int i=0;i<list.size();i++){
					eccm01 = (Teccm01)list.get(i);
					columns = columns+eccm01.getColumnId()+",";
				}
				// Drops the trailing comma, so column ids 10 and 12 give "10,12," and then
				// "10,12".
				columns = columns.substring(0,columns.length()-1);
			}else{
				// A site with no columns passes the literal text null rather than an empty string.
				columns = "null";
			}
		}
		hm.put("articleTitle", articleTitle);
		hm.put("author", author);
		hm.put("articleAbstract", articleAbstract);
		hm.put("source", source);
		hm.put("keyWords", keyWords);
		// Overwrites the site id put in earlier, so the query receives the column list under the
		// siteId key.
		hm.put("siteId", columns);
		hm.put("displayTimeStart", displayTimeStart);
		hm.put("displayTimeEnd", displayTimeEnd);
	
		List list = dao.query("ECTM13.query", hm);

		// Both arrays are sized to the result count, and index i in each refers to the same
		// article.
		String[] titlearry=new String[list.size()];//标题
		String[] linkarry=new String[list.size()];//链接
		
		String title = "";
		String link = "";
		
		int titlelength = 40;//显示标题长度

		for(int i=0;i<list.size();i++){
			ectm13=(ECTM13)list.get(i);
			title = ectm13.getArticleTitle();
			// Titles longer than 40 characters keep their first 40 characters plus "...", so a
			// 45-character title becomes 43 characters.
			if(title.length()>titlelength){
				title = title.substring(0,titlelength)+"...";
			}
			link = TemplateUtils.getArticleLinkById(ectm13.getArticleId());
			titlearry[i]=title;
			linkarry[i]=link;
		}
		inInfo.set("titlelist", titlearry);
		inInfo.set("linklist", linkarry);
		// Reports the number of rows found, using message key ep.1000 with the operation label.
		inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(list.size()), "查询"});
		return inInfo;
	}
	
	/**
	 * 测试.
	 */
	public static String writer(){
		return retrunvalue;
	}
}
