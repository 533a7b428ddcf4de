/*
 * Maintains bill-number rows (Tewsz01) and turns them into per-customer monthly accounts
 * (Tewsz02). The insert paths give each new row a bill id from the sequence generator and
 * hasAccounted "0". billing sums one customer's rows for one fee month, writes one account row
 * under a new account id, and links the summed rows to it with hasAccounted "1". update, insert
 * and delete end by re-running query on the same request, and update, insert and billing turn any
 * failure into a PlatException carrying the message set on the request.
 */
package com.renrirex.iplat4j.ew.sz.service;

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
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * TEWSZ01(客户账单管理-单号维护)EP组件<br>
 * 
 */
public class ServiceEWSZ01 extends ServiceEPBase {
	
	private static final Logger logger = Logger
			.getLogger(ServiceEWSZ01.class);
	public static final String KEY_BILL_ID = "BILL_ID";
	public static final String KEY_ACCOUNT_ID = "ACCOUNT_ID";

    /**
     * Looked up once from the Spring context when the class loads and shared by every call; bill
     * ids and account ids are drawn from it under the separate keys KEY_BILL_ID and
     * KEY_ACCOUNT_ID.
     */
    private static SeqGeneraterFacade seqGenerater = (SeqGeneraterFacade) SpringApplicationContext
            .getBean("edSeqGeneraterFacade");
    
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tewsz01 bean = new Tewsz01();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        
        /**初始化客户select下拉列表*/
        EiBlock block = new EiBlock("customer");
        // The customer list is built from fixed rows in code, not read from the database.
        initCustomerBlock(block);
        outInfo.addBlock(block);

