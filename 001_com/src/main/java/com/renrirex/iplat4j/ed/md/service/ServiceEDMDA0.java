/*
 * Maintains form records through the EDMD52 statements, and on insert copies each template's
 * regions and region arguments to the new forms. insert first gives every result row a generated
 * id and inserts the rows. It then builds form-region rows from the EDMD51 template regions for
 * the EDMD53 service, and argument rows from the EDMD16 entries for the EDMD17 service, matching
 * each row by its templetId. Both copies read the generated id, so they must run after the insert.
 * update re-reads the record after saving it, and getsrcserv returns three values from the message
 * resources.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.domain.Tedmd16;
import com.renrirex.iplat4j.ed.md.domain.Tedmd17;
import com.renrirex.iplat4j.ed.md.domain.Tedmd51;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMDA0 extends ServiceEPBase {
	/**
	 * Statement and service names are joined with a dot, so SER_EDMD52 and INSERT_METHOD give
	 * "EDMD52.insert".
	 */
	private static String QUERY_METHOD = "query";
	private static String INSERT_METHOD = "insert";
	private static String UPDATE_METHOD = "update";
	
	private static String SER_EDMD52 = "EDMD52";
	private static String SER_EDMD16 = "EDMD16";
	private static String SER_EDMD51 = "EDMD51";
	
	public EiInfo query(EiInfo info){
		return super.query(info, SER_EDMD52 + ".queryOne",new Tedmd52());

	}
	public EiInfo insert(EiInfo info){
		try {
			// Each row gets a generated id key for TEDMD13 before the insert, and the region
			// copies below read that id back from the rows.
			info =  CommonUtil.GenerateKeyValueForEiInfo(info,EiConstant.resultBlock,  "TEDMD13", "id");
			info = super.insert(info, SER_EDMD52 +"."+INSERT_METHOD, new Tedmd52(),true,EiConstant.resultBlock);
		} catch (Exception e) {
			org.jfree.util.Log.error("error",e);
			// If the insert fails, the error is logged, the block metadata reset and a failure
			// status returned without copying regions or arguments.
			EiBlock block = info.getBlock(EiConstant.resultBlock);
			block.setBlockMeta(new Tedmd52().eiMetadata);
			info.setStatus(EiConstant.STATUS_FAILURE);
			// A PlatException keeps whatever message it set, while any other exception puts its
			// own message on the reply.
			if (!(e instanceof PlatException)) {
				info.setMsg(e.getMessage());
			}
			return info;
		}
		
		// Regions and arguments are copied only after the insert has succeeded.
		insertFormRegions(info);
		insertRegionArgs(info);
		return info;
	}
	/**
	 * 将表单模板中的区域插入到表单区域表
	 * @param info
	 */
	private void insertFormRegions(EiInfo info){
		EiInfo rgInfo = compositeFormRegions(info);
		rgInfo.set(EiConstant.serviceName, "EDMD53");
		rgInfo.set(EiConstant.methodName, INSERT_METHOD);
		SoaManager.invoke(rgInfo);
	}
	/**
	 * 将模板的区域与生成的表单信息组合
	 * @param info
	 * @return
	 */
	private EiInfo compositeFormRegions(EiInfo info){
		EiInfo outInfo = new EiInfo();
		List<Map> formRegions = new ArrayList<Map>();
		EiBlock block = info.getBlock(EiConstant.resultBlock);
		List forms = block.getRows();
		int count = forms.size();
		// Each form row's templetId is parsed as a long, so a missing or non-numeric value throws
		// NumberFormatException and stops the copy.
		for(int i = 0 ; i < count; i++){
			Map form = (Map)forms.get(i);
			String templateID = (String)form.get("templetId");
			String formEname = (String)form.get("formEname");
			String formID = form.get("id").toString();
			
			Map<String,Long> param = new HashMap<String, Long>();
			param.put("templetId", Long.parseLong(templateID));
			List regions = this.dao.query(SER_EDMD51+"."+QUERY_METHOD, param);
			// Rows for all forms build up in one list; for example, form id 7 on a template with
			// two regions adds two rows with formId "7".
			transforToFormRegions(formRegions,formID,formEname,regions);
		}
		// The reply carries the collected rows in the result block with Tedmd53 metadata, which is
		// the shape passed to the EDMD53 insert.
		outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(new Tedmd53().eiMetadata);
		outInfo.addBlock(EiConstant.resultBlock).setRows(formRegions);
		return outInfo;
	}
	//合成表单区域
	private void transforToFormRegions(List<Map> formRegions, String formID,String formEname,List regions){
		for(int i = 0 ; i< regions.size();i ++){
			// Query results are cast to Tedmd51, so the EDMD51 query must return objects of that
			// type.
			Tedmd51 region = (Tedmd51)regions.get(i);
			Map<String,String> formRegion = new HashMap<String, String>();
			formRegion.put("formId", formID);
			formRegion.put("formEname", formEname);
			formRegion.put("regionId", region.getId().toString());
			formRegion.put("regionEname", region.getRegionEname());
			formRegion.put("regionType", region.getRegionType());
			formRegions.add(formRegion);
		}
	}
	
	private void insertRegionArgs(EiInfo info){
		EiInfo rgInfo =  compositeRegionArgs(info);
		rgInfo.set(EiConstant.serviceName, "EDMD17");
		rgInfo.set(EiConstant.methodName, INSERT_METHOD);
		SoaManager.invoke(rgInfo);
	}
	/**
	 * 将区域参数组合
	 * @param info
	 * @return
	 */
	private EiInfo compositeRegionArgs(EiInfo info){
		EiInfo outInfo = new EiInfo();
		List<Map> regionArgs = new ArrayList<Map>();
		EiBlock block = info.getBlock(EiConstant.resultBlock);
		List forms = block.getRows();
		int count = forms.size();
		for(int i = 0 ; i < count; i++){
			Map form = (Map)forms.get(i);
			String templateID = (String)form.get("templetId");
			String formID = form.get("id").toString();
			Map<String,Long> param = new HashMap<String, Long>();
			param.put("templetId", Long.parseLong(templateID));
			List args = this.dao.query(SER_EDMD16+"."+QUERY_METHOD, param);
			transforToRegionArgs(regionArgs,formID,args);
		}
		// Arguments are sent in a block named args with Tedmd17 metadata, not in the result block.
		outInfo.addBlock("args").setBlockMeta(new Tedmd17().eiMetadata);
		outInfo.addBlock("args").setRows(regionArgs);
		return outInfo;
	}
	//合成表单区域参数
	private void transforToRegionArgs(List<Map> regionArgs, String formID,List args){
		for(int i = 0 ; i< args.size();i ++){
			// Each template argument becomes one row holding the form id, its region id and its
			// key name.
			Tedmd16 edmd16 = (Tedmd16)args.get(i);
			Map<String,String> argValue = new HashMap<String, String>();
			argValue.put("formId", formID);
			argValue.put("regionId", edmd16.getRegionId().toString());
			argValue.put("keyName", edmd16.getKeyName());
			regionArgs.add(argValue);
		}
	}
	
	/**
	 * On failure the error is logged and info is returned with no change to its status or message;
	 * on success the record is re-read through query.
	 */
	public EiInfo update(EiInfo info){
		try {
			super.update(info, SER_EDMD52 +"."+UPDATE_METHOD);
			return query(info);
		} catch (Exception e) {
			org.jfree.util.Log.error("error",e);
			return info;
		}
	}
	
	/**
	 * Reads nothing from info, and returns the srcserv, username and workspace values taken from
	 * the message resources.
	 */
	public EiInfo getsrcserv(EiInfo info){
		EiInfo outInfo = new EiInfo();
		
		outInfo.set("srcserv", Resources.getValue("message", "E_plat_tfs_srcserv"));
		outInfo.set("username", Resources.getValue("message", "E_plat_tfs_username"));
		outInfo.set("workspace", Resources.getValue("message", "E_plat_tfs_workspace"));
		
		return outInfo;
	}
}
