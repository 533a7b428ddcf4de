/*
 * Runs a paged full-text search over a Lucene index and returns highlighted hits in the EiInfo.
 * doSearch checks and parses the request. getBooleanQuery turns the searchParms conditions into
 * one BooleanQuery. getResult then reads the requested page of hits through the still-open
 * IndexSearcher, and doSearch closes it afterwards. Errors are reported by setting status -1 and a
 * message on the same EiInfo that carries the input. Each hit becomes a field-to-value map with
 * matched terms wrapped in red font tags, or an EGES02 link, title and summary when the caller
 * names those fields.
 */
package com.renrirex.iplat4j.eg.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.eg.es.domain.EGES01;
import com.renrirex.iplat4j.eg.es.domain.EGES02;
import com.renrirex.iplat4j.eg.utils.EGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.wltea.analyzer.lucene.IKQueryParser;

public class ServiceEGES01 extends ServiceEPBase{
	private static final Logger logger = LoggerFactory.getLogger(ServiceEGES01.class);

	/**
	 * 实现搜索功能
	 * 
	 * @param inInfo 输入参数:
	 * <ul>
	 * <li>searchParms: 查询条件List,在{@link com.renrirex.iplat4j.eg.es.domain.EGES01}类中定义</li>
	 * <li>pageNumber: 页面号，即点击的第一个页面，第二个页面...</li>
	 * <li>pageRows: 每页行数</li>
	 * <li>indexDir: 根据哪一个索引进行查询</li>
	 * </ul>
	 * 
	 * @return 输出参数:
	 * <ul>
	 * <li>result: 查询结果List，其中每条结果为字段名到值的Map</li>
	 * <li>totalNumber: 结果的总数</li>
	 * </ul>
	 */
	public EiInfo doSearch(EiInfo inInfo){
		List searchParmsList = (List)inInfo.get("searchParms");
		String indexDir = inInfo.getString("indexDir");
		
		String pageNumberString = inInfo.getString("pageNumber");
		String pageRowsString = inInfo.getString("pageRows");
		
		// Defaults used when pageNumber or pageRows is blank: the first page with ten rows.
		int pageNumber = 1;
		int pageRows = 10;
		
		// 检查输入参数,查询条件不能为空
		if(searchParmsList==null || searchParmsList.size()==0) {
			inInfo.setStatus(-1);
			inInfo.setMsg("查询条件为空，请输入查询条件！");
			return inInfo;
		}
		
		if(StringUtils.isBlank(indexDir)) {
			inInfo.setStatus(-1);
			inInfo.setMsg("指定索引文件地址不正确！");
			return inInfo;
		}
		// 页面号
		if(!StringUtils.isBlank(pageNumberString)) {
			try {
				// Integer.decode also accepts hexadecimal and octal forms, so "0x10" yields 16 and
				// "010" yields 8; any text it cannot parse ends the call with status -1.
				pageNumber = Integer.decode(pageNumberString).intValue();
			}catch(Exception ex) {
				inInfo.setMsg("转化页面号错误！");
				inInfo.setStatus(-1);
				return inInfo;
			}
		}
		// 页面行数
		if(!StringUtils.isBlank(pageRowsString)) {
			try {
				pageRows = Integer.decode(pageRowsString).intValue(); 
			}catch(Exception ex) {
				inInfo.setMsg("转化每页行数错误！");
				inInfo.setStatus(-1);
				return inInfo;
			}
		}
		
		// 根据查询条件生成BooleanQuery,例如条件为ti:程序类型abstract:设计编程 => +ti:"程序类型" +abstract:"设计编程"
		BooleanQuery resultQuery = getBooleanQuery(inInfo);
		if(inInfo.getStatus()==-1)
			return inInfo;
		
		// 查询,包含起始位置和相隔多少行(pageNumber和pageRows)
		TopDocs topDocs;
		IndexSearcher searcher = null;
		try {
			searcher = new IndexSearcher(indexDir);
			// Lucene returns ranked hits from the top, so it is asked for the first
			// pageNumber*pageRows of them and getResult drops the earlier pages; for page 3 with
			// 10 rows it fetches 30 hits and keeps hits 20 to 29.
			topDocs = searcher.search(resultQuery,null,pageNumber*pageRows);
		}catch(Exception ex) {
			ex.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg("查询出错！");
			// The searcher is closed here because this early return skips the close that follows
			// getResult.
			if(searcher!=null) {
				try {
					searcher.close();
				}catch(IOException closeEx) {
					closeEx.printStackTrace();
				}
			}
			return inInfo;
		}
		// 获得查询结果
		inInfo = getResult(topDocs,resultQuery,inInfo,pageRows,pageNumber,searcher);
		try {
			searcher.close();
		}catch(IOException ex) {
			ex.printStackTrace();
		}
		
		return inInfo;
	}
	
