/*
 * Builds search-index input from the articles that "ECAM01.queryArtForXml" returns for today's
 * date and article state "50". getArticleList copies each article into an ECAM02, strips HTML from
 * its content with Html2Text, reformats its publish time, and uses getArticlePath to resolve its
 * site and column. createEGETList turns every article into a list of named EGET01 fields, each
 * carrying stored and indexed flags, and returns one such list per article. getColumnName resolves
 * column names through TemplateUtils.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.ec.am.domain.ECAM02;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.eg.et.domain.EGET01;
import com.renrirex.iplat4j.eg.et.service.ServiceEGET0102;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全站文章内容索引
 */
public class ServiceEC0001 extends ServiceEGET0102 {
	private static final Logger logger = LoggerFactory
			.getLogger(ServiceEC0001.class);
	/**
	 * 当天发布文章列表
	 * 
	 * @return
	 */
	private List getArticleList() {
		// The current date string from DateUtils.curDateStr8 and state "50" are the only query
		// parameters.
		String curDate = DateUtils.curDateStr8();
		HashMap map = new HashMap();
		map.put("curDate", curDate);
		map.put("articleState", "50");
		List articlelist = dao.query("ECAM01.queryArtForXml", map);// 执行查询语句

		String articleId = null;
		List returnlist = new ArrayList();

		for (int i = 0; i < articlelist.size(); i++) {
			ECAM02 ecam02 = new ECAM02();
			Tecam01 ecam01 = (Tecam01) articlelist.get(i);
			ecam02.setArticleId(ecam01.getArticleId());
			ecam02.setArticleTitle(ecam01.getArticleTitle());
			ecam02.setAuthor(ecam01.getAuthor());
			String content = ecam01.getArticleContent();
			String txtString = Html2Text(content);
			ecam02.setArticleContent(txtString);

			ecam02.setKeyWords(ecam01.getKeyWords());

			ecam02.setSource(ecam01.getSource());
			ecam02.setArticleAbstract(ecam01.getArticleAbstract());
			String date = ecam01.getPublishTime();
			// Takes characters 1–4, 5–6 and 7–8 and joins them with hyphens. A publish time
			// shorter than 8 characters throws StringIndexOutOfBoundsException, and a null one
			// throws NullPointerException.
			String cutDate = date.substring(0, 4) + "-"
					+ date.substring(4, 6) + "-" + date.substring(6, 8);
			ecam02.setPublishTime(cutDate);
			articleId = ecam01.getArticleId();
			// getArticlePath returns an empty Teccm01 when no path row exists, so the null checks
			// below then leave siteId and columnId unset.
			Teccm01 eccm01 = getArticlePath(articleId);
			if (eccm01.getSiteId() != null) {
				ecam02.setSiteId(eccm01.getSiteId());
			}
			if (eccm01.getColumnPath() != null) {
				String path = eccm01.getColumnPath();
				// The column path is split on '#' and its last segment becomes the column id; for
				// example, "a#b#c" gives "c".
				String[] paths = path.split("#");
				int index = paths.length;
				if (paths != null)
					ecam02.setColumnId(paths[index - 1]);
			}
			// i always equals the list's current size here, so this appends in query order.
			returnlist.add(i, ecam02);
		}

		return returnlist;
	}

	/**
	 * 根据文章id查询其所属栏目及路径
	 * 
	 * @param articleId
	 * @return
	 */
	private Teccm01 getArticlePath(String articleId) {
		Teccm01 eccm01 = new Teccm01();
		HashMap map = new HashMap();
		map.put("articleId", articleId);
		// When several rows come back, only the first one is used.
		List list = dao.query("ECAM01.queryArticlePath", map);// 执行查询语句
		if (list.size() > 0) {
			eccm01 = (Teccm01) list.get(0);
		}
		return eccm01;
	}

