/*
 * Runs a stored query form and shapes its rows into a list or matrix statistic. initLoad resolves
 * formName and formId, then either returns the parent's empty structure when formId is missing or
 * calls query. query loads the form by name and builds parameters from the query block. It then
 * fetches all rows in pages of 500 and reads statColumns from the form's querydata to choose type
 * 1 (list) or type 2 (matrix). Results such as datas and headers are written back into the
 * incoming info.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.DbColumn;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryFormUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**   
* 类名称： ServiceEDMD104.java 
*/
public class ServiceEDMD104 extends ServiceEDMDC1 {
	private static final Logger logger=Logger.getLogger(ServiceEDMD104.class); 
	
	public EiInfo initLoad(EiInfo inInfo){
		//加载查询内容
		String formName= inInfo.get("formName")==null?inInfo.getCellStr("inqu_status", 0, "formName"):inInfo.get("formName").toString();
		String formId= inInfo.get("formId")==null?inInfo.getCellStr("inqu_status", 0, "formId"):inInfo.get("formId").toString();
		//如果无法获得formName,则以查询输出内容名称作为刷新查询名称
		if(formName == null || formName.length() == 0){
			formName = inInfo.getString("efFormEname");
		}
		inInfo.setCell("inqu_status", 0, "formId", formId);
		inInfo.setCell("inqu_status", 0, "formName", formName);
		if(formId == null){
			//直接调用父亲的initLoad则queryConfigData的数据在后期调用该方法时,获取不到inInfo.blockName
			//因此只需要给后期提供该查询和列表的内容结构即可
			super.initLoad(inInfo);
			inInfo.set("datas", new ArrayList());
			return inInfo;
		}else{
			//调用查询内容
			return  query(inInfo);
		}
	}
	
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query invoked");
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");
		
		//获取查询的配置信息
		Tedmdb0 form = QueryFormUtils.getQueryFormByName( formName);
		Map<String, DbColumn>  dbColumns = QueryFormUtils.getDbColumns( form.getSql(), null);
		
		// Only the first data grid in the form's listdata supplies the columns used for metadata
		// and list headers.
		List<EFDataGrid.Column> columns = (new Form(JSONObject.fromObject(form.getListdata())).getDataGrids().get(0)).getColumns();
		
		//获取查询参数
		QueryBean queryBean = new QueryBean(dbColumns, FbUtils.genEiMeta(columns, EiConstant.queryBlock));
		queryBean.fromMap(inInfo.getBlock(EiConstant.queryBlock).getRow(0));
	
		int limitCount = 500;
		int start = 0;
		List<Map> list = new ArrayList<Map>();
		List<Map> perFechList = null;
		// Pages are requested until one returns fewer than 500 rows, with start advancing by the
		// rows received. Example: 1200 rows arrive as 500, 500, 200, and exactly 1000 rows need a
		// third call that returns 0.
		do {
			perFechList = dao.query( getSqlNamespace( form.getUuid()+".query"), queryBean, start, limitCount);
			list.addAll( perFechList);
			start+=perFechList.size();
		} while(perFechList.size() == limitCount);
		
		String querydata = form.getQuerydata();
		JSONObject jsonObject = JSONObject.fromObject(querydata);
		Map statColumns = (Map)jsonObject.get("statColumns");
		// type is read as text, so a missing key becomes "null" and neither branch runs. type,
		// dbColumns, status 1 and the message are still set.
		String type = String.valueOf(statColumns.get("type"));
		
		if("1".equals(type)){
			//列表统计
			String vColumns = statColumns.get("vColumns").toString();
			// vColumns is a comma-separated list of column enames. Each name found in the grid
			// adds its cName to headers in order, and because i advances only on a match,
			// unmatched names leave trailing null entries.
			String[] columnStrs = vColumns.split(",");
			
			String[] headers = new String[columnStrs.length];// cName
			HashMap<String,EFDataGrid.Column> columnMap = new HashMap<String,EFDataGrid.Column>(); // 列表统计的字段
			
			int i = 0;
			for(String columnStr:columnStrs){
				//循环根据配置的列表统计字段名字获取字段的信息
				for(EFDataGrid.Column column:columns){
				      if(columnStr.equals(column.getEName())){
				        	 columnMap.put(columnStr, column);//用于循环时输出字段值
				        	 headers[i] = column.getCName();//用于显示列表头
				        	 i++;
				        	 break;
				      }
				}
			}
			inInfo.set("headers", headers);
			inInfo.set("keys", columnStrs);
			inInfo.set("datas", list);
		}else if("2".equals(type)){
			//矩阵统计
			String hColumn = statColumns.get("hColumns").toString();
			String vColumn = statColumns.get("vColumns").toString();
			String valueColumn = statColumns.get("valueColumns").toString();
			LinkedHashMap<String,Object> headerMap = new LinkedHashMap<String,Object>();
			LinkedHashMap<String,Object> leftMap = new LinkedHashMap<String,Object>();
			HashMap valueMap = new HashMap();
			// Each row adds its hColumn value as a left key and its vColumn value as a header key.
			// LinkedHashMap keeps first-seen order, and a repeated h/v pair keeps only its last
			// value.
			for(Map map:list){
				String hKey = String.valueOf(map.get(hColumn));
				String vKey = String.valueOf(map.get(vColumn));
				leftMap.put(hKey, hColumn);
				headerMap.put(vKey, vColumn);
				valueMap.put(hKey + "__" + vKey,map.get(valueColumn));
			}
			ArrayList dataList =  new ArrayList();
			Set<String> headerKeys = headerMap.keySet();
			Set<String> leftKeys = leftMap.keySet();
			
			// Builds one string array per left key: cell 0 is the key, followed by one cell per
			// header key. Example: rows (A,X,5) and (B,Y,7) give [A,5,0] and [B,0,7] when the
			// value column's type is number; otherwise missing cells are blank instead of 0.
			for(String leftKey:leftKeys){
				String[] datas = new String[headerKeys.size()+1];
				datas[0] = leftKey;
				int i = 1;
				for(String headerKey:headerKeys){
					Object value = valueMap.get(leftKey + "__" + headerKey);
					if("number".equalsIgnoreCase(dbColumns.get(valueColumn).getType().toString())){
						datas[i] = value==null?"0":value.toString();
					}else{
						datas[i] = value==null?"":value.toString();
					}
					i++;
				}
				dataList.add(datas);
			}
			
			inInfo.set("datas", dataList);
			// In this branch headers is the set of header keys, not an array as in the list
			// branch.
			inInfo.set("headers", headerKeys);
		}

		inInfo.set("type", type);
		inInfo.set("dbColumns", dbColumns);
		inInfo.setStatus(1);
		inInfo.setMsg("查询成功");
		return inInfo;
	}
}