	/**
	 * Combines every EGES01 condition into one BooleanQuery: mode "and" becomes MUST, "not"
	 * becomes MUST_NOT, and any other mode joins a group of alternatives.
	 */
	private BooleanQuery getBooleanQuery(EiInfo inInfo) {
		List searchParmsList = (List)inInfo.get("searchParms");
		
		BooleanQuery resultQuery = new BooleanQuery();		//最终结果
		EGES01 eges01 = new EGES01();
		List orQueryList = new ArrayList();		//存放间隔为OR的query
		// 根据输入的条件，构造查询query
		for(int i=0; i<searchParmsList.size(); i++) {
			eges01 = (EGES01)searchParmsList.get(i);
			Query query = null;
			// An exact condition is not analyzed, so the parameter must equal an indexed token of
			// the field exactly.
			if(eges01.isExact()) {					//如果是精确查询
				Term term = new Term(eges01.getField(),eges01.getParam());
				query = new TermQuery(term);
			}else {									//不是精确查询
				try {
					Analyzer analyzer = EGUtils.analyzer;;
					// With no shared analyzer configured, IKQueryParser segments the text itself;
					// otherwise the standard QueryParser runs the parameter through that analyzer
					// for the given field.
					if(analyzer==null) {
						// IKQueryParser可以根据分词的结果生成查询条件，不需要再调用queryParser
						query = IKQueryParser.parse(eges01.getField(),eges01.getParam());
					}else {
						QueryParser qp = new QueryParser(eges01.getField(),analyzer);
						query = qp.parse(eges01.getParam());
					}
				}catch(Exception ex) {
					if(logger.isErrorEnabled()) {
						logger.info("创建查询器出错：field=["+eges01.getField()
										+"] param=["+eges01.getParam()+"]");
					}
				}
			}
			// 将所有的query加到Boolean query中,eges01.getMode()为and,or,not
			if(eges01.getMode().equalsIgnoreCase("and")) {
				resultQuery.add(query,BooleanClause.Occur.MUST);
			}else if(eges01.getMode().equalsIgnoreCase("not")){
				resultQuery.add(query,BooleanClause.Occur.MUST_NOT);	
			}else {
				orQueryList.add(query);
			}
		}
		
		// 所有间隔为or的query形成新的query,并且是must条件
		// 因为单一的resultQuery有可能已经包含and条件,再加or后结果查询结果不对
		if(orQueryList.size()>0) {
			// Example: A (and), B (or), C (or) gives +A +(B C), so a hit needs A and at least one
			// of B or C; B and C added as SHOULD directly beside a MUST clause would only raise
			// the score.
			BooleanQuery orQuery = new BooleanQuery();
			for(int i=0; i<orQueryList.size(); i++) {
				orQuery.add((Query)orQueryList.get(i),BooleanClause.Occur.SHOULD);
			}
			
			resultQuery.add(orQuery,BooleanClause.Occur.MUST);	
			return resultQuery;
		}
		
		return resultQuery;
	}
	
