/*
 * Reads and writes teedd01 rows through the user_detail block. update and insert take row 0 of
 * that block, stamp audit fields from the logged-in user and the current time, write through dao,
 * and return the input EiInfo with only its message changed instead of re-querying.
 * getDetailOfCompany returns a new EiInfo whose user_detail block holds the rows teedd01.query
 * finds for the input userId.
 */
package com.renrirex.iplat4j.ee.dd.service;

import com.renrirex.iplat4j.common.ee.domain.Teedd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**  
 * <p>Title: ServiceEEDD03.java</p>  
 * <p>Description: 人员基本信息</p>   
 */
public class ServiceEEDD03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEDD0002.class);
	private final String COMPANY_RESULT_BLOCK_ID = "user_detail";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teedd01 teedd01 = new Teedd01();
		// inInfo中包含META信息，整个传入
		EiInfo outInfo = super.initLoad(inInfo, teedd01);
		
		return outInfo;
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		Teedd01 teedd01 = new Teedd01();
		// 设置数据块的元信息
		inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).setBlockMeta(
				teedd01.eiMetadata);
		// i is never advanced, so only row 0 is used and a failure message reports row 1.
		int i = 0;
		// 获取登录用户
		String userId = String.valueOf(UserSession.getLoginName());

		// 取得新数据行，执行更新操作
		try {
			teedd01.fromMap(inInfo.getBlock(COMPANY_RESULT_BLOCK_ID).getRow(i));
			teedd01.setRecRevisor(userId);
			teedd01.setRecReviseTime(DateUtils.curDateTimeStr14());
			// fromMap runs before the audit setters, so whatever recRevisor and revise time the
			// incoming row carried are replaced by the login user and current time.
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
            // Rethrowing after setting the message keeps a failed update from reaching return
            // inInfo; the PlatException carries inInfo so the message travels with it.
            throw new PlatException("E_Plat_UpdateError", ex, inInfo);
		}// end try catch
		return inInfo;
		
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
			// Revisor fields are set to a single space rather than left empty for a freshly
			// created row.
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
		// No re-query here, so the caller sees only the block it sent plus the ep.1000 message.
		return inInfo;
	}// end insert

	public EiInfo getDetailOfCompany(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		EiBlock eiBlock = outInfo.addBlock(COMPANY_RESULT_BLOCK_ID);
		Teedd01 teedd01 = new Teedd01();
		eiBlock.setBlockMeta(teedd01.eiMetadata);
		String userId = inInfo.getString("userId");
		HashMap map = new HashMap();
		map.put("userId", userId);
		List userList = dao.query("teedd01.query", map);
		eiBlock.setRows(userList);
		// The success message always reports 1, whatever number of rows userList returned.
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "查询明细"});
		return outInfo;
	}

}