	private String Html2Text(String inputString) {
		String htmlStr = inputString; // 含html标签的字符串
		String textStr = "";
		try {
			// Removes every <...> tag while keeping the text between tags and any entities, so
			// "<p>a<b>b</b></p>" becomes "ab".
			String regEx_html = "<[^>]+>";
			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); 
				textStr = htmlStr;
			
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.error(new StringBuilder("Html2Text: ").append(e.getMessage())
						.toString(), e);
		}
		
		return textStr;// 返回文本字符串
	}

	@Override
	public List createEGETList() {
		// Each article yields its own list of twelve EGET01 fields, and srcList holds one such
		// list per article in query order.
		List articleList = getArticleList();
		List srcList = new ArrayList();
		for (int i = 0; i < articleList.size(); i++) {
			List egetList = new ArrayList();
			ECAM02 ecam02 = (ECAM02) articleList.get(i);
			EGET01 eget01 = new EGET01();

			eget01.setValue(ecam02.getArticleId());
			eget01.setName("id");
			eget01.setStored("YES");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);

			// A new EGET01 is needed for every field because the list keeps references; reusing
			// one instance would leave every entry holding the last values set.
			eget01 = new EGET01();
			// The url value is the article's month link, looked up by id, after
			// TemplateUtils.replaceContextPath has been applied.
			eget01.setValue(TemplateUtils
					.replaceContextPath(TemplateUtils
							.getArticleMonthLinkById(ecam02.getArticleId())));
			// 文章地址
			eget01.setName("url");
			eget01.setStored("YES");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleTitle());
			// 文章标题
			eget01.setName("title");
			eget01.setStored("YES");
			// Title, author, content, keywords and abstract are marked ANALYZED. The other seven
			// fields (id, url, source, publishTime, siteid, columnid, columnName) are marked
			// NOT_ANALYZED.
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getAuthor());
			// 作者
			eget01.setName("author");
			eget01.setStored("YES");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleContent());
			// 内容
			eget01.setName("content");
			// Content, keywords, source, siteid and columnid are marked stored NO; the other seven
			// fields are stored YES.
			eget01.setStored("NO");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getKeyWords());
			// 关键字
			eget01.setName("keywords");
			eget01.setStored("NO");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getSource());
			// 信息来源
			eget01.setName("source");
			eget01.setStored("NO");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getArticleAbstract());
			// 文章摘要
			eget01.setName("abstract");
			eget01.setStored("YES");
			eget01.setIndexed("ANALYZED");
			egetList.add(eget01);

			eget01 = new EGET01();
			eget01.setValue(ecam02.getPublishTime());
			// 发布时间
			eget01.setName("publishTime");
			eget01.setStored("YES");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);
			
			eget01 = new EGET01();
			eget01.setValue(ecam02.getSiteId());
			// 站点id，作为查询过滤条件使用的
			eget01.setName("siteid");
			eget01.setStored("NO");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);
			
			eget01 = new EGET01();
			eget01.setValue(ecam02.getColumnId());
			// 栏目id，作为查询过滤条件使用的
			eget01.setName("columnid");
			eget01.setStored("NO");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);
			
			eget01 = new EGET01();
			// getColumnName turns an unknown column into an empty string, so this field is added
			// even for articles without a resolved column.
			eget01.setValue(getColumnName(ecam02.getColumnId()));
			// 栏目名字
			eget01.setName("columnName");
			eget01.setStored("YES");
			eget01.setIndexed("NOT_ANALYZED");
			egetList.add(eget01);
			
			srcList.add(egetList);
		}
		return srcList;
	}
	
	/**
	 * Looks up the column through TemplateUtils.getColumnByColumnId and returns its name, or an
	 * empty string when no column comes back.
	 */
	public String getColumnName(String columnId){	
		Teccm01 eccm01 = TemplateUtils
			.getColumnByColumnId(columnId);			
		if(eccm01!=null){			
			return eccm01.getColumnName();		
		}else
			return "";
	}
}
