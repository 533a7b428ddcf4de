/*
 * Serves detail rows of the teedd01 table: initLoad and query hand the inherited framework a
 * Teedd01 bean and the teedd01.query statement, while update and insert read one row of the
 * user_detail block, stamp audit fields from the logged-in user and the current time, and write it
 * through dao. update, insert and delete each end by calling query on the same EiInfo, so the
 * caller gets the refreshed list. getDetailOfCompany builds a fresh EiInfo instead, filtering
 * teedd01.query by the userId in the input.
 */
package com.renrirex.iplat4j.ee.dd.service;

import com.renrirex.iplat4j.common.ee.domain.Teedd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**  
 * <p>Title: ServiceEEDD0002.java</p>  
 * <p>Description: 用户详细信息</p>   
 */
public class ServiceEEDD0002 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEDD0002.class);
	/**
	 * Block id used by update, insert and getDetailOfCompany; delete works on the block named
	 * result instead.
	 */
	private final String COMPANY_RESULT_BLOCK_ID = "user_detail";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teedd01 teedd01 = new Teedd01();
		// inInfo中包含META信息，整个传入
		EiInfo outInfo = super.initLoad(inInfo, teedd01);
		
		return outInfo;
	}
	@Override
    public EiInfo query(EiInfo inInfo) {
        Teedd01 teedd01 = new Teedd01();
        // 设置后台SQL的名称以及主要的DAO对象
        inInfo.setMethodParam(MethodParamConstants.sqlName,"teedd01.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, teedd01);
        // 查询数据
        return super.query(inInfo,true);
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
    	Teedd01 teedd01 = new Teedd01();
        // 设置删除SQL的名称
    	inInfo.set(EiConstant.sqlName, "teedd01.delete");
 
        // 设置数据块的元信息
        inInfo.getBlock("result").setBlockMeta(teedd01.eiMetadata);
 
        // 执行删除
        super.delete(inInfo);
 
        // 查询数据
        return query(inInfo);
    }

	@Override
	public EiInfo update(EiInfo inInfo) {
		Teedd01 teedd01 = new Teedd01();
		// 设置数据块的元信息
		inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).setBlockMeta(
				teedd01.eiMetadata);
		// i stays 0, so only the first row of user_detail is written and a failure message reports
		// row 1 (i + 1).
		int i = 0;
		// 获取登录用户
		String userId = String.valueOf(UserSession.getLoginName());

		// 取得新数据行，执行更新操作
		try {
			teedd01.fromMap(inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).getRow(i));
			teedd01.setRecRevisor(userId);
			teedd01.setRecReviseTime(DateUtils.curDateTimeStr14());
			dao.update("teedd01.update", teedd01);

			// 执行成功，设置消息
			inInfo.setMsgByKey("ep.1000",
					new String[] { String.valueOf(1),
							I18nMessages.getText("label.update", "修改") });
		} catch (Exception ex) {
			// 执行失败，设置消息
            inInfo.setMsgByKey("ep.0002", new String[]{
                            String.valueOf(i + 1), I18nMessages.getText("label.update", "修改"),
                            ExceptionUtil.getRootCauseMessage(ex)});
            inInfo.setDetailMsg(ex.toString());
            // The exception carries inInfo with the failure message already set, so the caller
            // gets the row number, action label and root cause.
            throw new PlatException("E_Plat_UpdateError", ex, inInfo);
		}// end try catch
		return query(inInfo);
		
	}// end update

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Teedd01 teedd01 = new Teedd01();
		// 设置数据块的元信息
		inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).setBlockMeta(
				teedd01.eiMetadata);

		int i = 0;
		// 获取登录用户
		String userId = String.valueOf(UserSession.getLoginName());

		try {
			teedd01.fromMap(inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).getRow(i));
			teedd01.setRecCreator(userId);
			teedd01.setRecCreateTime(DateUtils.curDateTimeStr14());
			// A new row gets a single space rather than null for the revisor fields; a later
			// update overwrites them with the user and time.
			teedd01.setRecRevisor(" ");
			teedd01.setRecReviseTime(" ");
			dao.insert("teedd01.insert", teedd01);

			// 执行成功，设置消息
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), I18nMessages.getText("label.insert", "新增")});
		} catch (Exception ex) {
			// 执行失败，设置消息
            inInfo.setMsgByKey("ep.0002", new String[]{
                            String.valueOf(i + 1), I18nMessages.getText("label.insert", "新增"),
                            ExceptionUtil.getRootCauseMessage(ex)});
            inInfo.setDetailMsg(ex.toString());
            throw new PlatException("E_Plat_InsertError", ex, inInfo);
		}// end try catch
		return query(inInfo);
	}// end insert

	public EiInfo getDetailOfCompany(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(COMPANY_RESULT_BLOCK_ID);
		Teedd01 teedd01 = new Teedd01();
		eiBlock.setBlockMeta(teedd01.eiMetadata);
		String userId = inInfo.getString("userId");
		HashMap map = new HashMap();
		map.put("userId", userId);
		// The map holds only userId, which teedd01.query receives as its parameter; a missing
		// userId is still put into the map as null.
		List userList = dao.query("teedd01.query", map);
		eiBlock.setRows(userList);
		// Unlike the other methods, the message here is a fixed Chinese string rather than a keyed
		// one.
		outInfo.setMsg("查询明细成功");
		return outInfo;
	}

}
