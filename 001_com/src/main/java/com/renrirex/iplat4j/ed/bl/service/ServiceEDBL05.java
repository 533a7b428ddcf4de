/*
 * Maintains query-service definitions: one method row in EDBL02, plus its field, where, order-by
 * and group-by rows in EDBL06 to EDBL09. It can also auto-generate CRUD method definitions for a
 * whole service group. Insert, update and delete first check the login session and the group's
 * creator, then write the method row and rewrite each config block under the same serviceEname and
 * methodEname; query reads all five tables back with one parameter map. autoGenerateServices loads
 * the group's EiInfo description through the EDMD00 service, passes it to ServiceGenerator, and
 * for each chosen operation deletes the old method before inserting the generated one. Status 1
 * means success, -1 a refusal, -2 an expired session.
 */
package com.renrirex.iplat4j.ed.bl.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl00;
import com.renrirex.iplat4j.common.ed.domain.Tedbl02;
import com.renrirex.iplat4j.common.ed.domain.Tedbl03;
import com.renrirex.iplat4j.common.ed.domain.Tedbl06;
import com.renrirex.iplat4j.common.ed.domain.Tedbl07;
import com.renrirex.iplat4j.common.ed.domain.Tedbl08;
import com.renrirex.iplat4j.common.ed.domain.Tedbl09;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ed.util.ServiceGenerator;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDBL05 extends ServiceEPBase {
	/**
	 * --- insert service
	 */
	public EiInfo insert(EiInfo in) {
		if (isSessionExpired()){
			return needLoginInfo();
		}

		String user_id = String.valueOf(UserSession.getLoginName());
		EiInfo out = new EiInfo();

		EiBlock b = in.getBlock("result");
		if (null != b) {
			Map to_insert = b.getRow(0);
			if (null != to_insert) {
				this.injectRecordInfo(to_insert);
				Tedbl02 bean = new Tedbl02();
				bean.fromMap(to_insert);
				this.dao.insert("EDBL02.insert", bean);

				String service = (String) to_insert.get("serviceEname");
				String method = (String) to_insert.get("methodEname");
                //判断当前服务组是否存在，以及其创建者是否正确
                Map buszMap = new HashMap();
                buszMap.put("serviceEname", service);
                // The group is looked up by serviceEname alone; an empty result refuses the call
                // with status -1.
                List serviceList = this.dao.query("EDBL03.query", buszMap);
                if(serviceList.size()==0){
                    out.setStatus(-1);
                    out.setMsg("服务组["+service+"]不存在，不能在服务组["+service+"]下添加服务...");
                    return out;
                } else{
                    Tedbl03 tedbl03 = (Tedbl03) serviceList.get(0);
                    String serviceCreator = tedbl03.getRecCreator().trim();
                    // Adding is allowed when the group's trimmed creator is blank or anonymous,
                    // equals the current login name, or the current user is a superuser; otherwise
                    // the call is refused with status -1.
                    if(!serviceCreator.equals("") && !serviceCreator.equals(EiConstant.anonymous) //匿名
                            && !user_id.equals(serviceCreator) //只有创建者可以添加
                            && !PlatUtils.isCurrentUserSuperUser()){ //系统管理员可添加
                        return ReturnFailEiInfo("您不是服务组"+service+"的创建者，不能对其进行添加服务操作");
                    }
                }


				// Each call numbers its block's rows from 1; an absent block writes no rows for
				// that table.
				this.insertConfig(service, method, in.getBlock("field"),
						"EDBL06.insert", new Tedbl06());
				this.insertConfig(service, method, in.getBlock("where"),
						"EDBL07.insert", new Tedbl07());
				this.insertConfig(service, method, in.getBlock("order_by"),
						"EDBL08.insert", new Tedbl08());
				this.insertConfig(service, method, in.getBlock("group_by"),
						"EDBL09.insert", new Tedbl09());

				out.setStatus(1);
				EiInfoUtil.setInsertSuccessMsg(out);
			}
		}
		return out;
	}

	/**
	 * Before any null check, the permission step reads serviceEname from the first row of
	 * "result", so that block must be present and hold a row. The group record is fetched with
	 * type "G", and a null map is treated as a missing group. On success the method row gets
	 * revisor stamps, and each of the four config blocks is replaced wholesale.
	 */
	public EiInfo update(EiInfo in) {
        if (isSessionExpired()){
            return needLoginInfo();
        }
        String serviceEname = (String)((Map)in.getBlock("result").getRows().get(0)).get("serviceEname");
        Map queryMap = new HashMap();
        queryMap.put("type","G");
        queryMap.put("serviceEname",serviceEname);
        Map recUserInfoMap = EDUtils.getRecUserInfo(queryMap, this.dao);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法保存此服务");
        }
        String serviceCreator = (String)recUserInfoMap.get("recCreator");
        // isOperationPermitted decides from the group's recCreator whether the current user may
        // edit; false refuses with status -1.
        if(!PlatUtils.isOperationPermitted(serviceCreator)){
            return ReturnFailEiInfo("您不是此服务所属服务组的创建者，不能对其进行编辑操作");
        }
		EiInfo out = new EiInfo();

		EiBlock b = in.getBlock("result");
		if (null != b) {
			Map to_update = b.getRow(0);
			if (null != to_update) {
				this.injectUpdateRecordInfo(to_update);
				Tedbl02 bean = new Tedbl02();
				bean.fromMap(to_update);
				this.dao.update("EDBL02.update", bean);

				String service = (String) to_update.get("serviceEname");
				String method = (String) to_update.get("methodEname");

				// updateConfig deletes every existing row for this service and method before
				// reinserting, so an absent block leaves that table empty for the method.
				this.updateConfig(service, method, in.getBlock("field"),
						"EDBL06.delete", "EDBL06.insert", new Tedbl06());
				this.updateConfig(service, method, in.getBlock("where"),
						"EDBL07.delete", "EDBL07.insert", new Tedbl07());
				this.updateConfig(service, method, in.getBlock("order_by"),
						"EDBL08.delete", "EDBL08.insert", new Tedbl08());
				this.updateConfig(service, method, in.getBlock("group_by"),
						"EDBL09.delete", "EDBL09.insert", new Tedbl09());

				out.setStatus(1);
				EiInfoUtil.setUpdateSuccessMsg(out);

			}
		}
		return out;
	}

    /**
     * Uses the same group-creator check as update, again reading the first "result" row up front.
     * The one row map is then the parameter of all five delete statements, removing the method row
     * together with its field, where, order-by and group-by rows.
     */
    public EiInfo delete(EiInfo in){
        if (isSessionExpired()){
            return needLoginInfo();
        }
        String serviceEname = (String)((Map)in.getBlock("result").getRows().get(0)).get("serviceEname");
        Map queryMap = new HashMap();
        queryMap.put("type","G");
        queryMap.put("serviceEname",serviceEname);
        Map recUserInfoMap = EDUtils.getRecUserInfo(queryMap, this.dao);
        if(recUserInfoMap == null){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在");
        }
        String serviceCreator = (String)recUserInfoMap.get("recCreator");
        if(!PlatUtils.isOperationPermitted(serviceCreator)){
            return ReturnFailEiInfo("您不是此服务所属服务组的创建者，不能对其进行编辑操作");
        }

        EiInfo out = new EiInfo();

        EiBlock b = in.getBlock("result");
        if(b != null){
            Map to_delete = b.getRow(0);
            if(to_delete != null){
                this.dao.delete("EDBL02.delete", to_delete);
                this.dao.delete("EDBL06.delete", to_delete);
                this.dao.delete("EDBL07.delete", to_delete);
                this.dao.delete("EDBL08.delete", to_delete);
                this.dao.delete("EDBL09.delete", to_delete);

                out.setStatus(1);
                EiInfoUtil.setDeleteSuccessMsg(out);
            }
        }

        return out;
    }

	/**
	 * Sets the revisor to the login name, the revise time to a 14-digit yyyyMMddHHmmss stamp in
	 * the JVM's default time zone, and archiveFlag to one space. Creator fields are left as they
	 * arrived in the map.
	 */
	private void injectUpdateRecordInfo(Map toInsert) {
		String userId = String.valueOf(UserSession.getLoginName());
		toInsert.put("recRevisor", userId);

		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		toInsert.put("recReviseTime", rec_time.format(new Date()));

		toInsert.put("archiveFlag", " ");
	}

	/**
	 * Rows are changed in place: each gets serviceEname, methodEname, a running seqNo and creator
	 * stamps. The single bean is refilled from each row before its insert, so only one bean object
	 * is used for the whole block.
	 */
	private void insertConfig(String service, String method, EiBlock block,
			String opt, DaoEPBase bean) {
		if (block != null) {

			// Numbering restarts at 1 on every call, so three "where" rows get seqNo 1, 2 and 3
			// again after each update.
			int i = 1;
			for (Iterator it = block.getRows().iterator(); it.hasNext();) {
				Map next = (Map) it.next();
				next.put("serviceEname", service);
				next.put("methodEname", method);
				next.put("seqNo", i);

				this.injectRecordInfo(next);

				bean.fromMap(next);

				this.dao.insert(opt, bean);
				i++;
			}

		} else {
			return;
		}
	}

	private void updateConfig(String service, String method, EiBlock block,
			String opt, String insert, DaoEPBase bean) {

		// A fresh bean's map serves as the delete parameter, keyed by serviceEname and
		// methodEname. Deleting first keeps the reinserted rows, numbered from 1 again, from
		// clashing with the old ones.
		Map o = bean.toMap();
		o.put("serviceEname", service);
		o.put("methodEname", method);

		this.dao.delete(opt, o);
		this.insertConfig(service, method, block, insert, bean);
	}

	/**
	 * Sets the creator to the login name and the create time to a 14-digit yyyyMMddHHmmss stamp.
	 * Revise time, revisor and archiveFlag are set to a single space rather than left absent.
	 */
	private void injectRecordInfo(Map toInsert) {
		String userId = String.valueOf(UserSession.getLoginName());
		toInsert.put("recCreator", userId);
		SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
		toInsert.put("recCreateTime", rec_time.format(new Date()));

		toInsert.put("recReviseTime", " ");
		toInsert.put("recRevisor", " ");
		toInsert.put("archiveFlag", " ");
	}

	/**
	 * --- query service
	 */
	public EiInfo query(EiInfo in) {
		EiInfo out = new EiInfo();
		EiBlock result = out.addBlock("result");
		result.setBlockMeta((new Tedbl02()).eiMetadata);

		EiBlock field = out.addBlock("field");
		field.setBlockMeta((new Tedbl06()).eiMetadata);

		EiBlock where = out.addBlock("where");
		where.setBlockMeta((new Tedbl07()).eiMetadata);

		EiBlock order_by = out.addBlock("order_by");
		order_by.setBlockMeta((new Tedbl08()).eiMetadata);

		EiBlock group_by = out.addBlock("group_by");
		group_by.setBlockMeta((new Tedbl09()).eiMetadata);

		EiBlock b = in.getBlock("inqu_status");
		if (null != b) {
			Map param = b.getRow(0);
			if (null != param) {
				// The same parameter map drives all five statements, so one
				// serviceEname/methodEname filter selects the method row and all its config rows.
				List ret = this.dao.query("EDBL02.query", param);
				result.addRows(ret);

				ret = this.dao.query("EDBL06.query", param);
				field.addRows(ret);

				ret = this.dao.query("EDBL07.query", param);
				where.addRows(ret);

				ret = this.dao.query("EDBL08.query", param);
				order_by.addRows(ret);

				ret = this.dao.query("EDBL09.query", param);
				group_by.addRows(ret);
			}
		}

		out.setStatus(1);
		EiInfoUtil.setQuerySuccessMsg(out);

		return out;
	}

    /**
     * Reads the group name from "label" and the four generate flags from the input. It regenerates
     * the selected CRUD methods of that group and echoes "path" back in the reply.
     */
    public EiInfo autoGenerateServices(EiInfo info) {
        if(PlatUtils.isSessionExpired()){
            return PlatUtils.needLoginInfo();
        }
        EiInfo paramInfo;
        EiInfo rInfo;

        //判断此服务组是否属于用户创建
        String serviceEname = info.getString("label");
        Map queryMap = new HashMap();
        queryMap.put("serviceEname",serviceEname);
        // Ownership is taken from the first matching EDBL00 row's recCreator.
        List ret = dao.query("EDBL00.query",queryMap);
        if(ret.isEmpty()){
            return ReturnFailEiInfo("服务组"+serviceEname+"不存在，无法保存修改");
        }
        Map recUserInfoMap = ((Tedbl00)ret.get(0)).toMap();
        if(!PlatUtils.isOperationPermitted((String)recUserInfoMap.get("recCreator"))){
            return ReturnFailEiInfo("您不是服务组"+serviceEname+"的创建者，不能对其进行自动生成CRUD服务操作");
        }

        Map map = new HashMap();
        map.put("serviceEname",serviceEname);
        List serviceList = this.dao.query("EDBL00.query", map);
        int count = serviceList.size();
        if (count == 0) {
            return ReturnFailEiInfo("服务组["+serviceEname+"]不存在，不能在服务组["+serviceEname+"]下添加服务");
        }

        paramInfo = new EiInfo();
        paramInfo.addBlock(EiConstant.queryBlock);
        paramInfo.setCell(EiConstant.queryBlock, 0, "serviceEname", serviceEname);
        paramInfo.set(EiConstant.serviceName, "EDMD00");
        paramInfo.set(EiConstant.methodName, "queryServiceGroup");
        // rInfo holds the group's EiInfo description from EDMD00.queryServiceGroup and is the sole
        // input of ServiceGenerator below.
        rInfo = SoaManager.invoke(paramInfo);

        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing flag
        // reads as false.
        boolean isGenQuery = Boolean.parseBoolean(info.getString("generateQuery"));
        boolean isGenInsert = Boolean.parseBoolean(info.getString("generateInsert"));
        boolean isGenUpdate = Boolean.parseBoolean(info.getString("generateUpdate"));
        boolean isGenDelete = Boolean.parseBoolean(info.getString("generateDelete"));

        // With no operation selected, status 0 is returned before anything is deleted.
        if(!(isGenQuery || isGenInsert || isGenUpdate || isGenDelete)){
            EiInfo outInfo = new EiInfo();
            outInfo.setMsg("未选择服务项");
            outInfo.setStatus(0);
            return outInfo;
        }

        ServiceGenerator sg = new ServiceGenerator(rInfo, serviceEname);
        if (isGenQuery) {
            //先删除查询服务
            paramInfo = new EiInfo();
            Map delMap = new HashMap();
            delMap.put("serviceEname", serviceEname);
            delMap.put("methodEname", "query");
            paramInfo.addBlock(EiConstant.resultBlock).addRow(delMap);
            paramInfo.set(EiConstant.serviceName, "EDMD00");
            paramInfo.set(EiConstant.methodName, "deleteService");
            SoaManager.invoke(paramInfo);
            paramInfo = sg.compositeQueryInfo();
            if(paramInfo!=null){
                paramInfo.set(EiConstant.serviceName, "EDMD00");
                paramInfo.set(EiConstant.methodName, "insertService");
                SoaManager.invoke(paramInfo);
            }
        }

        if (isGenInsert) {
            //先删除新增服务
            paramInfo = new EiInfo();
            Map delMap = new HashMap();
            delMap.put("serviceEname", serviceEname);
            delMap.put("methodEname", "insert");
            paramInfo.addBlock(EiConstant.resultBlock).addRow(delMap);
            paramInfo.set(EiConstant.serviceName, "EDMD00");
            paramInfo.set(EiConstant.methodName, "deleteService");
            SoaManager.invoke(paramInfo);
            paramInfo = sg.compositeInsertInfo();
            if(paramInfo!=null){
                paramInfo.set(EiConstant.serviceName, "EDMD00");
                paramInfo.set(EiConstant.methodName, "insertService");
                SoaManager.invoke(paramInfo);
            }
        }

        if (isGenUpdate) {
            //先删除修改服务
            paramInfo = new EiInfo();
            Map delMap = new HashMap();
            delMap.put("serviceEname", serviceEname);
            delMap.put("methodEname", "update");
            paramInfo.addBlock(EiConstant.resultBlock).addRow(delMap);
            paramInfo.set(EiConstant.serviceName, "EDMD00");
            paramInfo.set(EiConstant.methodName, "deleteService");
            SoaManager.invoke(paramInfo);
            if(sg.hasPrimaryKey()){
                paramInfo = sg.compositeUpdateInfo();
                if(paramInfo!=null){
                    paramInfo.set(EiConstant.serviceName, "EDMD00");
                    paramInfo.set(EiConstant.methodName, "insertService");
                    SoaManager.invoke(paramInfo);
                }
            }
        }

        if (isGenDelete) {
            //先删除删除服务
            paramInfo = new EiInfo();
            Map delMap = new HashMap();
            delMap.put("serviceEname", serviceEname);
            delMap.put("methodEname", "delete");
            paramInfo.addBlock(EiConstant.resultBlock).addRow(delMap);
            paramInfo.set(EiConstant.serviceName, "EDMD00");
            paramInfo.set(EiConstant.methodName, "deleteService");
            SoaManager.invoke(paramInfo);
            if(sg.hasPrimaryKey()){
                paramInfo = sg.compositeDeleteInfo();
                if(paramInfo!=null){
                    paramInfo.set(EiConstant.serviceName, "EDMD00");
                    paramInfo.set(EiConstant.methodName, "insertService");
                    SoaManager.invoke(paramInfo);
                }
            }
        }
        EiInfo rnInfo = new EiInfo();
        rnInfo.set("path",info.get("path"));
        // Missing keys still give status 1, with a warning naming the skipped methods. For
        // example, both update and delete requested without a key produce "缺少主键信息，Update Delete
        // 服务未生成!".
        if(!sg.hasPrimaryKey() && (isGenUpdate||isGenDelete)){
            rnInfo.setMsg("缺少主键信息，"+(isGenUpdate?"Update ":"")+ (isGenDelete?"Delete ":"")+"服务未生成!");
        }
        else{
            rnInfo.setMsg("自动生成CRUD服务成功!");
        }
        rnInfo.setStatus(1);
        return rnInfo;
    }

    /**
     * Builds an UPDATE method definition with "info" as input and output. Its "field" block holds
     * the non-key fields of the described "result" block, and its "where" block holds the key
     * fields. Returns null when the description has no result block.
     */
    private EiInfo compositeUpdateInfo(EiInfo info,String serviceEname) {
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        if(rBlock!=null){
            getEiSeqNo(rBlock, "info","EIInfo",-1);

            EiBlock urBlock = new EiBlock(EiConstant.resultBlock);
            urBlock.setCell(0,"serviceEname",serviceEname);
            urBlock.setCell(0,"methodEname","update");
            urBlock.setCell(0,"methodCname","修改");
            urBlock.setCell(0,"methodDesc"," ");
            urBlock.setCell(0,"methodType","UPDATE");
            urBlock.setCell(0,"methodInputEi","info");
            urBlock.setCell(0,"methodOutputEi","info");
            
            EiBlock uFieldBlock = compositeUpdateFieldBlock(info, serviceEname);
            EiBlock uConditionBlock = compositeUpdateConditionBlock(info, serviceEname);
            
            EiInfo paramInfo = new EiInfo();
            paramInfo.addBlock(urBlock);
            paramInfo.addBlock(uFieldBlock);
            paramInfo.addBlock(uConditionBlock);
            return paramInfo;
        }
        return null;
    }

    private EiBlock compositeUpdateConditionBlock(EiInfo info, String serviceEname) {
        return compositePrimaryKeyConditionBlock(info,serviceEname,"update");
    }

    private EiBlock compositeUpdateFieldBlock(EiInfo info, String serviceEname) {
        EiBlock fBlock = new EiBlock("field");
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        // Finds the "info" EiInfo entry, then the "result" EIBlock whose parent is that entry; the
        // fields of that block are the rows pointing to its seqNo.
        int infoSeqNo = getEiSeqNo(rBlock,"info","EIInfo",-1);
        int inquBlockSeqNo = getEiSeqNo(rBlock, "result", "EIBlock",infoSeqNo);
        List eiList = rBlock.getRows();
        for (int i=0;i<eiList.size();i++){
            Map eiRow = (Map)eiList.get(i);
            String subBlockName = (String) eiRow.get("blockName");
            // A row is a field of the result block when its parentSeqNo equals that block's seqNo.
            // Its blockName names the block in info that holds the field's attribute rows. Every
            // row must carry a numeric parentSeqNo, or parseInt throws.
            if(Integer.parseInt(eiRow.get("parentSeqNo").toString())==inquBlockSeqNo){
                EiBlock fieldBlock = info.getBlock(subBlockName);
                if(fieldBlock!=null){
                    Map fieldRecord = fieldBlockToNonPrimaryKeyFieldMap(fieldBlock);
                    // Key fields come back as null and are left out of the updated columns.
                    if(fieldRecord != null) {
                        fieldRecord.put("serviceEname", serviceEname);
                        fieldRecord.put("methodEname", "update");
                        fBlock.addRow(fieldRecord);
                    }
                }
            }
        }
        return fBlock;
    }

    /**
     * Returns null for a primary-key field so callers can skip it; otherwise returns the plain
     * field map.
     */
    private Map fieldBlockToNonPrimaryKeyFieldMap(EiBlock block) {
        if(!isPrimaryKeyField(block)){
            return fieldBlockToFieldMap(block);
        }
        return null;
    }

    /**
     * Builds a DELETE method definition with "info" as input and output. It has only a "where"
     * block of key conditions and no field block. Returns null when the description has no result
     * block.
     */
    private EiInfo compositeDeleteInfo(EiInfo info, String serviceEname) {
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        if(rBlock!=null){
            getEiSeqNo(rBlock, "info","EIInfo",-1);

            EiBlock drBlock = new EiBlock(EiConstant.resultBlock);
            drBlock.setCell(0,"serviceEname",serviceEname);
            drBlock.setCell(0,"methodEname","delete");
            drBlock.setCell(0,"methodCname","删除");
            drBlock.setCell(0,"methodDesc"," ");
            drBlock.setCell(0,"methodType","DELETE");
            drBlock.setCell(0,"methodInputEi","info");
            drBlock.setCell(0,"methodOutputEi","info");
            
            EiBlock dConditionBlock = compositeDeleteConditionBlock(info, serviceEname);
            
            EiInfo paramInfo = new EiInfo();
            paramInfo.addBlock(drBlock);
            paramInfo.addBlock(dConditionBlock);
            return paramInfo;
        }
        return null;
    }

    private EiBlock compositeDeleteConditionBlock(EiInfo info, String serviceEname) {
        return compositePrimaryKeyConditionBlock(info, serviceEname,"delete");
    }

    /**
     * Gives every primary-key field of the described "result" block as an equality condition
     * joined with AND, tagged with the given method name. Non-key fields are dropped.
     */
    private EiBlock compositePrimaryKeyConditionBlock(EiInfo info, String serviceEname, String methodEname) {
        EiBlock fBlock = new EiBlock("where");
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        int infoSeqNo = getEiSeqNo(rBlock,"info","EIInfo",-1);
        int inquBlockSeqNo = getEiSeqNo(rBlock, "result", "EIBlock",infoSeqNo);
        List eiList = rBlock.getRows();
        for (int i=0;i<eiList.size();i++){
            Map eiRow = (Map)eiList.get(i);
            String subBlockName = (String) eiRow.get("blockName");
            if(Integer.parseInt(eiRow.get("parentSeqNo").toString())==inquBlockSeqNo){
                EiBlock fieldBlock = info.getBlock(subBlockName);
                if(fieldBlock!=null){
                    Map fieldRecord = fieldBlockToPrimaryKeyWhereMap(fieldBlock);
                    if(fieldRecord != null) {
                        fieldRecord.put("serviceEname", serviceEname);
                        fieldRecord.put("methodEname", methodEname);
                        fBlock.addRow(fieldRecord);
                    }
                }
            }
        }
        return fBlock;
    }

    private Map fieldBlockToPrimaryKeyWhereMap(EiBlock block) {
        if(isPrimaryKeyField(block)) {
            Map record = fieldBlockToFieldMap(block);
            record.put("operator", "=");
            record.put("conditionLink", "AND");
            return record;
        }
        return null;
    }

    /**
     * True when any attribute row named "PrimaryKey" has the value "true" after trimming and
     * ignoring case, e.g. " TRUE ". The value is read only for PrimaryKey rows, so it must be
     * non-null there.
     */
    private boolean isPrimaryKeyField(EiBlock block) {
        List fieldList = block.getRows();
        for (int i=0;i<fieldList.size();i++){
            Map fieldMap = (Map)fieldList.get(i);
            String eiAttrName = (String) fieldMap.get("eiAttrName");
            String eiAttrValue = (String) fieldMap.get("eiAttrValue");
            if("PrimaryKey".equals(eiAttrName) && "true".equals(eiAttrValue.trim().toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an INSERT method definition whose "field" block lists every field of the described
     * "result" block, with no where block. Returns null without a result block.
     */
    private EiInfo compositeInsertInfo(EiInfo info, String serviceEname) {
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        if(rBlock!=null){
            getEiSeqNo(rBlock, "info","EIInfo",-1);

            EiBlock irBlock = new EiBlock(EiConstant.resultBlock);
            irBlock.setCell(0,"serviceEname",serviceEname);
            irBlock.setCell(0,"methodEname","insert");
            irBlock.setCell(0,"methodCname","新增");
            irBlock.setCell(0,"methodDesc"," ");
            irBlock.setCell(0,"methodType","INSERT");
            irBlock.setCell(0,"methodInputEi","info");
            irBlock.setCell(0,"methodOutputEi","info");
            
            EiBlock iFieldBlock = compositeInsertFieldBlock(info, serviceEname);
            
            EiInfo paramInfo = new EiInfo();
            paramInfo.addBlock(irBlock);
            paramInfo.addBlock(iFieldBlock);
            return paramInfo;
        }
        return null;
    }

    /**
     * Builds a SELECT method definition. Output fields come from the "result" block and conditions
     * from the "inqu_status" block of the description. Returns null without a result block.
     */
    public EiInfo compositeQueryInfo(EiInfo info, String serviceEname) {
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        if(rBlock!=null){
            getEiSeqNo(rBlock, "info","EIInfo",-1);

            EiBlock qrBlock = new EiBlock(EiConstant.resultBlock);
            qrBlock.setCell(0,"serviceEname",serviceEname);
            qrBlock.setCell(0,"methodEname","query");
            qrBlock.setCell(0,"methodCname","查询");
            qrBlock.setCell(0,"methodDesc"," ");
            qrBlock.setCell(0,"methodType","SELECT");
            qrBlock.setCell(0,"methodInputEi","info");
            qrBlock.setCell(0,"methodOutputEi","info");
            
            EiBlock qFieldBlock = compositeQueryFieldBlock(info, serviceEname);
            EiBlock qConditionBlock = compositeQueryConditionBlock(info, serviceEname);
            
            EiInfo paramInfo = new EiInfo();
            paramInfo.addBlock(qrBlock);
            paramInfo.addBlock(qFieldBlock);
            paramInfo.addBlock(qConditionBlock);
            return paramInfo;
        }
        return null;
    }

    private EiBlock compositeQueryConditionBlock(EiInfo info, String serviceEname) {
        return compositeConditionBlock(info, serviceEname, "query");
    }

    /**
     * Unlike the key-only variant, every field of the described "inqu_status" block becomes an
     * equality condition joined with AND, whether or not it is a key.
     */
    private EiBlock compositeConditionBlock(EiInfo info, String serviceEname, String methodEname) {
        EiBlock fBlock = new EiBlock("where");
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        int infoSeqNo = getEiSeqNo(rBlock,"info","EIInfo",-1);
        // Conditions come from the inquiry block, not from "result", so query filters and query
        // columns can differ.
        int inquBlockSeqNo = getEiSeqNo(rBlock, "inqu_status", "EIBlock",infoSeqNo);
        List eiList = rBlock.getRows();
        for (int i=0;i<eiList.size();i++){
            Map eiRow = (Map)eiList.get(i);
            String subBlockName = (String) eiRow.get("blockName");
            if(Integer.parseInt(eiRow.get("parentSeqNo").toString())==inquBlockSeqNo){
                EiBlock fieldBlock = info.getBlock(subBlockName);
                if(fieldBlock!=null){
                    Map fieldRecord = fieldBlockToWhereMap(fieldBlock);
                    fieldRecord.put("serviceEname",serviceEname);
                    fieldRecord.put("methodEname",methodEname);
                    fBlock.addRow(fieldRecord);
                }
            }
        }
        return fBlock;
    }

    private Map fieldBlockToWhereMap(EiBlock block) {
        Map record = fieldBlockToFieldMap(block);
        record.put("operator","=");
        record.put("conditionLink","AND");
        return record;
    }

    private EiBlock compositeInsertFieldBlock(EiInfo info, String serviceEname) {
        return compositeFieldBlock(info,serviceEname,"insert");
    }

    private EiBlock compositeQueryFieldBlock(EiInfo info, String serviceEname) {
        return compositeFieldBlock(info,serviceEname,"query");
    }

    /**
     * 自动从EiInfo的info块中生成表字段配置块，共用方法
     */
    private EiBlock compositeFieldBlock(EiInfo info, String serviceEname, String methodEname) {
        EiBlock fBlock = new EiBlock("field");
        EiBlock rBlock = info.getBlock(EiConstant.resultBlock);
        int infoSeqNo = getEiSeqNo(rBlock,"info","EIInfo",-1);
        int inquBlockSeqNo = getEiSeqNo(rBlock, "result", "EIBlock",infoSeqNo);
        List eiList = rBlock.getRows();
        for (int i=0;i<eiList.size();i++){
            Map eiRow = (Map)eiList.get(i);
            String subBlockName = (String) eiRow.get("blockName");
            if(Integer.parseInt(eiRow.get("parentSeqNo").toString())==inquBlockSeqNo){
                EiBlock fieldBlock = info.getBlock(subBlockName);
                if(fieldBlock!=null){
                    Map fieldRecord = fieldBlockToFieldMap(fieldBlock);
                    fieldRecord.put("serviceEname",serviceEname);
                    fieldRecord.put("methodEname",methodEname);
                    fBlock.addRow(fieldRecord);
                }
            }
        }
        return fBlock;
    }

    /**
     * Maps the attribute rows TableName, Name, FieldName and DataType to tableName,
     * fieldColumnName, fieldName and fieldType. Other attributes are ignored, and a repeated
     * attribute overwrites the earlier value. Rows Name=USER_ID, FieldName=userId and DataType=C
     * give {fieldColumnName=USER_ID, fieldName=userId, fieldType=C, tableAlias=t}.
     */
    private Map fieldBlockToFieldMap(EiBlock block) {
        Map record = new HashMap();
        List fieldList = block.getRows();
        for (int i=0;i<fieldList.size();i++){
            Map fieldMap = (Map)fieldList.get(i);
            String eiAttrName = (String) fieldMap.get("eiAttrName");
            String eiAttrValue = (String) fieldMap.get("eiAttrValue");
            if("TableName".equals(eiAttrName)){
                record.put("tableName",eiAttrValue);
            }
            else if("Name".equals(eiAttrName)){
                record.put("fieldColumnName",eiAttrValue);
            }
            else if("FieldName".equals(eiAttrName)){
                record.put("fieldName",eiAttrValue);
            }
            else if("DataType".equals(eiAttrName)){
                record.put("fieldType",eiAttrValue);
            }
        }
        // Every generated field and condition uses the same table alias "t".
        record.put("tableAlias","t");
        return record;
    }

    /**
     * 获取EiInfo中Block的序号，用于依赖此Block的其他Block定位
     * @param eiName EiBlock的名称
     * @param eiType EiBlock的类型
     * @param eiParentSeqNo 其parentSeqNo的值
     */
    private int getEiSeqNo(EiBlock block,String eiName,String eiType,int eiParentSeqNo) {
        List eiRows = block.getRows();
        for(int i=0;i<eiRows.size();i++){
            Map eiRow = (Map)eiRows.get(i);
            String name = (String)eiRow.get("eiName");
            String type = (String)eiRow.get("eiType");
            // parentSeqNo is parsed for every row before the name test, so every row needs a
            // numeric value even when the parent is ignored.
            int parentSeqNo = Integer.parseInt(eiRow.get("parentSeqNo").toString());
            if(eiParentSeqNo==-1){
                if(eiName.equals(name) && eiType.equals(type)){
                    return Integer.parseInt(eiRow.get("seqNo").toString());
                }
            }
            else{
                if(eiName.equals(name) && eiType.equals(type) && eiParentSeqNo ==parentSeqNo){
                    return Integer.parseInt(eiRow.get("seqNo").toString());
                }
            }
        }
        return -1;
    }

    /**
     * Refusals share status -1 with the message shown to the user.
     */
    private EiInfo ReturnFailEiInfo(String msg){
        EiInfo info = new EiInfo();
        info.setStatus(-1);
        info.setMsg(msg);
        return info;
    }

    /**
     * A blank or anonymous login name is treated the same as an expired session.
     */
    private boolean isSessionExpired() {// 检测用户的Session是否已过期
        String userId = String.valueOf(UserSession.getLoginName());
        if (userId == null || "".equals(userId) || userId.equals(EiConstant.anonymous))
            return true;
        else
            return false;
    }

    /**
     * Status -2 tells the caller to send the user back to log in, distinct from the -1 refusals.
     */
    private EiInfo needLoginInfo(){// 若Session过期，则需要重新登录
        EiInfo info = new EiInfo();
        info.setStatus(-2);
        info.setMsg("Session已过期，请重新登录");
        return info;
    }
}
