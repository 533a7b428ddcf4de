/*
 * Maintains component version records (EDNM05). query reaches the database only for the "query"
 * and "update" operate types; otherwise it returns a result block seeded with the requested
 * cmptEname. Insert checks every row against EDNM05.count and writes nothing if any row already
 * exists. Update stamps the updating user on each row, and delete runs EDNM05.delete. Each write
 * appends an AdminUtil.translate summary of the rows to the message.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.nm.domain.EDNM05;
import com.renrirex.iplat4j.ed.util.AdminUtil;

/**
 * 组件版本信息
 */

public class ServiceEDNM005 extends ServiceBase{

	public EiInfo initLoad(EiInfo inInfo) {
		EDNM05 ednm05 = new EDNM05();
		return super.initLoad(inInfo,ednm05);
	}

	public EiInfo query(EiInfo inInfo){
		String cmptEname = inInfo.getString("inqu_status-0-cmptEname");
		String operateType = inInfo.getString("inqu_status-0-operateType");
		if("query".equals(operateType)||"update".equals(operateType)) {
			inInfo = super.query(inInfo, "EDNM05.query", new EDNM05());
		}else{
			// Without a database query, the first result row carries only cmptEname.
			inInfo.addBlock(EiConstant.resultBlock).setCell(0,"cmptEname",cmptEname);
		}
		return inInfo;
	}
	public EiInfo delete(EiInfo inInfo) {
		EDNM05 ednm05 = new EDNM05();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(ednm05.eiMetadata);
		// Here the statement name is passed through the sqlName entry of inInfo rather than as an
		// argument.
		inInfo.set(EiConstant.sqlName, "EDNM05.delete");
		super.delete(inInfo);
		String msg = AdminUtil.translate("TEDNM05", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(),"delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}
	public EiInfo update(EiInfo inInfo) {
		EDNM05 ednm05 = new EDNM05();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Setting the block metadata from the entity means the translate summary below reads
		// EDNM05's column metadata.
		resultBlock.setBlockMeta(ednm05.eiMetadata);
        int i=0;
        int count = resultBlock.getRowCount();
        for(;i<count;i++){
    		AdminUtil.insertUpdateUser(i, inInfo);  
        }
		EiInfo outInfo = super.update(inInfo, "EDNM05.update");
		outInfo.setMsgByKey("ep.1000", new String[] {
				String.valueOf(i), "更新" });
		String msg = AdminUtil.translate("TEDNM05", resultBlock.getRows(), resultBlock.getBlockMeta(),"update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}
	public EiInfo insert(EiInfo inInfo) {
		EDNM05 ednm05 = new EDNM05();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(ednm05.eiMetadata);
		int count = resultBlock.getRowCount();
        int i=0;
        for(;i<count;i++){
        	ednm05.fromMap(resultBlock.getRow(i));
            // The first version that already exists returns ep.0002 with its 1-based row number,
            // before any row is inserted.
            if(!check(ednm05)){
            	inInfo.setMsgByKey("ep.0002",
                		new String[]{String.valueOf(i+1),"新增",
                		"无法添加记录，该组件版本已经存在!"});
                return inInfo;
            }
            AdminUtil.insertCreateUser(i, inInfo);
        }
		// The value returned by super.insert is not kept; the messages are set on inInfo, and
		// inInfo is returned.
		super.insert(inInfo, "EDNM05.insert");
		inInfo.setMsgByKey("ep.1000",
				new String[] { String.valueOf(i), "新增" });
		String msg = AdminUtil.translate("TEDNM05", resultBlock.getRows(), resultBlock.getBlockMeta(),"insert");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}
	/**
	 * Returns true only when EDNM05.count finds no row matching the entity.
	 */
	private boolean check(EDNM05 ednm05){
		int count = super.count("EDNM05.count", ednm05);
		if(count == 0){
			return true;
		}else {
			return false;
		}
	}
}
