/*
 * Manages customer accounts (Tewsz02) and the bill rows (Tewsz01) linked to them by account id.
 * initLoad prepares an empty result3 block for bill rows plus a customer block read from the
 * database, while query and insert work on the account list in result. Bill rows for one account
 * are fetched three ways: queryAccount into a new result2 block, queryAccountListForPage with
 * paging done in memory, and queryAccountList through the base query on inqu_status3 and result3.
 * cancel writes accounts off and carries the write-off flag to their bill rows.
 */
package com.renrirex.iplat4j.ew.sz.service;

import com.renrirex.iplat4j.common.ew.domain.Tcust;
import com.renrirex.iplat4j.common.ew.domain.Tewsz01;
import com.renrirex.iplat4j.common.ew.domain.Tewsz02;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TEWSZ02(客户账单管理-销帐管理)EP组件<br>
 * 
 */
public class ServiceEWSZ02 extends ServiceEPBase {
	/**
	 * Same key string that ServiceEWSZ01 uses when billing creates accounts.
	 */
	public static final String KEY_ACCOUNT_ID = "ACCOUNT_ID";

    private static SeqGeneraterFacade seqGenerater = (SeqGeneraterFacade) SpringApplicationContext
            .getBean("edSeqGeneraterFacade");

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tewsz02 bean = new Tewsz02();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        
        //创建结果区块
        EiBlock eiBlock = outInfo.addBlock("result3");
        // result3 gets Tewsz01's columns up front so the bill-row block has its layout before any
        // account is chosen.
        Tewsz01 bean1 = new Tewsz01();
        eiBlock.setBlockMeta(bean1.eiMetadata);
        initCustomerBlock(outInfo);
        return outInfo;
    }
    
    private void initCustomerBlock(EiInfo eiInfo) {
    	EiBlock block = new EiBlock("customer");
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("customerId");
        eiColumn.setDescName("客户ID");
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn("customerName");
        eiColumn.setDescName("客户名称");
        metadata.addMeta(eiColumn);
        block.setBlockMeta(metadata);
        Map map =  new HashMap();
        // No filter is passed, so every customer EWSZ01.queryCust returns becomes a row; an empty
        // list leaves the block with columns and no rows.
        List<Tcust> list = this.dao.query("EWSZ01.queryCust", map);
         Map row = new HashMap();
         for(Tcust cs:list){
        	 // A new map per customer keeps the rows from sharing one map.
        	 row = new HashMap();
        	 row.put("customerId", cs.getCustomerId());
        	 row.put("customerName", cs.getCustomerName());
        	 block.addRow(row);
         }
       eiInfo.addBlock(block);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
    	Tewsz02 bean = new Tewsz02();
	   	inInfo.setMethodParam(MethodParamConstants.sqlName, "EWSZ02.query");
	   	inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
	   	return super.query(inInfo, true);
	}
	
    @Override
    public EiInfo insert(EiInfo inInfo) {
    	Tewsz02 bean = new Tewsz02();
        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
        int i = 0;
        String userId = String.valueOf(UserSession.getLoginName());
        try {
            for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
                bean.fromMap(inInfo.getBlock("result").getRow(i));	             
                // Each row gets a fresh account id that overwrites any accountId it carried; i is
                // reported as the row count on success and as i + 1, the failing row's position,
                // on failure.
                String accountId = String.valueOf(seqGenerater.getNextValue(KEY_ACCOUNT_ID));
           	    bean.setAccountId(accountId);
                bean.injectRecCreator(userId);
                bean.injectRecCreateTime(DateUtils.curDateTimeStr14());
                bean.injectRecRevisor(" ");
                bean.injectRecReviseTime(" ");
                dao.insert("EWSZ02.insert", bean);
            }
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
					I18nMessages.getText("label.insert", "新增") });
		}
		catch (Exception ex) {
			inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1),
					I18nMessages.getText("label.insert", "新增"), ExceptionUtil.getRootCauseMessage(ex) });
			inInfo.setDetailMsg(ex.toString());
			throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}

		return query(inInfo);
    }
    
    public EiInfo queryAccount(EiInfo inInfo) {
        // Builds a new EiInfo holding only result2, filled with the rows EWSZ02.query returns for
        // the top-level accountId.
        EiInfo outInfo = new EiInfo();
        EiBlock eiBlock = outInfo.addBlock("result2");
        Tewsz02 bean = new Tewsz02();
        eiBlock.setBlockMeta(bean.eiMetadata);
        String accountId = inInfo.getString("accountId");

        HashMap map=new HashMap();
        map.put("accountId", accountId);
        List companyList = dao.query("EWSZ02.query", map);       
        eiBlock.setRows(companyList);       
        return outInfo;
    }
    
    public EiInfo queryAccountListForPage(EiInfo inInfo) {
		// outInfo is the request itself, so result3 is created in or reused from the incoming
		// EiInfo, and its rows are cleared so rows from an earlier page do not remain.
		EiInfo outInfo = inInfo;
		EiBlock eiBlock = null;
        // 创建结果区块，如果已存在则清除该区块。
        if (inInfo.getBlock("result3") == null) {
           eiBlock = new EiBlock("result3");
            Tewsz01 bean = new Tewsz01();
            eiBlock.setBlockMeta(bean.eiMetadata);
            outInfo.addBlock(eiBlock);
        }
        else {
            eiBlock = outInfo.getBlock("result3");
            
        }
        eiBlock.getRows().clear(); 
        
        // accountId comes from inqu_status3 row 0 first, then the top-level accountId; with
        // neither, the request returns with result3 empty.
        String accountId = "";
        if(inInfo.get("inqu_status3-0-accountId")!=null){	
           accountId = inInfo.getString("inqu_status3-0-accountId");
        }else{
        	if(inInfo.get("accountId")!=null) {
        	   accountId = inInfo.getString("accountId");
              }else{
                 return inInfo; 
                }
        }
        
        HashMap map=new HashMap();
        map.put("accountId", accountId);
        List<Tewsz01> billList = dao.query("EWSZ01.query", map);  
        
        // 手工分页
		int offset;
		int limit;
		// Paging values come from result3's block info; if either is missing or not a number,
		// paging falls back to offset 0 and limit 10.
		try {
			// 获取分页信息
			offset = Integer.parseInt(inInfo.getBlockInfoValue("result3", EiConstant.offsetStr));
			limit = Integer.parseInt(inInfo.getBlockInfoValue("result3", EiConstant.limitStr));
		}
		catch (Exception e) {
			offset = 0;
			limit = 10;
		}
		// The end index is capped at the list size: with 23 rows, offset 20 and limit 10 give
		// min(30, 23) = 23, so rows 20 to 22 are copied. An offset at or past the end copies
		// nothing.
		int cycleFlag = ((offset + limit) < billList.size()) ? (offset + limit) : billList.size();
		// 按分页信息取出当前页记录
		for (int i = offset; i < cycleFlag; i++) {
			Tewsz01 t = billList.get(i); 		
			eiBlock.addRow(t.toMap());
		}
		outInfo.setBlockInfoValue("result3", EiConstant.offsetStr, Integer.toString(offset));
	    outInfo.setBlockInfoValue("result3", EiConstant.limitStr, Integer.toString(limit));
	    // The count is the full list size, not the page size, and isCountFlag marks result3 as
	    // already counted.
	    outInfo.setBlockInfoValue("result3", EiConstant.countStr, Integer.toString(billList.size()));
        //设置isCountFlag为true，表示记录数已统计
        outInfo.setBlockInfoValue("result3", EiConstant.isCountFlag, "true");
		
        outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(billList.size()) });
 		return outInfo;
	}
    
    public EiInfo queryAccountList(EiInfo inInfo) {
    	Tewsz01 bean = new Tewsz01();
    	inInfo.setMethodParam(MethodParamConstants.sqlName, "EWSZ01.query");
    	inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
    	// Points the base query at inqu_status3 as the query block and result3 as both data
    	// blocks, and marks result3 as counted before delegating.
    	inInfo.setMethodParam(MethodParamConstants.queryBlock, "inqu_status3");
    	inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result3");
    	inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result3");
    	inInfo.setBlockInfoValue("result3", EiConstant.isCountFlag, "true");
	   	return super.query(inInfo, true);
    }
     
    public EiInfo cancel(EiInfo inInfo){
    	EiInfo outInfo = new EiInfo();
    	Tewsz02 bean = new Tewsz02();
    	Tewsz01 tewsz01 = new Tewsz01();
    	// The result rows are read with Tewsz02's columns; one account bean and one bill bean are
    	// reused across all rows.
    	inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
    	int i = 0;
    	try {
        for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
            bean.fromMap(inInfo.getBlock("result").getRow(i));
            bean.setWriteoffAccountFlag("1");
            dao.update("tewsz02.update", bean);
            // After the account is updated with flag "1", its id and the same flag go into the
            // bill bean for the EWSZ01.updateCancelFlag statement.
            tewsz01.setAccountId(bean.getAccountId());
            tewsz01.setWriteoffAccountFlag("1");
            dao.update("EWSZ01.updateCancelFlag", tewsz01);
            
        }
    } catch (Exception ex) {
        ex.printStackTrace();
        inInfo.setDetailMsg(ex.toString());
        inInfo.setMsg("销账失败！");
        throw new PlatException("E_Plat_UpdateError", ex, inInfo);
    }
    // On success the account list is re-queried from the same request, then the success message is
    // set on its result.
    outInfo = query(inInfo);
    outInfo.setMsg("销账成功！");
    return outInfo;
    }

}
