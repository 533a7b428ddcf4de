/*
 * Binds template instances to objects, where each object is identified by objId and objType.
 * getIns reads an object's relation rows and exposes up to four instance id/name pairs, keyed by
 * template type "0" to "3". addIns creates a new instance plus one unit instance per unit
 * definition and binds it. selectIns binds an existing instance, and undoIns deletes the binding.
 * The three writers put objId/objType on inInfo and end with getIns, so the reply carries the
 * refreshed pairs. Generated ids are left-padded with zeros to 16 characters.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm02;
import com.renrirex.iplat4j.common.ec.domain.Tectm03;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.common.ec.domain.Tectm05;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.domain.ECTM05;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECTM05 extends ServiceEPBase {	
	
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);		
		
		EiBlock block = inInfo.addBlock("result1");
		// The block is created on inInfo and then also added to outInfo, so the screen gets a
		// "result1" grid with ECTM05 metadata.
		block.setBlockMeta(new ECTM05().eiMetadata);
		outInfo.addBlock(block);
		return outInfo;
	}	
	
	public EiInfo getIns(EiInfo inInfo) {
		String objId;
		String objType;
		
		// objId and objType must be present; toString on a missing value throws
		// NullPointerException.
		objId=inInfo.get("objId").toString();;
        objType=inInfo.get("objType").toString();
		
		HashMap map=new HashMap();
		map.put("objId", objId);
		map.put("objType", objType);
		List list = dao.query("ECTM05.query", map);
		ECTM05 bean=new ECTM05(); 
		// The loop is 1-based, so i ends at size+1. Three rows give returnvalue "4", while the
		// message reports i-1 = 3. Rows with a null instance id or a type outside "0" to "3" are
		// skipped. A later row of the same type overwrites an earlier one.
		int i=1;
		while (i<=list.size()){
			bean=(ECTM05)list.get(i-1);	
			if(bean.getTemplateInsId()!=null){
				if(bean.getTemplateTypeId().equalsIgnoreCase("0")){
					inInfo.set("templateInsId1",bean.getTemplateInsId());
					inInfo.set("templateInsName1",bean.getTemplateInsName());
				}
				else if(bean.getTemplateTypeId().equalsIgnoreCase("1")){
					inInfo.set("templateInsId2",bean.getTemplateInsId());
					inInfo.set("templateInsName2",bean.getTemplateInsName());
				}
				else if(bean.getTemplateTypeId().equalsIgnoreCase("2")){
					inInfo.set("templateInsId3",bean.getTemplateInsId());
					inInfo.set("templateInsName3",bean.getTemplateInsName());
				}
				else if(bean.getTemplateTypeId().equalsIgnoreCase("3")){
					inInfo.set("templateInsId4",bean.getTemplateInsId());
					inInfo.set("templateInsName4",bean.getTemplateInsName());
				}
			}
			i++;
		}
		inInfo.set("returnvalue", Integer.toString(i));
		inInfo.setMsgByKey("ep.1000",
				new String[] { String.valueOf(i - 1), "查询" }); 
			return inInfo;
		}	
	public EiInfo addIns(EiInfo inInfo) {
		List list = inInfo.getBlock("template_info").getRows();
		Map map = (Map) list.get(0);
		// The type comes from the form's templateTypeId2 field. objId is padded, so "123" becomes
		// "0000000000000123".
		map.put("templateTypeId",map.get("templateTypeId2"));
		map.put("objId",StringUtils.leftPad((String)map.get("objId"),16,"0"));
		// 实例名后追加时间戳
		map.put("templateInsName", (String)map.get("templateInsName")+"_"+new Date().getTime());
		Tectm02 ectm02 = new Tectm02();
		Tectm03 ectm03 = new Tectm03();
		Tectm04 ectm04 = new Tectm04();
		Tectm05 ectm05 = new Tectm05();
		
		String templateInsId = ECUtil.generateId("TECTM03");
 		// A null id stops the method before anything is written, with status -1.
 		if (templateInsId == null) {
 			inInfo.setMsg(
 					"生成id时出错，不能正常新增模板实例！");
 			inInfo.setStatus(-1);
 			return inInfo;
 		}
 		templateInsId = StringUtils.leftPad(templateInsId, 16, "0");
 		map.put("templateInsId", templateInsId);
 		
 		ectm03.fromMap(map);
 		// 插入模板实例记录
 		dao.update("tectm03.insert", ectm03);
 		
 		ectm05.fromMap(map);
 		// The single-space instance id is the key deleteOldRelation is given. At the next fromMap,
 		// map already holds the real templateInsId and the new relationId, so the inserted
 		// relation points at the new instance.
 		ectm05.setTemplateInsId(" ");
 		
 		// 删除Id=XX原有的实例和对象关系记录
 		dao.delete("ECTM05.deleteOldRelation",ectm05);		
 		
 		String relationId = ECUtil.generateId("TECTM05");
		if (relationId == null) {
			inInfo.setMsg("生成id时出错，不能正常新增实例对象关系！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		relationId = StringUtils.leftPad(relationId, 16, "0");
		map.put("relationId", relationId);
		ectm05.fromMap(map);
		// 插入本条实例对象关系记录
		dao.update("tectm05.insert", ectm05);
		
		
 		// One tectm04 row is inserted per unit definition of templateDefId. The same Tectm04
 		// object is reused, with its three ids overwritten on each pass before the insert.
 		HashMap map1=new HashMap();
 		map1.put("templateDefId",map.get("templateDefId"));
 		List unitList=dao.query("ECTM02.queryByTemplateDefId", map1);
 		for(int i=0;i<unitList.size();i++){
 			ectm02=(Tectm02)unitList.get(i);
 			// 插入模板单元实例 步骤1：生成id
			String templateUnitInsId = ECUtil.generateId("TECTM04");

			if (templateUnitInsId == null) {
				inInfo.setMsg(
						"生成id时出错，不能正常新增模板单元实例！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			templateUnitInsId = StringUtils.leftPad(templateUnitInsId, 16, "0");
			ectm04.setTemplateUnitInsId(templateUnitInsId);
			// 插入模板单元实例 步骤2：插入值到表中
			ectm04.setTemplateInsId((String)map.get("templateInsId"));
			ectm04.setTemplateUnitDefId(ectm02.getTemplateUnitDefId());
			dao.update("tectm04.insert", ectm04);
 		}
		 
			inInfo.set("add_instemplate_feedback", // 屏幕传回来的值，让屏幕能看到
					"模板实例新建成功！");
			inInfo.set("templateInsName", map.get("templateInsName"));
			inInfo.set("templateInsId", map.get("templateInsId"));			
			// Logged under "MI"/"MI01"; selectIns and undoIns log "MI02" and "MI03".
			ECLGUtils.log((String)map.get("templateInsId"), "MI","MI01");		
			
		inInfo.setMsg(
				"新增模板实例成功！");
		// getIns reads objId and objType from inInfo, so the padded objId here reloads the
		// relations just written.
		inInfo.set("objId", map.get("objId"));
		inInfo.set("objType", map.get("objType"));
		return getIns(inInfo);
	}	
	public EiInfo selectIns(EiInfo inInfo) {
		Map map = inInfo.getBlock("ins_info").getRow(0);		
		map.put("objId", StringUtils.leftPad((String)map.get("objId"),16,"0"));
		Tectm05 ectm05 = new Tectm05();		
		ectm05.fromMap(map);
		ectm05.setTemplateTypeId((String) map.get("templateTypeId2"));
		// 删除Id=XX原有的实例和对象关系记录
		dao.delete("ECTM05.deleteRelation",ectm05);
		ectm05.setTemplateInsId(" ");
		// 删除Id=XX原有的实例和对象关系记录（模板实例id为空格的记录）
		dao.delete("ECTM05.deleteOldRelation",ectm05);
		
		String relationId = ECUtil.generateId("TECTM05");
		if (relationId == null) {
			inInfo.setMsg("生成id时出错，不能正常新增实例对象关系！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		relationId = StringUtils.leftPad(relationId, 16, "0");
		
		ectm05.setRelationId(relationId);
		ectm05.setTemplateInsId((String) map.get("templateInsId"));
		dao.update("tectm05.insert",ectm05);
		inInfo.set("add_instemplate_feedback", // 屏幕传回来的值，让屏幕能看到
		"模板实例选择成功！");
		inInfo.set("templateInsName", map.get("templateInsName"));
		inInfo.set("templateInsId", map.get("templateInsId"));			
		ECLGUtils.log((String)map.get("templateInsId"), "MI","MI02");		
		
		inInfo.setMsg(
				"选择模板实例成功！");
		inInfo.set("objId", map.get("objId"));
		inInfo.set("objType", map.get("objType"));
		
		return getIns(inInfo);
	}
	public EiInfo undoIns(EiInfo inInfo) {			
        String objId;
        String objType;
		String templateTypeId;
		// All three values must be present. Each instance currently bound is logged before the
		// relations are deleted using the plain map.
		objId=inInfo.get("objId").toString();;
        objType=inInfo.get("objType").toString();;
        templateTypeId=inInfo.get("templateTypeId").toString();;
    	HashMap map=new HashMap();
		map.put("objId", objId);
		map.put("objType", objType);
		map.put("templateTypeId", templateTypeId);
		List list = dao.query("ECTM05.query4browser", map);

		for(int i=0;i<list.size();i++){
			ECTM05 bean=(ECTM05)list.get(i);	
			ECLGUtils.log(bean.getTemplateInsId(), "MI","MI03");		
		}
		
		// 执行删除操作
		dao.delete("ECTM05.deleteRelation",map);
		
		
		// getIns fills inInfo in place, so its return value is not needed. The message set next
		// replaces the one getIns set.
		getIns(inInfo);
		inInfo.setMsg(
				"撤销模板实例成功！");
		return inInfo;	
	}
}
