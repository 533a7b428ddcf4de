/*
 * Tree hooks that apply no filtering: every site and column is passed through. Site labels are
 * site@id@0, and column labels are column@id@isAnony. A column that holds published Cognos
 * articles is kept expandable. When the parent being expanded is a column whose columnType is "2",
 * its articles are appended as leaf nodes. cognosColumn follows the tecam03 links for a column and
 * keeps only the articles that cognosArticle accepts.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.ec.service.ServiceECTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECSM05 extends ServiceECTree {

	@Override
	public List columnFilter(List list,String childrenAllAble) {
		//可见所有栏目
		return list;
	}

	@Override
	public List siteFilter(List list) {
		return list;
	}

	@Override
	public List fomatSiteList(List list) {

		HashMap map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			map = (HashMap) list.get(i);
			// The third part is always "0", whatever the site's flags.
			map.put("label", new StringBuilder("site@").append(
					map.get("siteId")).append("@").append("0").toString());
			map.put("key", "site");
			map.put("text", map.get("siteName"));
		}
		return list;
	}

	@Override
	public List fomatColunmnList(List list,String p) {
		for(int i=0;i<list.size();i++){
			HashMap map = (HashMap)list.get(i);
			// Example: columnId C7 with isAnony "1" gives "column@C7@1".
			map.put("label",
					new StringBuilder("column@")
							.append(map.get("columnId")).append("@").append(
									map.get("isAnony")).toString());
			map.put("key", "column");
			map.put("text", map.get("columnName"));
			//含已发布Cognos文章的栏目按可展开节点处理
			if ("0".equals(map.get("leaf").toString())) {
				if (cognosColumn((String) map.get("columnId")) == null) {
					map.put("leaf", "1");
				} else {
					map.put("leaf", "0");
				}
			} else {
				map.put("leaf", "0");
			}
			
		}
		// p is the parent node's label. For example, "column@C7@1" splits to "column" and the id
		// C7, which is used for the lookups below.
		if (p.split("@")[0].equals("column")){
			Map p_column = new HashMap();
			p_column.put("columnId", p.split("@")[1]);
			List c_column = dao.query("teccm01.query",p_column);
			// Articles are added only when the first teccm01 row for that id has columnType "2".
			if (c_column.size()>0 && "2".equals(((Teccm01)c_column.get(0)).getColumnType())){
				List c_article = cognosColumn(p.split("@")[1]);
				if (c_article != null && c_article.size() >0){
					for (int i=0;i<c_article.size();i++){
						HashMap artilce = new HashMap();
						// Each article becomes a leaf labelled article@articleId@0. Its text is
						// the title with a Cognos marker added, and it is appended after the
						// column nodes in the same list.
						artilce.put("label",new StringBuilder("article@")
								.append(((Tecam01)c_article.get(i)).getArticleId()).append("@").append("0").toString());
						artilce.put("key", "article");
						artilce.put("text", new StringBuilder().append(((Tecam01)c_article.get(i)).getArticleTitle()).append("[Cognos类型文章]").toString());
						artilce.put("leaf", "1");
						list.add(artilce);
					}
					return list;
				}
			}
		}
		return list;
	}
	
	protected List cognosColumn(String columnId){
		Map m = new HashMap();
		m.put("columnId", columnId);
		List resultArticle = dao.query("tecam03.query", m);
		List resultInfo = new ArrayList();
		// Returns null rather than an empty list, both when there are no links and when none of
		// the linked articles passes. Callers test for null.
		if(resultArticle.size()<1){
			return null;
		}else{
			for(int i=0;i<resultArticle.size();i++){
				Tecam01 result = cognosArticle(((Tecam03)resultArticle.get(i)).getArticleId());
				if(result != null)
					resultInfo.add(result);
			}
			if (resultInfo.size()>0)
				return resultInfo;
			else
				return null;
		}
	}
	
	protected Tecam01 cognosArticle(String articleId){
		Map m = new HashMap();
		m.put("articleId", articleId);
		List resultArticle = dao.query("tecam01.query", m);
		// Only the first tecam01 row is checked, and it is returned only when its articleState is
		// "2".
		if(resultArticle.size()>0 && "2".equals(((Tecam01)resultArticle.get(0)).getArticleState()))
			return (Tecam01)resultArticle.get(0);
		else
			return null;
	}

}
