/*
 * Builds a two-level tree of reports and their sheets. Top nodes come from the static
 * selectEditReports string. Each top node's label is "id:belongTo:version", and getChildNodes gets
 * that label back as parentId to look up the report's sheets in ER13. The map keys used for both
 * levels match the columns declared in initMetaData. Top nodes carry leaf "0" and sheets carry
 * leaf "1".
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.common.er.domain.Ter13;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceER09 extends TreeService {
	/**
	 * Public and static, so it is shared by every instance. Entries are separated by ";" and each
	 * holds "id,belongTo,version"; "R01,A,1;R02,B,2" yields two top nodes.
	 */
	public static String selectEditReports = "";


	public List getChildNodes(String parentId){
		List sheetNames = new ArrayList();
		Map param;
		// A parentId with fewer than three ":" parts throws ArrayIndexOutOfBoundsException.
		String[] reportAttr = parentId.split(":");
		param = new HashMap();
		param.put("reportId",reportAttr[0]);
		param.put("reportBelongTo",reportAttr[1]);
		param.put("reportVersion",reportAttr[2]);
		
		List ret = dao.query("ER13.query", param);
		for(int i=0;i<ret.size();i++){
			Ter13 ter13 = (Ter13)ret.get(i);
			Map map = new HashMap();
			// Label and text are both the sheet name, and each child repeats its parent report's
			// three keys.
			map.put("label",ter13.getReportSheetName());
			map.put("text",ter13.getReportSheetName());
			map.put("reportId",ter13.getReportId());
			map.put("reportBelongTo",ter13.getReportBelongTo());
			map.put("reportVersion",ter13.getReportVersion());
			map.put("leaf","1");
			sheetNames.add(map);
		}
		
		return sheetNames;
	}

	public List getTopNodes(){
		List all = new ArrayList();
		// An empty string splits into one empty entry, which the loop skips.
		String[] reportsNames = selectEditReports.split(";");
		String[] reportNames = null;
		Map param = null;
		Ter00 ter00 = null;
		List list  = null;
		for(int i=0;i<reportsNames.length;i++){
			if(reportsNames[i].length() == 0){
				continue;
			}
			// Each entry must have at least three comma parts, or the label build below throws.
			reportNames = reportsNames[i].split(",");
			param = new HashMap();
			param.put("label",new StringBuilder(reportNames[0]).append(":").append(reportNames[1]).append(":").append(reportNames[2]).toString());
			param.put("reportId",reportNames[0]);
			param.put("reportBelongTo",reportNames[1]);
			param.put("reportVersion",reportNames[2]);
			list = dao.query("ter00.query", param);
			// Only the first matching report supplies the node text; an empty result throws
			// IndexOutOfBoundsException.
			ter00 = (Ter00)list.get(0);
			param.put("text",ter00.getReportName());
			param.put("leaf","0");
			all.add(param);
		}
		return all;
	}

	public Object getParentNode(String nodeId){
		// Always returns null.
		return null;
	}
	
	/**
	 * Declares label, text, leaf and the three report keys, all non-nullable and none a primary
	 * key. Only leaf is typed as a number.
	 */
	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		//节点Id
		EiColumn eiColumn = new EiColumn("label");
		eiColumn.setDescName("label");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		//节点名称
		eiColumn = new EiColumn("text");
		eiColumn.setDescName("text");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		//是否叶子节点
		eiColumn = new EiColumn("leaf");
		eiColumn.setDescName("leaf");
		eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reportId");
		eiColumn.setDescName("reportId");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reportBelongTo");
		eiColumn.setDescName("reportBelongTo");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reportVersion");
		eiColumn.setDescName("reportVersion");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
