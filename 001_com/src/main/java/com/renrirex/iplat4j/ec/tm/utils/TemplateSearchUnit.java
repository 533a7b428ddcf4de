/*
 * Renders a search template unit as HTML. Units that are not search units get their static HTML,
 * with search-term placeholders filled in. The search unit calls the EGES01 doSearch service and
 * turns the result into a page. The result path runs from createUnit to getSearchResult, which
 * builds the record list with replaceRecord and the pager with replaceTurnPage, then drops both
 * into the outer style with replaceWhole. Each step swaps the <!--name--> markers held in the
 * public fields for text, and the outInfo object carries totals and the page number between the
 * steps.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.eg.es.domain.EGES01;
import com.renrirex.iplat4j.eg.utils.EGUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The public fields are the <!--...--> tokens that styles may contain. Each replace step swaps the
 * matching token for its value, and a style lacking a marker keeps its text unchanged.
 */
public class TemplateSearchUnit implements TemplateUnit {

	//每页页数列表里
	public String pageNum="<!--pageNum-->";
	//每页连接
	public String pageLink="<!--link-->";
	
	//总记录数
	public String totalNum="<!--totalNum-->";
	//总页数
	public String totalPageN="<!--totalPageN-->";
	//当前页记录
	public String recordRegion="<!--recordList-->";
	//翻页区域
	public String turnPageRegion="<!--trunPageRegion-->";
	//当前页
	public String pageNow="<!--pageNow-->";
	
	//最小最大5页页数区域：样式
	public String turnPageStart="<!--pageStart-->";
	//最小最大5页页数区域：样式
	public String turnPageEnd="<!--pageEnd-->";
	
	/**
	 * 此入口不生成内容，始终返回null
	 */
	public String createUnit(ECTM04 ectm04, String nodeId, String nodeType) {
		return null;
	}
	
	/**
	 * 搜索结果翻页显示区域
	 * @param  模板实例单元
	 * @return 网页显示内容
	 */
	public String createUnit(Tectm04 ectm04, String nodeId, String nodeType,Map searchMap) {
		String returnvalue = "";
		// A column link style id of "1" marks the search unit; any other value takes the static
		// path. On that path, a null searchMap skips the inner block and the raw static content is
		// returned at the end.
		if(!ectm04.getColumnLinkStyleId().equals("1")){	//非搜索单元
			//取静态内容
			returnvalue = ectm04.getStaticUnitHtmlContent();
			if(searchMap != null){
				// Each EGES01 holds one field/value pair parsed by the tag. Its value is
				// HTML-escaped before replacing <!--field-->, so typed search text appears as text
				// rather than markup.
				List searchList = (List)searchMap.get("searchParamList");
				for(int i=0;i<searchList.size();i++){
				 	EGES01 bean = (EGES01)searchList.get(i);
				 	returnvalue = StringUtils.replace(returnvalue,"<!--"+bean.getField()+"-->",StringEscapeUtils.escapeHtml(bean.getParam()));
			    } 
			    return returnvalue;
			}
		}else{		//搜索单元显示
			if(searchMap == null){		//第一次加载该页面, 不做查询, 只显示提示信息
				returnvalue = "没有任何搜索条件，请确认后重新输入！";
			}else{								//调用搜索方法取页面数据, 显示到模板上
				// The page number comes from the request and the page size from the unit's display
				// rows, so the service returns one page of records.
				EiInfo inInfo = new EiInfo();
				inInfo.set(EiConstant.serviceName,"EGES01");
			    inInfo.set(EiConstant.methodName,"doSearch");
			    //索引的目录
			    inInfo.set("indexDir", FrameworkInfo.getText("ecindex.dir"));
			    inInfo.set("searchParms", searchMap.get("searchParamList"));// 值
			    inInfo.set("pageNumber", searchMap.get("pageNum"));
			    inInfo.set("pageRows", ectm04.getArticleDisplayRows());
				EiInfo outInfo = SoaManager.call(inInfo);
				// The page number is copied into the output because replaceTurnPage reads it from
				// outInfo, not from searchMap.
				outInfo.set("pageNum", searchMap.get("pageNum"));
				returnvalue = getSearchResult(ectm04,outInfo);	
			}
		}
		return returnvalue;
	}
	
