/*
 * Builds search-index source data from articles in the database. getArticleList loads the articles
 * selected for the current date and strips HTML from their content. createEGETList turns each
 * article into a list of EGET01 field descriptions. The public methods either return that list
 * directly or hand it to TransferDB to write as XML files.
 */
package com.renrirex.iplat4j.eg.et.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM02;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.eg.et.domain.EGET01;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceEGET0102 extends ServiceEPBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceEGET0102.class);	
	
	/**
	 * 从数据库得到source，然后生成xml文档	 
	 * @param inInfo - EiInfo提供的参数
	 * @return EiInfo
	 */
	public EiInfo transferFromArticleToXml(EiInfo inInfo){
		List srcList = createEGETList();
		// 设置参数
		inInfo.set("sourceRecordList", srcList);
		
		// TransferDB writes one XML file per inner list and reads the xmlDir parameter from this
		// same EiInfo, so the caller must supply it.
		ITransferToXml iTransfer =  new TransferDB();
		inInfo = iTransfer.transferToXml(inInfo);
		
		return inInfo;
	}

	public EiInfo transferSourceToXml(EiInfo inInfo){
	    return transferFromArticleToXml(inInfo);
	}
	/**
	 * 根据当前日期查询文章，并将文章内容过滤为纯文本
	 */
	private List getArticleList() {
		// The query gets the current date in eight-character form and an articleState of 40 as
		// parameters for the ECAM01.queryArtForXml statement.
		String curDate=DateUtils.curDateStr8();
		HashMap map = new HashMap();
		map.put("curDate", curDate);
		map.put("articleState", 40);
		List articlelist=dao.query("ECAM01.queryArtForXml", map);
		List returnlist= new ArrayList();
		for(int i=0;i<articlelist.size();i++){
			
			ECAM02 ecam02 =new ECAM02() ;
			Tecam01 ecam01 = (Tecam01)articlelist.get(i);
			ecam02.setArticleId(ecam01.getArticleId());
			ecam02.setArticleTitle(ecam01.getArticleTitle());
			ecam02.setAuthor(ecam01.getAuthor());
            String content = ecam01.getArticleContent();
            // Content is stripped of HTML so that the indexed text holds only the words.
            String txtString= Html2Text(content);
            ecam02.setArticleContent(txtString);
			ecam02.setKeyWords(ecam01.getKeyWords());
			ecam02.setSource(ecam01.getSource());
			ecam02.setArticleAbstract(ecam01.getArticleAbstract());
			returnlist.add(i, ecam02);
		}
		return returnlist;
	}
    /**
     * 过滤HTML的内容
     * @param inputString 
     * @return
     */
    private String Html2Text(String inputString) {
        String htmlStr = inputString;
        String textStr ="";
        try {
            // Each run from "<" to the next ">" is removed, so "<p>Hi</p>" becomes "Hi"; a null
            // input makes matcher throw, which is caught here and yields an empty string.
            String regEx_html="<[^>]+>";
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); //过滤html标签
            
            textStr = htmlStr;
        } catch (Exception e) {
        	if(logger.isErrorEnabled()) {
        		logger.error("Html2Text: " + e.getMessage(),e);
        	}
        }
        
        return textStr;
    }

	
	/**
	 * Returns the first row of ECAM01.queryArticlePath, or a new empty Teccm01 when no row
	 * matches.
	 */
	private Teccm01 getArticlePath(String articleId) {
		Teccm01 eccm01 = new Teccm01();
		HashMap map =new HashMap();
		map.put("articleId", articleId);
		List list = dao.query("ECAM01.queryArticlePath",map );
		if(list.size()>0){
			eccm01 = (Teccm01)list.get(0);
			
		}
		return eccm01;
	}

	/**
	 * 直接得到生成xml的原始数据，而不存储为文件
	 * @param inInfo
	 * @return
	 */
	public EiInfo getSource(EiInfo inInfo) {
		// Gives the same data as the XML export, returned in memory without writing any file.
		inInfo.set("sourceList", createEGETList());
		return inInfo;
	}
	
	/**
	 * 从数据库获得数据生成List<List<EGET01>>，其中每个List<EGET01>
	 * 存放一篇文章的所有字段
	 * @return List<List<EGET01>>
	 */
	public List createEGETList() {
		List articleList = getArticleList();
		List srcList = new ArrayList();
		
		for(int i=0;i<articleList.size();i++) {
			List egetList = new ArrayList();
			ECAM02 ecam02 = (ECAM02)articleList.get(i);

			// -----------------------URL-----
			EGET01 eget01 = new EGET01();
			// Each article yields five fields in a fixed order. url is kept whole, not analyzed,
			// so it matches exactly, and the search service later passes it through
			// replaceContextPath. content and keywords are indexed but not stored.
			eget01.setValue(TemplateUtils.getArticleMonthLinkById(ecam02.getArticleId()));
			eget01.setName("url");
			eget01.setStored("YES");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);
			// ------------------------TITLE--
			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleTitle());
			eget01.setName("title");
			eget01.setStored("YES");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);	
			// ----------------------CONTENT----
			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleContent());
			eget01.setName("content");
			eget01.setStored("NO");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);
			// ---------------------------KEYWORDS--
			eget01 = new EGET01();
			eget01.setValue(ecam02.getKeyWords());
			eget01.setName("keywords");
			eget01.setStored("NO");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);
			// ---------------------------ABSTRACT--
			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleAbstract());
			eget01.setName("abstract");
			eget01.setStored("YES");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);
			
			// 加入总的list中
			srcList.add(egetList);
		}
		return srcList;
	}
}
