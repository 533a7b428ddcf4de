/*
 * Reads and writes quick-feedback screenshot records in table teffb00 through the inherited dao.
 * query always filters on form code EDFA00 and puts the rows in the result block. saveImageFile
 * builds one Teffb00 from the request's title, efFormEname, fb_info and data values, plus the
 * login name and the current time, then inserts it.
 */
package com.renrirex.iplat4j.ef.fb.service;

import com.renrirex.iplat4j.common.ef.domain.Teffb00;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 提供iPlat4j-EF中的快速反馈组件服务实现类
 *
 */

public class ServiceEFFB00  extends ServiceEPBase {

	/**
	 * Runs the teffb00 query with form_ename fixed to "EDFA00" and returns the rows in the
	 * result block of inInfo.
	 */
	public EiInfo query(EiInfo inInfo) {
		// The filter is fixed here, so query does not read any form code from inInfo.
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("form_ename", "EDFA00");
		List<?> list = dao.query("teffb00.query", parameter);
		inInfo.addBlock(EiConstant.resultBlock).setRows(list);
		return inInfo;
	}
	
	/**
	 * 保存截图信息(数据库)
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo saveImageFile(EiInfo inInfo) {
		// 用户登录名
		String userId = String.valueOf(UserSession.getLoginName());
		// 截图主题
		String title = new StringBuilder(String.valueOf(inInfo.getString("title"))).toString();
		// 实体编码
		String form_ename = new StringBuilder(String.valueOf(inInfo.getString("efFormEname"))).toString();
		// 备注信息
		String fb_info = new StringBuilder(String.valueOf(inInfo.getString("fb_info"))).toString();
		// 截图时间
		SimpleDateFormat fb_time_format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The formatter is built per call, so no formatter state is shared between requests; the
		// stamp has 14 digits, from year down to second, in server local time.
		String fb_time = fb_time_format.format(new Date());
		//截图ID: username_title_form_ename_fb_time
		String img_id = new StringBuilder(String.valueOf(userId)).append("_")
								.append(title).append("_")
								.append(form_ename).append("_")
								.append(fb_time).toString();
		// 图片数据
		String img_data = inInfo.getString("data");
		// 创建Teffb00实例
		Teffb00 teffb00 = new Teffb00();
		// img_id joins login, title, form code and stamp with underscores; a missing title becomes
		// the text null through String.valueOf, so login u1 and form F1 give u1_null_F1_ followed
		// by the stamp.
		teffb00.setImg_id(img_id);
		teffb00.setTitle(title);
		teffb00.setForm_ename(form_ename);
		teffb00.setFb_info(fb_info);
		teffb00.setFb_user(userId);
		teffb00.setFb_time(fb_time);
		// The image travels as the text from data in img_data; img_file gets an empty array, not
		// null.
		teffb00.setImg_file(new byte[0]);
		teffb00.setImg_data(img_data);
		teffb00.setFb_ext1("");
		teffb00.setFb_ext2("");
		dao.insert("teffb00.insert", teffb00);
		inInfo.setMsg("屏幕截图保存成功!");
		return inInfo;
	}
}