	/**
	 * 搜索结果,经过处理,显示到模板上
	 * @param ectm04 模板实例，outInfo 传出参数
	 * @return 网页显示内容
	 */
	private String getSearchResult(Tectm04 ectm04,EiInfo outInfo){
		String totalNumber = outInfo.getString("totalNumber");
		// A null or "0" total returns here, so the pager code below never computes zero pages.
		if (totalNumber == null || "0".equals(totalNumber)) {
			return "很抱歉，没有搜到任何结果！";
		}
		//当前位置样式
		String totalStyle = EGUtils.getStyle(ectm04.getPresentPositionNaviStyleId());
		//翻页样式
		String pageCurStyle = EGUtils.getStyle(ectm04.getArticleContentStyleId());
		//翻页样式
		String pageNCurStyle = EGUtils.getStyle(ectm04.getArticleLikeStyleId());
		//取列表样式列表样式
		String recordStyle = EGUtils.getStyle(ectm04.getSearchUnitStyleId());	
		//替换显示区域
		String recordStrings =  replaceRecord(recordStyle,(List)outInfo.get("result"));
		//替换翻页区域
		String trunPageString = replaceTurnPage(ectm04,pageCurStyle,pageNCurStyle,outInfo);
		//总页面替换
		String resultString = replaceWhole(totalStyle,recordStrings,trunPageString,outInfo);
		
		return resultString;	
	}
	
	/**
	 * 替换模板样式：把模板里的标示替换成相应的内容
	 * @param totalStyle：模板父样式    recordStrings：模板子样式列表    trunPageString：样式    outInfo 传出参数
	 * @return 显示模板样式
	 */
	private String replaceWhole(String totalStyle,String recordStrings,String trunPageString,EiInfo outInfo){
		totalStyle = StringUtils.replace(totalStyle, totalNum, outInfo.getString("totalNumber"));
		totalStyle = StringUtils.replace(totalStyle, totalPageN, outInfo.getString("totalPageNum"));
		totalStyle = StringUtils.replace(totalStyle, recordRegion, recordStrings);
		totalStyle = StringUtils.replace(totalStyle, turnPageRegion, trunPageString);		
		return totalStyle;
	}
	