	/**
	 * 获得查询结果
	 * @param topDocs - 所有的结果
	 * @param query - 查询条件(主要用于亮点突出显示)
	 * @param inInfo - 存放查询结果的EiInfo
	 * @param pageRows - 每页行数
	 * @param pageNumber - 页面号
	 * @param searcher - 用于读取文档的查询器
	 * @return 查询结果
	 */
	private EiInfo getResult(TopDocs topDocs,Query query,EiInfo inInfo,int pageRows,int pageNumber,IndexSearcher searcher) {
		// totalHits counts every match, not only the fetched ones, so paging can show the full
		// result count.
		int totalNum = topDocs.totalHits;
		ScoreDoc[] scoreDocs = topDocs.scoreDocs;
		List resultList = new ArrayList();	//存放最终结果
		
		// 突出显示亮点 <font color='red'></font>
		SimpleHTMLFormatter simpleHtmlFormatter = new SimpleHTMLFormatter("<font color='red'>","</font>");
		// 创建高亮器
		Highlighter highlighter = new Highlighter(simpleHtmlFormatter,new QueryScorer(query));
		// 设置带突出显示的文章内容的大小
		highlighter.setTextFragmenter(new SimpleFragmenter(500));
		// 分析器
		TokenStream tokenStream=null;
		Analyzer analyzer= EGUtils.getAnalyzer();

		try {
			// The loop starts at the first row of the requested page and stops at the end of the
			// fetched hits, so a last page may be short and a page past the end gives an empty
			// list.
			for(int i=pageRows*(pageNumber-1);i<scoreDocs.length && i<totalNum;i++) {
				
				Document targetDoc = new Document();
				targetDoc = searcher.doc(scoreDocs[i].doc);	
				List fieldList = targetDoc.getFields();
				
				Map map = new HashMap();
				String field = null;
				String value = null;
				String hlValue = null;
				
				for(int j=0;j<fieldList.size();j++) {
					Field fieldObj = (Field)fieldList.get(j);
					field = fieldObj.name();
					value = targetDoc.get(field);
					// The url value is not highlighted, so no markup is inserted into the link; it
					// goes through TemplateUtils.replaceContextPath instead.
					if(field.equals("url")){
						hlValue = value;
						hlValue = TemplateUtils.replaceContextPath(hlValue);
					}else{
					// 根据亮点显示来设置值
						tokenStream=analyzer.tokenStream(field,new StringReader(value));
						// getBestFragment re-analyzes the stored text and returns its best-scoring
						// fragment, sized by the 500-character fragmenter, with matched terms
						// wrapped in the formatter's tags.
						hlValue = highlighter.getBestFragment(tokenStream,value);
						// 没有匹配的片段时使用原值
						hlValue = hlValue==null?value:hlValue;
					}
					
					map.put(field,hlValue);
				}
				
				// Without urlField each hit is returned as the raw field-to-value map; with it,
				// the hit is reduced to an EGES02 built from the fields the caller names, and a
				// named field absent from the document gives null.
				if (inInfo.getString("urlField") == null) {
					resultList.add(map);
				} else { // the caller names the fields that make a hit's link, title and summary (ECTM14)
					EGES02 hit = new EGES02();
					hit.setUrl((String) map.get(inInfo.getString("urlField")));
					hit.setTitle((String) map.get(inInfo.getString("titleField")));
					hit.setSummary((String) map.get(inInfo.getString("summaryField")));
					resultList.add(hit);
				}
			}
		}catch(IOException ex) {
			// An IOException stops reading further hits, but the hits collected so far are still
			// returned.
			ex.printStackTrace();
			logger.debug("获取搜索结果出错！",ex);
		}
		
		inInfo.set("result", resultList);
		// totalNumber is stored as a string, not as a number.
		inInfo.set("totalNumber", Integer.toString(totalNum));
		return inInfo;
	}
}
