/*
 * Builds nodes for a site/column tree from DAO rows, loading the top level without any input.
 * getTopNodes runs the site query with no parameters, and fomatSiteList labels each row as
 * site@id@childrenAllAble@selfAble. When a node is expanded, getChildNodes(String) splits that
 * label to choose a site or column child query. fomatColunmnList then labels each column as
 * column@id@childrenAllAble@selfAble@category@name. Rows are changed in place, with siteFilter and
 * columnFilter run between query and formatting.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECTree extends TreeService {

    public static final String SITE = "site";
    public static final String COLUMN = "column";
    public static final String SEPARATOR = "@";

    /**
     * 子节点点击请求
     */
    @Override
    public List getChildNodes(String nodePath) {
        List list = new ArrayList();
        if (StringUtils.isEmpty(nodePath)) {
            return list;
        }
        // 节点类型@节点id@子节点权限@本节点权限
        String[] str = nodePath.split(SEPARATOR);
        // A label such as "column@C3@1@0" splits into ["column", "C3", "1", "0"]; str[0] picks the
        // branch, str[1] is the parent id and str[2] goes to columnFilter.
        if (str == null || str.length < 2) {
            return list;
        }
        String childrenAllAble = str[2];//控制子节点权限
        String parentId = "";
        // 站点树加载一级节点
        if (str[0].equals(SITE)) {
            // The site id becomes parentId, and colunmnType is fixed at "1" for the site query.
            nodePath = str[1];
            Map param = new HashMap();
            param.put("parentId", nodePath);
            param.put("colunmnType", "1");
            list = this.dao.query("ECAM00.queryBySite", param);
            list = this.columnFilter(list, childrenAllAble);
            return fomatColunmnList(list , SITE + SEPARATOR + nodePath);

            // 站点树下的栏目树加载逻辑
        } else if (str[0].equals(COLUMN)) {
            parentId = str[1];
            Map param = new HashMap();
            param.put("parentId", parentId);
            // For a column node only parentId is sent, so the query is keyed on that column alone.
            list = this.dao.query("ECAM00.queryByColumn", param);
            list = this.columnFilter(list, childrenAllAble);
            return fomatColunmnList(list , COLUMN + SEPARATOR + parentId);
        }
        // Unrecognised node types give an empty, non-null list.
        return list;
    }

    /**
     * 顶级节点点击请求
     */
    @SuppressWarnings("unchecked")
    @Override
    public List getTopNodes() {
        // Passes null as the parameter object, so the site query gets no values from the caller.
        List list = this.dao.query("ECAM00.query", null);
        list = this.siteFilter(list);
        return fomatSiteList(list);
    }

    @SuppressWarnings("unchecked")
	protected List fomatSiteList(List list) {
		HashMap obj = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			obj = (HashMap) list.get(i);
			obj.put("label", SITE + SEPARATOR + obj.get("siteId") + SEPARATOR
					+ obj.get("childrenAllAble") + SEPARATOR + obj.get("selfAble"));
			// Every site node shares the key "site", while text shows siteName.
			obj.put("key", SITE );
			obj.put("text", obj.get("siteName"));
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	protected List fomatColunmnList(List list, String parentPath) {
		// 查询结果中的leaf标志取反后作为树节点的leaf
		HashMap obj = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			obj = (HashMap) list.get(i);
			// Inverts the row's leaf flag: "0" becomes "1" and anything else "0"; a missing leaf
			// throws at toString.
			if (obj.get("leaf").toString().equals("0"))
				obj.put("leaf", "1");
			else
				obj.put("leaf", "0");
			obj.put("text", obj.get("columnName"));
			if (" ".equals(obj.get("columnCategory"))) {
				obj.put("columnCategory", null);
			}
			// Null or blanked values print as "null"; e.g. id C3, flags 1 and 0, no category and
			// name News gives column@C3@1@0@null@News.
			obj.put("label", COLUMN + SEPARATOR + obj.get("columnId") + SEPARATOR
					+ obj.get("childrenAllAble") + SEPARATOR + obj.get("selfAble") + SEPARATOR
					+ obj.get("columnCategory") + SEPARATOR + obj.get("columnName"));
			// Column nodes are keyed by their own columnId, unlike site nodes.
			obj.put("key", obj.get("columnId") );
		}
		return list;
	}

    @Override
    public EiBlockMeta initMetaData() {
        // The four columns match the keys that the formatters write into each row.
        EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("label");
        eiColumn.setDescName("label");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("text");
        eiColumn.setDescName("text");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("leaf");
        eiColumn.setDescName("leaf");
        eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("key");
        eiColumn.setDescName("key");
        eiColumn.setNullable(false);
        eiColumn.setPrimaryKey(false);
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
    }

    /**
     * Returns the list unchanged; being protected, a subclass may override it.
     */
    @SuppressWarnings("unchecked")
    protected List columnFilter(List list, String childrenAllAble) {
        return list;
    }

    @SuppressWarnings("unchecked")
    protected List siteFilter(List list) {
        return list;
    }
    
	protected List getColumnList(EiInfo inInfo) {
		Map param = new HashMap<String, Object>();

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.queryColumn");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, param);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, EiConstant.resultBlock);
		// Puts "1000" under the result block's limit key, built with EiConstant.separator, before
		// the base query runs.
		inInfo.set(EiConstant.resultBlock + EiConstant.separator + EiConstant.limitStr, "1000");
		EiInfo out = super.query(inInfo, true);
		return out.getBlock("result").getRows();
	}
}