		return outInfo;
    }
	
	 @Override
	 public EiInfo query(EiInfo inInfo){
	   	Tewsz01 bean = new Tewsz01();
	   	// The statement name and an empty Tewsz01 reach the base query as method parameters, so
	   	// both must be set before super.query runs.
	   	inInfo.setMethodParam(MethodParamConstants.sqlName, "EWSZ01.query");
	   	inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
	   	return super.query(inInfo, true);
    }
	 
	    @Override
	    public EiInfo delete(EiInfo inInfo) {
	    	Tewsz01 bean = new Tewsz01();
	        inInfo.set(EiConstant.sqlName, "tewsz01.delete");
	        // The result block needs Tewsz01's metadata before super.delete reads its rows; query
	        // then runs on the same request so the caller gets the refreshed list.
	        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
	        super.delete(inInfo);
	        return query(inInfo);
	    }
	    
	    
	    @Override
	    public EiInfo update(EiInfo inInfo) {
	        // One bean is reused for every row; fromMap loads the next row into it before the
	        // revisor and revise time are stamped and the update is issued.
	        Tewsz01 bean = new Tewsz01();
	        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
	        int i = 0;
	        String userId = String.valueOf(UserSession.getLoginName());
	        try {
	            for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
	                bean.fromMap(inInfo.getBlock("result").getRow(i));
	                bean.injectRecRevisor(userId);
	                bean.injectRecReviseTime(DateUtils.curDateTimeStr14());
	                dao.update("tewsz01.update", bean);
	            }
	            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i),
	                    I18nMessages.getText("label.update", "修改") });
	        }
	        catch (Exception ex) {
	            // After a full loop i equals the rows updated; on failure i + 1 turns the
	            // zero-based index into a position, so a failure on the third row (i = 2) reports
	            // row 3. The rethrow means query does not run.
	            inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1),
	                    I18nMessages.getText("label.update", "修改"), ExceptionUtil.getRootCauseMessage(ex) });
	            inInfo.setDetailMsg(ex.toString());
	            throw new PlatException("E_Plat_UpdateError", ex, inInfo);
	        }
	        return query(inInfo);
	    }
	    
	    /**
	     * Single-bean variant of the row insert: the same id and stamp rules as insert(EiInfo),
	     * but any exception goes straight to the caller with no message set.
	     */
	    public void insert(Tewsz01 bean) throws Exception {
	        String userId = String.valueOf(UserSession.getLoginName());
	        String billId = String.valueOf(seqGenerater.getNextValue(KEY_BILL_ID));
	        bean.setBillId(billId);
	        bean.setHasAccounted("0");
	        bean.injectRecCreator(userId);
	        bean.injectRecCreateTime(DateUtils.curDateTimeStr14());
	        bean.injectRecRevisor(" ");
	        bean.injectRecReviseTime(" ");
	        dao.insert("tewsz01.insert", bean);
	    }
	    
	    @Override
        public EiInfo insert(EiInfo inInfo){
            Tewsz01 bean = new Tewsz01();
            inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
            int i = 0;
            String userId = String.valueOf(UserSession.getLoginName());
            try {
            	for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
                   bean.fromMap(inInfo.getBlock("result").getRow(i));
            	   // A fresh bill id is drawn per row and overwrites any billId in the input row;
            	   // hasAccounted "0" marks the row as not yet in an account, which billing later
            	   // changes to "1".
            	   String billId = String.valueOf(seqGenerater.getNextValue(KEY_BILL_ID));
                   bean.setBillId(billId);
                   bean.setHasAccounted("0");
                   bean.injectRecCreator(userId);
                   bean.injectRecCreateTime(DateUtils.curDateTimeStr14());
                   bean.injectRecRevisor(" ");
                   bean.injectRecReviseTime(" ");
                   dao.insert("tewsz01.insert", bean);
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

		/**
		 * Bills one customer for one fee month, read from row 0 of inqu_status. outInfo is the
		 * request itself, so messages set in the no-bills branch land on the incoming EiInfo.
		 */
		public EiInfo billing(EiInfo inInfo) {
			EiInfo outInfo = inInfo;
			String feeMonth = inInfo.getString("inqu_status-0-feeMonth");
			String customerId = inInfo.getString("inqu_status-0-customerId");
			String customerName = inInfo.getString("inqu_status-0-customerName");
			try{
			// If an account for this month and customer already exists, nothing is written and the
			// list is re-queried with a notice.
			if(isExitBill(feeMonth, customerId)==1){
				outInfo = query(inInfo);
				outInfo.setMsg("该批价月份该客户的账单已生成！");
			}else{
				List<Map> list = sumBillOfCustomer(feeMonth, customerId); 
				BigDecimal totalfee = new BigDecimal("0");
				if(list!=null && list.size()>0){
					// totalfee starts at zero and is also passed as the fallback, so a sum that
					// cannot be converted leaves the account amount at 0.
					totalfee = NumberUtils.toBigDecimal(StringUtils.toString(list.get(0).get("totalfee")), totalfee);
					
					Tewsz02 bean = new Tewsz02();
					// The account row is written first with write-off flag "0", and the same new
					// account id is then stamped onto the month's bill rows with hasAccounted "1".
					String accountId = String.valueOf(seqGenerater.getNextValue(KEY_ACCOUNT_ID));
					bean.setAccountId(accountId);
					bean.setCustomerId(customerId);
					bean.setCustomerName(customerName);
					bean.setFeeMonth(feeMonth);
					bean.setAccountAmount(totalfee);
					bean.setWriteoffAccountFlag("0");
					dao.insert("tewsz02.insert", bean);
					
					Tewsz01 tewsz01 = new Tewsz01();
	            	tewsz01.setAccountId(accountId);
	            	tewsz01.setHasAccounted("1");
	            	tewsz01.setFeeMonth(feeMonth);
	            	tewsz01.setCustomerId(customerId);
	            	dao.update("EWSZ01.updateAccount", tewsz01);
	            	
					outInfo = query(inInfo);
					outInfo.setMsg("生成账单成功！");
				}else{
					outInfo.setMsg("没有账单可以生成！");
				}
				}
			}catch (Exception ex) {
				// Any failure, including one in the existence check or the re-query, is rethrown
				// as a PlatException with the root-cause message on outInfo.
				outInfo.setMsgByKey("ep.0002", new String[] { 
	                    ExceptionUtil.getRootCauseMessage(ex) });
	                outInfo.setDetailMsg(ex.toString());
	                outInfo.setMsg("生成账单失败！");
	                throw new PlatException("E_Plat_InsertError", ex, outInfo);
	            }
			return outInfo;
		}
		
		/**
		 * Returns 1 when EWSZ02.query finds any account row for the month and customer, 0
		 * otherwise.
		 */
		private int isExitBill(String feeMonth, String customerId){
			int isExit = 0;
			Map map = new HashMap();
			map.put("feeMonth", feeMonth);
			map.put("customerId", customerId);
			List list = this.dao.query("EWSZ02.query", map);
			if(list.size()>0){
				isExit = 1;
			}
			return isExit;
			
		}
		
		/**
		 * Returns null when EWSZ01.query finds no bill rows for the month and customer, so the sum
		 * statement runs only when there is something to add; billing treats null the same as an
		 * empty list.
		 */
		private List<Map> sumBillOfCustomer(String feeMonth, String customerId){
			List billList = null;
			Map map = new HashMap();
			map.put("feeMonth", feeMonth);
			map.put("customerId", customerId);
			List list = this.dao.query("EWSZ01.query", map);
			if(list.size()>0){
			    billList = this.dao.query("EWSZ01.sumBillOfCustomer", map);
			}
				return billList;
		}
		
		private void initCustomerBlock(EiBlock block) {
			// Declares the two columns with display names, then adds four fixed customer rows,
			// each in its own map.
			EiBlockMeta metadata = new EiBlockMeta();
			 
			 EiColumn eiColumn = new EiColumn("customerId");
			 eiColumn.setDescName("客户ID");
			 metadata.addMeta(eiColumn);

			 eiColumn = new EiColumn("customerName");
			 eiColumn.setDescName("客户名称");
			 metadata.addMeta(eiColumn);
			 
			 block.setBlockMeta(metadata);
			 
			 Map row = new HashMap();
			 row.put("customerId", "htzq");
			 row.put("customerName", "客户甲");
			 block.addRow(row);
			 row = new HashMap();
			 row.put("customerId", "zszq");
			 row.put("customerName", "客户乙");
			 block.addRow(row);
			 row = new HashMap();
			 row.put("customerId", "yhzq");
			 row.put("customerName", "客户丙");
			 block.addRow(row);
			 row = new HashMap();
			 row.put("customerId", "gtja");
			 row.put("customerName", "客户丁");
			 block.addRow(row);
		    }
}
