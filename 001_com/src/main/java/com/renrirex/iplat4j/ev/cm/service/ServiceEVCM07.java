/*
 * Manages layout headers (Tevcm06 rows in the "result" block) and each layout's column settings
 * (Tevcm07 rows in the "son" block, filtered by the "son_inqu_status" block). Header methods run
 * their SQL and then call query to return a refreshed header list. Row methods write the son rows
 * and then return queryRow's refreshed column list for the selected layout. Deleting a header
 * first checks EVCM08 for references. It then deletes the columns before the header and removes
 * the layout's two jpg thumbnails. Inserts take their keys from genId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm06;
import com.renrirex.iplat4j.common.ev.domain.Tevcm07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEVCM07 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEVCM07.class);
	public static final String LAYOUT_COLOUMN_TYPE = "1";

	/**
	 * T7 also prefixes the EVCM07 SQL names, and genId compares its argument to it to choose the
	 * TEVCM07 key sequence.
	 */
	public static final String T7 = "EVCM07";
	public static final String SQL_EVCM06_QUERY = "EVCM06.query";
	public static final String SQL_EVCM06_DELETE = "tevcm06.delete";
	public static final String SQL_EVCM06_UPDATE = "tevcm06.update";
	public static final String SQL_EVCM06_INSERT = "tevcm06.insert";
	
	public static final String SQL_EVCM07_QUERY = T7 + ".query";
	public static final String SQL_EVCM07_DELETE = "tevcm07.delete";
	public static final String SQL_EVCM07_UPDATE = "tevcm07.update";
	public static final String SQL_EVCM07_INSERT = "tevcm07.insert";
	public static final String SQL_EVCM07_DELETEBYLAYOUTID = T7 + ".deleteByLayoutId";
	/**
	 * Block that carries column rows in both directions; queryRow also uses it as the input and
	 * output block of the base query.
	 */
	private static final String SON_RESULT_BLOCK_ID = "son";

	private static final String SON_QUERY_BLOCK_ID = "son_inqu_status";

	/**
	 * 初始化加载，查询总布局并添加列配置块
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Fills the header list, then adds an empty son block with Tevcm07 metadata so the column
		// grid has its columns before any layout is chosen.
		EiInfo outInfo = query(inInfo);
		Tevcm07 evcm07 = new Tevcm07();
		EiBlock eiBlock = outInfo.addBlock(SON_RESULT_BLOCK_ID);
		eiBlock.setBlockMeta(evcm07.eiMetadata);

		return outInfo;
	}

	/**
	 * 查询总布局信息
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tevcm06 evcm06 = new Tevcm06();
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_EVCM06_QUERY);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm06);
		inInfo = super.query(inInfo, true);
		return inInfo;
	}

	/**
	 * 删除总布局信息
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("result");
		int num = block.getRowCount();
		StringBuffer sb = new StringBuffer();
		// Builds a comma-joined id list with a trailing comma, e.g. rows A and B give "A,B,";
		// split in checkDel drops the trailing empty piece.
		for (int i = 0; i < num; i++) {
			String id = inInfo.getCellStr("result", i, "layoutId");
			sb.append(id + ",");
		}
		String layoutId = sb.toString();
		// checkDel marks the same inInfo with status -1 when any layout is referenced; the request
		// then returns with that message and nothing is deleted.
		EiInfo da = this.checkDel(inInfo, layoutId);
		if (da.getStatus() == -1) {
			return inInfo;
		}
		Tevcm06 evcm06 = new Tevcm06();
		// The metadata makes the base delete map the result rows to Tevcm06 fields.
		inInfo.getBlock("result").setBlockMeta(evcm06.eiMetadata);
		// 根据布局编号删除总布局中列配置
		super.delete(inInfo, SQL_EVCM07_DELETEBYLAYOUTID);
		// 根据布局编号删除总布局信息
		super.delete(inInfo, "tevcm06.delete");

		// The image root comes from the first row of the inqu_status block; both thumbnail sizes
		// sit in subfolders of it.
		String filePath = inInfo.getString("inqu_status-0-filePath");
		String littelPath = filePath + File.separator + "35x35";
		String bigPath = filePath + File.separator + "396x171";
		for (int i = 0; i < num; i++) {
			String id = inInfo.getCellStr("result", i, "layoutId");
			String fileName = id + ".jpg";
			// Skips any id that carries a directory part, e.g. "a/b" gives "a/b.jpg" whose getName
			// is "b.jpg". Only plain names are deleted from the two size folders.
			if (!fileName.equals(new File(fileName).getName())) {
				continue;
			}
			String bigFile = bigPath + File.separator + fileName;
			String littleFile = littelPath + File.separator + fileName;
			try {
				File file = new File(bigFile);
				if (file.exists()) {
					file.delete();
				}
				file = new File(littleFile);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				logger.info("文件删除失败:" + bigFile + ";" + littleFile);
			}
		}

		// Rebuilds the same response shape as initLoad: the refreshed header list plus an empty
		// son grid.
		EiInfo outInfo = query(inInfo);
		EiBlock sonBlock = outInfo.addBlock(SON_RESULT_BLOCK_ID);
		Tevcm07 evcm07 = new Tevcm07();
		sonBlock.setBlockMeta(evcm07.eiMetadata);

		return outInfo;
	}

//	删除总布局前,判断总布局是否被引用

	private EiInfo checkDel(EiInfo inInfo, String layoutId) {
		StringBuffer msg = new StringBuffer();
		boolean bool = false;
		String[] layoutId_list = layoutId.split(",");
		for (int i = 0; i < layoutId_list.length; i++) {
			Map map = new HashMap();
			map.put("layoutId", layoutId_list[i]);
			List list = dao.query("EVCM08.queryByLayoutId", map);
			int count = list.size();
			if (count > 0) {
				Tevcm06 data = (Tevcm06)dao.query("EVCM06.query", map).get(0);
				msg.append(data.getLayoutName() + ",");
				bool = true;
			}
		}
		if (bool) {
			inInfo.setMsg(msg.substring(0, msg.lastIndexOf(",")) + "布局已经被使用,不能删除");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

	/**
	 * 删除行
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	public EiInfo deleteRow(EiInfo inInfo) {
		// Dumps the whole request as XML at debug level.
		logger.debug(EiInfoUtil.toXML(inInfo));
		Tevcm07 evcm07 = new Tevcm07();
		inInfo.getBlock(SON_RESULT_BLOCK_ID).setBlockMeta(evcm07.eiMetadata);
		super.delete(inInfo, SQL_EVCM07_DELETE, SON_RESULT_BLOCK_ID);
		return queryRow(inInfo);
	}

	/**
	 * 更新总布局
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		// Each result row is copied into a fresh Tevcm06 and updated one at a time. After the loop
		// i equals the row count, so three rows give message arguments "3" and the update word.
		Tevcm06 evcm06 = new Tevcm06();
		inInfo.getBlock("result").setBlockMeta(evcm06.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock("result");
		int rowcount = eiBlock.getRowCount();
		for (i = 0; i < rowcount; i++) {
			evcm06 = new Tevcm06();
			evcm06.fromMap(eiBlock.getRow(i));
			dao.update("tevcm06.update", evcm06);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });
		return query(inInfo);
	}

	/**
	 * 更新行
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	public EiInfo updateRow(EiInfo inInfo) {
		Tevcm07 evcm07 = new Tevcm07();
		inInfo.getBlock(SON_RESULT_BLOCK_ID).setBlockMeta(evcm07.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(SON_RESULT_BLOCK_ID);
		int rowcount = eiBlock.getRowCount();
		for (i = 0; i < rowcount; i++) {
			evcm07 = new Tevcm07();
			evcm07.fromMap(eiBlock.getRow(i));
			dao.update(SQL_EVCM07_UPDATE, evcm07);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "修改" });
		return queryRow(inInfo);
	}

	/**
	 * 插入总布局
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tevcm06 evcm06 = new Tevcm06();

		inInfo.getBlock("result").setBlockMeta(evcm06.eiMetadata);
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock("result");
		int rowcount = eiBlock.getRowCount();
		for (i = 0; i < rowcount; i++) {
			 // A new key is generated for every row. It is set after fromMap, so it replaces any
			 // layoutId the client sent.
			 String layoutId = genId("EVCM06",inInfo);

			evcm06 = new Tevcm06();
			evcm06.fromMap(eiBlock.getRow(i));
			evcm06.setLayoutId(layoutId);
			dao.update("tevcm06.insert", evcm06);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return query(inInfo);
	}

	/**
	 * 插入行
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	public EiInfo insertRow(EiInfo inInfo) {
		Tevcm07 evcm07 = new Tevcm07();
		inInfo.getBlock(SON_RESULT_BLOCK_ID).setBlockMeta(evcm07.eiMetadata);
		// The target layout is the one in the first row of the query-condition block.
		String layoutId = inInfo.getBlock(SON_QUERY_BLOCK_ID).getCell(0, "layoutId").toString();
		Map map = new HashMap();
		map.put("layoutId", layoutId);
		List list = dao.query("EVCM06.query", map);
		// Exactly one header must match. Otherwise the submitted rows are cleared so the client
		// does not keep them, and the method returns with status -1 before any insert.
		if (list.size() != 1) {
			if (inInfo.getBlock(SON_RESULT_BLOCK_ID) != null) {
				inInfo.getBlock(SON_RESULT_BLOCK_ID).getRows().clear();
			}
			inInfo.setMsg("请选择正确布局！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(SON_RESULT_BLOCK_ID);
		int rowcount = eiBlock.getRowCount();
		for (i = 0; i < rowcount; i++) {
			evcm07 = new Tevcm07();
			evcm07.fromMap(eiBlock.getRow(i));
			// Each new column row is bound to the checked layout and gets its own generated key.
			evcm07.setLayoutId(layoutId);
			evcm07.setLayoutColumnId(genId("EVCM07", inInfo));
			dao.update(SQL_EVCM07_INSERT, evcm07);
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "插入" });
		return queryRow(inInfo);
	}

	/**
	 * 查询行
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	public EiInfo queryRow(EiInfo inInfo) {
		Tevcm07 evcm07 = new Tevcm07();

		Object obj = inInfo.getBlock(SON_QUERY_BLOCK_ID).getRow(0).get("layoutId");
		if (obj==null||"".equals(obj)) {
			//若查询参数为空,添加一个永远不可能出现的值,防止所有都查询出来
			inInfo.getBlock(SON_QUERY_BLOCK_ID).getRow(0).put("layoutId", "!@#$%");
		}
		// The base query reads its conditions from son_inqu_status and both reads and writes the
		// son block with Tevcm07 as the row type.
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_EVCM07_QUERY);

		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm07);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, SON_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, SON_RESULT_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, SON_QUERY_BLOCK_ID);
		// The son block must exist because its row limit is set next.
		if (inInfo.getBlock(SON_RESULT_BLOCK_ID) == null) {
			inInfo.addBlock(SON_RESULT_BLOCK_ID);
		}
		// Caps the column query at 1000 rows.
		inInfo.getBlock(SON_RESULT_BLOCK_ID).set(EiConstant.limitStr, "1000");
		return super.query(inInfo, true);
	}

	/**
	 * 按表名生成主键id，左补零到16位；生成失败时设置错误状态
	 */
	protected String genId(String tableName, EiInfo inInfo) {
		// Any name other than "EVCM07" uses the TEVCM06 sequence. For example, "123" pads to
		// "0000000000000123", and leftPad leaves ids already longer than 16 unchanged. On null the
		// caller gets null along with status -1.
		String tablename = "TEVCM06";
		if (T7.equals(tableName)) {
			tablename = "TEVCM07";
		}
		String newId = ECUtil.generateId(tablename);
		if (newId == null) {
			inInfo.setMsg("生成id时出错，不能正常增加！");
			inInfo.setStatus(-1);
		} else {
			newId = StringUtils.leftPad(newId, 16, "0");
		}
		return newId;
	}
}
