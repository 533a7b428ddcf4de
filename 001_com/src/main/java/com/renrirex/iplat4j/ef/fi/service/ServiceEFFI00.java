/*
 * Saves and lists screen-restore snapshots in table teffi00, keyed by the session's user id and a
 * form code. screenShot counts the existing rows for that user and form, then updates when the
 * count is above zero and inserts otherwise. query returns every row of the current user, with
 * Teffi00 column metadata attached to the result block.
 */
package com.renrirex.iplat4j.ef.fi.service;

import com.renrirex.iplat4j.common.ef.domain.Teffi00;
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
 * 提供iPlat4j-EF中的屏幕恢复组件服务实现类
 * 
 */
public class ServiceEFFI00 extends ServiceEPBase {

	@Override
	public EiInfo query(EiInfo inInfo) {
		// 获取当前用户
		String userId = String.valueOf(UserSession.getUserId());
		// Only fi_user is filtered, so rows for all forms of this user come back; screenShot
		// stores the same user id, so its records appear here.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("fi_user", userId);
		List list = dao.query("teffi00.query", parameter);
		inInfo.addBlock(EiConstant.resultBlock).setRows(list);
		// The metadata describes the columns for the client and is taken from a fresh Teffi00's
		// eiMetadata.
		inInfo.getBlock(EiConstant.resultBlock).addBlockMeta(new Teffi00().eiMetadata);
		return inInfo;
	}
	
	/**
	 * 保存截图信息(数据库)
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo screenShot(EiInfo inInfo) {
		// 用户ID
		String userId = String.valueOf(UserSession.getUserId());
		// 实体编码
		String form_ename = new StringBuilder(String.valueOf(inInfo.getString("efFormEname"))).toString();
		// 截图时间
		SimpleDateFormat fb_time_format = new SimpleDateFormat("yyyyMMddHHmmss");
		String fi_time = fb_time_format.format(new Date());
		// 图片数据
		String bimg_data = inInfo.getString("bimgdata");
		String simg_data = inInfo.getString("simgdata");
		// 扩展字段1
		String fiExt1 = inInfo.getString("fiExt1");
		// 扩展字段2
		String fiExt2 = inInfo.getString("fiExt2");
		// 创建Teffi00实例
		Teffi00 teffi00 = new Teffi00();
		teffi00.setFi_user(userId);
		teffi00.setForm_ename(form_ename);
		teffi00.setFi_time(fi_time);
		teffi00.setFi_ext1(fiExt1);
		teffi00.setFi_ext2(fiExt2);
		Map map = new HashMap();
		map.put("fi_user", userId);
		map.put("form_ename", form_ename);
		// The count runs as a separate call before the write and decides which one follows; for
		// example, a count of 1 sends the record to teffi00.update.
		int num = dao.count("teffi00.queryNum", map);
		// Both images are kept as the request strings bimgdata and simgdata; the file columns get
		// empty arrays.
		teffi00.setBimg_file(new byte[0]);
		teffi00.setBimg_data(bimg_data);
		teffi00.setSimg_file(new byte[0]);
		teffi00.setSimg_data(simg_data);
		// Both branches set the same message, so the caller cannot tell an update from an insert.
		if (num > 0) {
			dao.update("teffi00.update",teffi00);
			inInfo.setMsg("屏幕截图保存成功!");
			return inInfo;
		} else {
			dao.insert("teffi00.insert", teffi00);
			inInfo.setMsg("屏幕截图保存成功!");
			return inInfo;
		}
	}
}