	/**
	 * 翻页内容替换：
	 * @param ectm04：模板实例    pageCurStyle：样式1    pageNCurStyle：样式2    outInfo 传出参数
	 * @return 翻页内容
	 */
	private String replaceTurnPage(Tectm04 ectm04,String pageCurStyle,String pageNCurStyle,EiInfo outInfo){
		String returnvalue = "";
		int totalCount = 0;	//总记录数
		String totalNumber = outInfo.getString("totalNumber");
		if(totalNumber != null){
			// parseInt throws NumberFormatException if the service returns a non-numeric total.
			totalCount = Integer.parseInt(totalNumber);
		}
		int nowPage = 1;
		String pageNumS = outInfo.getString("pageNum");
		if(pageNumS != null){
			nowPage = Integer.parseInt(pageNumS);
		}
		int pageCount = ectm04.getArticleDisplayRows();
  		//总页数
  		int totalPageNum = 0;
  		// This is a ceiling division, e.g. 45 records at 10 rows gives 45 % 10 = 5, so 4 + 1 = 5
  		// pages; pageCount must be non-zero.
  		if(totalCount%pageCount == 0){
  			totalPageNum = totalCount / pageCount;
  		} else {
  			totalPageNum = totalCount / pageCount + 1;
  		}
  		if(totalPageNum < nowPage){		//当搜到的内容被删除,总页数变小,导致无内容显示,这里处理使其回到最后一页
  			nowPage = totalPageNum;
  		}
  		//总页数
  		outInfo.set("totalPageNum", totalPageNum);
  		
  		StringBuffer sb = new StringBuffer();
		String contextPath = TemplateUtils.getProjectPath();
  		// Loads ECTM.js from the project path ahead of the links, which all call trunToPage(n).
  		sb.append("<script type='text/javascript' src='"+contextPath+"/EC/TM/ECTM.js'></script>");	//引入js
  		String style = null;
  		if(totalPageNum > 1 && nowPage > 1){	//上一页
  			style = pageNCurStyle;
  			sb.append(replaceTurnPage(style,nowPage-1,"上一页"));
  		}
  		// The page window holds at most 21 numbers. With more than 21 pages and nowPage ≤ 11 it
  		// stays at 1..21; otherwise it centres on nowPage and shifts left near the end. For
  		// example, 30 pages at page 25 gives n = 5, begin = 25 - 15 = 10, end = 30, while page 15
  		// gives n = 15 and a window of 5..25.
  		int begin = 1;	//页循环开始页
  		int end = 21;	//页循环结束页:21页
  		if(totalPageNum <= 21){	//总页数小于21页, 可以全部显示
  			begin = 1;
  			end = totalPageNum;
  		}else if(nowPage > 11){		//当前页数 > 11
	  		int n = totalPageNum - nowPage;	//当前页到结束页
  			if(n <= 10){
  				begin = nowPage - (20 - n);	//保证显示21页
  				end = nowPage + n;
  			} else {
  				begin = nowPage - 10;
  				end = nowPage + 10;		//显示21页
  			}
  		}
  		// The current page uses pageCurStyle; every other page uses pageNCurStyle.
  		for(int i=begin;i<=end;i++){
  			if(nowPage == i){
  				style = pageCurStyle;
  			} else {
  				style = pageNCurStyle;
  			}
  			sb.append(replaceTurnPage(style,i,Integer.valueOf(i).toString()));
  		}
  		// The next link appears unless nowPage is the last page, e.g. page 3 of 5 links to 4.
  		if((totalPageNum>1)&(totalPageNum!=nowPage)){	//下一页
  			style = pageNCurStyle;
  			sb.append(replaceTurnPage(style,nowPage+1,"下一页"));
  		}
		returnvalue = sb.toString();
  		return returnvalue;
	}
	/**
	 * 翻页内容替换：
	 * @param ectm04：模板实例    pageCurStyle：样式1    pageNCurStyle：样式2    outInfo 传出参数
	 * @return 翻页内容
	 */
	private String replaceTurnPageNew(Tectm04 ectm04,String pageCurStyle,String pageNCurStyle,EiInfo outInfo){
		String returnvalue = "";
		int totalCount = 0;	//总记录数
		String totalNumber = outInfo.getString("totalNumber");
		if(totalNumber != null){
			totalCount = Integer.parseInt(totalNumber);
		}
		int nowPage = 1;
		String pageNumS = outInfo.getString("pageNum");
		if(pageNumS != null){
			nowPage = Integer.parseInt(pageNumS);
		}
		int pageCount = ectm04.getArticleDisplayRows();
  		//总页数
  		int totalPageNum = 0;
  		if(totalCount%pageCount == 0){
  			totalPageNum = totalCount / pageCount;
  		} else {
  			totalPageNum = totalCount / pageCount + 1;
  		}
  		if(totalPageNum < nowPage){		//当搜到的内容被删除,总页数变小,导致无内容显示,这里处理使其回到最后一页
  			nowPage = totalPageNum;
  		}
  		//总页数
  		outInfo.set("totalPageNum", totalPageNum);
  		
  		StringBuffer sb = new StringBuffer();
		String contextPath = TemplateUtils.getProjectPath();
  		sb.append("<script type='text/javascript' src='"+contextPath+"/EC/TM/ECTM.js'></script>");	//引入js
  		String style = null;

  		int begin = 1;	//页循环开始页
  		int end = 11;	//页循环结束页:11页
  		if(totalPageNum <= 11){	//总页数小于11页, 可以全部显示
  			begin = 1;
  			end = totalPageNum;
  		}else if(nowPage > 11){		//当前页数 > 11
	  		int n = totalPageNum - nowPage;	//当前页到结束页
  			if(n <= 5){
  				begin = nowPage - (10 - n);	//保证显示11页
  				end = nowPage + n;
  			} else {
  				begin = nowPage - 5;
  				end = nowPage + 5;		//显示11页
  			}
  		}
  		// When the non-current style contains <!--pageStart-->, it is split into a header, a
  		// repeated body up to <!--pageEnd-->, and a footer; <!--pageEnd--> must then follow the
  		// start marker or substring throws. The header and footer get the current page's link and
  		// the totals. Every window page reuses the same body, so this path gives the current page
  		// no separate style.
  		if(pageNCurStyle.indexOf("<!--pageStart-->")!=-1){
  			String pageBeforeStyle=pageNCurStyle.substring(0, pageNCurStyle.indexOf("<!--pageStart-->"));
  			String pageStyle=pageNCurStyle.substring(pageNCurStyle.indexOf("<!--pageStart-->")+"<!--pageStart-->".length(),pageNCurStyle.indexOf("<!--pageEnd-->"));
  			String pageAfterStyle=pageNCurStyle.substring(pageNCurStyle.indexOf("<!--pageEnd-->")+"<!--pageEnd-->".length());
  			pageBeforeStyle= replaceTurnPage(pageBeforeStyle,nowPage,Integer.valueOf(nowPage).toString());
  			// Integer.valueOf round-trips totalNumber, so a non-numeric total throws here.
  			pageBeforeStyle=replaceTurnPageTotal(pageBeforeStyle, Integer.valueOf(totalPageNum).toString(),Integer.valueOf(outInfo.getString("totalNumber")).toString(),Integer.valueOf(nowPage).toString());
  			sb.append(pageBeforeStyle);
  			for(int i=begin;i<=end;i++){
  					style=pageStyle;
  					style=replaceTurnPageTotal(style, Integer.valueOf(totalPageNum).toString(),Integer.valueOf(outInfo.getString("totalNumber")).toString(),Integer.valueOf(nowPage).toString());
  	  				sb.append(replaceTurnPage(style,i,Integer.valueOf(i).toString()));
  			}
  			pageAfterStyle=replaceTurnPage(pageAfterStyle, nowPage, Integer.valueOf(nowPage).toString());
  			pageAfterStyle=replaceTurnPageTotal(pageAfterStyle, Integer.valueOf(totalPageNum).toString(),Integer.valueOf(outInfo.getString("totalNumber")).toString(),Integer.valueOf(nowPage).toString());
  			sb.append(pageAfterStyle);
  		}else{

  	  		// Without the markers this falls back to per-page styles, as in replaceTurnPage.
  	  		for(int i=begin;i<=end;i++){
  	  			if(nowPage == i){
  	  				style = pageCurStyle;
  	  			} else {
  	  				style = pageNCurStyle;
  	  			}
  	  			sb.append(replaceTurnPage(style,i,Integer.valueOf(i).toString()));
  	  		}
  		}

		returnvalue = sb.toString();
  		return returnvalue;
	}
	
