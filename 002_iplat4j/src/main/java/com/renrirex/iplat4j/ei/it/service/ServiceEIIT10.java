/*
 * Serves the maintenance screen for TEIIT10 records. initLoad and query fill the result block
 * through the base class, while insert, update and delete change rows and then append an
 * AdminUtil.translate summary of the affected rows to the returned message. Item English names and
 * keys are upper-cased on write, and query upper-cases the search key to match. insert checks
 * every row for an existing record before anything is written, so one duplicate stops the whole
 * batch.
 */
package com.renrirex.iplat4j.ei.it.service;

import com.renrirex.iplat4j.common.ei.domain.TEIIT10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.AdminUtil;

public class ServiceEIIT10 extends ServiceBase {
	
	
	@Override
    public EiInfo initLoad(EiInfo inInfo) {
        TEIIT10 bean=new TEIIT10();
        return super.initLoad(inInfo,bean);
    }
        
	public EiInfo query(EiInfo inInfo) {
 		// The filter key is upper-cased because insert stores itemEnameKey in upper case; a null
 		// cell is passed on unchanged.
 		Object itemEnameKey = inInfo.getCell("inqu_status", 0, "itemEnameKey");
        if( itemEnameKey != null){
            inInfo.setCell("inqu_status", 0, "itemEnameKey", itemEnameKey.toString().toUpperCase());
        }
        return super.query(inInfo,"EIIT10.query",new TEIIT10());
	}
	
    /** 重载基类[须程序调用生效]*/
    @Override
    public EiInfo delete(EiInfo inInfo) {
		// The block is read before the base delete so its rows can still be described to
		// AdminUtil.translate afterwards; the summary is appended to whatever message the base
		// delete set.
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        super.delete(inInfo,"teiit10.delete");
        String msg = AdminUtil.translate("TEIIT10", block.getRows(), block.getBlockMeta(), "delete");
        inInfo.setMsg(inInfo.getMsg()+" "+msg);
        return inInfo;
    }
    
	/** 重载基类[须程序调用生效]*/
	public EiInfo update(EiInfo inInfo) {
		TEIIT10 bean = new TEIIT10();
        EiBlock block =inInfo.getBlock(EiConstant.resultBlock);
        // Metadata from a fresh bean is put on the block so the base update and translate see the
        // TEIIT10 column definitions.
        block.setBlockMeta(bean.eiMetadata);
        int rowCount = block.getRowCount();
		int i = 0;
		String userId=String.valueOf(UserSession.getLoginName());
        // Each row gets its itemEname upper-cased and is stamped with the current login name and
        // the current time string; after the loop i equals rowCount, which the ep.1000 message
        // reports as the count.
        for(i=0;i<rowCount;i++){		
			String itemEname = inInfo.getBlock("result").getCellStr(i, "itemEname").toUpperCase();
			inInfo.getBlock("result").setCell(i, "itemEname", itemEname);
			inInfo.getBlock("result").setCell(i, "recRevisor", userId);
			inInfo.getBlock("result").setCell(i, "recReviseTime", DateUtils.curDateTimeStr14());
        }
        super.update(inInfo,"teiit10.update");
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
        String msg = AdminUtil.translate("TEIIT10", block.getRows(), block.getBlockMeta(), "update");
        inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		TEIIT10 teiit10 = new TEIIT10();
        EiBlock block =inInfo.getBlock(EiConstant.resultBlock);
        block.setBlockMeta(teiit10.eiMetadata);
        int rowCount = block.getRowCount();
		int i = 0;
		String.valueOf(UserSession.getLoginName());
        for(i=0;i<rowCount;i++){
        	// One bean is refilled per row; when check finds an existing record, the method
        	// returns at once with a 1-based row number, before super.insert, so no row of the
        	// batch is written.
        	teiit10.fromMap(block.getRow(i));
        	if(!check(teiit10)){
        		inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该字根及中文名已经存在!" });
        		return inInfo;
        	}
			String itemEnameKey = inInfo.getBlock("result").getCellStr(i, "itemEnameKey").toUpperCase();
			String itemEname = inInfo.getBlock("result").getCellStr(i, "itemEname").toUpperCase();
			inInfo.getBlock("result").setCell(i, "itemEnameKey", itemEnameKey);
			inInfo.getBlock("result").setCell(i, "itemEname", itemEname);
			
			AdminUtil.insertCreateUser(i, inInfo);
        }
        super.insert(inInfo,"teiit10.insert");
        // i equals rowCount here, so three inserted rows report 3.
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        String msg = AdminUtil.translate("TEIIT10", block.getRows(), block.getBlockMeta(), "insert");
        inInfo.setMsg(inInfo.getMsg()+" "+msg);
		return inInfo;
	}
	
	//判断是否重复
	private boolean check(TEIIT10 teiit10) {
		//防止大小写问题 
		teiit10.setItemEnameKey(teiit10.getItemEnameKey().toUpperCase());
		// EIIT10.checkCount runs with the upper-cased key, so "abc" and "ABC" count as the same
		// record; only a zero count allows the insert.
		int count = super.count("EIIT10.checkCount",teiit10);
		if(count == 0)
			return true;
		else
			return false;
	}
}