	/**
	 * 翻页内容替换：
	 * @param 样式：style  iPage：当前页  pageCName：页区域描述
	 * @return 翻页内容
	 */
	private String replaceTurnPage(String style,int iPage,String pageCName){
		style = StringUtils.replace(style,pageNum,pageCName);
		style = StringUtils.replace(style,pageLink,"javascript:trunToPage("+iPage+");");
		return style;	
	}
	/**
	 * Fills the total-pages, total-records and current-page markers in the split header, body and
	 * footer.
	 */
	private String replaceTurnPageTotal(String style,String totalCount,String totalNumber,String nowPage){
		style = StringUtils.replace(style, totalPageN, totalCount);
		style = StringUtils.replace(style, totalNum, totalNumber);
		style = StringUtils.replace(style, pageNow, nowPage);
		return style;	
	}
	
	/**
	 * 替换记录：list替换到样式中
	 * @param 样式：recordStyle  list：当前查询出的结果记录
	 * @return 显示结果
	 */
	private String replaceRecord(String recordStyle,List list){

		StringBuffer sb = new StringBuffer();
		// Each record gets a fresh copy of recordStyle, and every map key k replaces <!--k--> with
		// its value; the results are joined in list order, and an empty list yields "". A null
		// value leaves its marker in place, and non-String keys or values make the casts throw.
		for(int i=0;i<list.size();i++){
			Map map = (Map)list.get(i);
    		Iterator it = map.keySet().iterator();
    		String recordStyleStr =recordStyle;
        	while(it.hasNext()){
        		String key = (String)it.next();
        		String value = (String)map.get(key);
        		recordStyleStr = StringUtils.replace(recordStyleStr, "<!--"+key+"-->", value);
        		
				System.out.println(map);
        	}
        	sb.append(recordStyleStr);
        }

		return sb.toString();	
	}
	
	public TemplateSearchUnit(){
		super();
	}	

}
