/*
 * Keeps per-column retrieval conditions in teccm08, scoped by columnId and retrievalType, and
 * builds SQL text from them. query lists the conditions and echoes the page keys back. save and
 * saveOrderSql first delete every condition in that scope, then insert only the rows of block d
 * that carry checkFlag. They return either a joined condition string or a comma-separated sort
 * string under the key sql. insert and delete work on the result block and end with query.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm08;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Title:栏目检索信息维护
 * </p>
 * 
 */
public class ServiceECCM08 extends ServiceEPBase {

	/**
	 * 日志对象
	 */
	private static final Logger logger = LoggerFactory.getLogger(ServiceECCM08.class);

	/** ID位数 */
	public static final int ID_NUM = 16;

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teccm08 eccm08 = new Teccm08();
		return query(inInfo);
	}

	/*
	 * 查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Teccm08 eccm08 = new Teccm08();

		// The keys arrive as top-level values and are copied into inqu_status for the base query.
		// They are set on outInfo again after the query so the page keeps its selection.
		String columnId = inInfo.getString("columnId");
		String retrievalType = inInfo.getString("retrievalType");
		String retrievalConditionMode = inInfo.getString("retrievalConditionMode");
		inInfo.setCell("inqu_status", 0, "columnId", columnId);
		inInfo.setCell("inqu_status", 0, "retrievalType", retrievalType);

		// 组装查询参数
		inInfo.set(EiConstant.resultBlock + EiConstant.separator + EiConstant.limitStr, "1000");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECCM08.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm08);
		EiInfo outInfo = super.query(inInfo, true);
		// 带出之前界面上选中/添加的主键
		outInfo.setCell("inqu_status", 0, "columnId", columnId);
		outInfo.setCell("inqu_status", 0, "retrievalType", retrievalType);
		outInfo.set("retrievalConditionMode", retrievalConditionMode);
		return outInfo;
	}

	/**
	 * 保存勾选的检索条件并拼接条件sql
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo save(EiInfo inInfo) {
		String sql = "";
		HashMap map = new HashMap();
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		String retrievalType = inInfo.getCellStr("inqu_status", 0, "retrievalType");
		String retrievalConditionMode = inInfo.getString("retrievalConditionMode");
		// Only an empty mode defaults to "and". The mode is padded with spaces so it can sit
		// between two conditions.
		if ("".equals(retrievalConditionMode)) {
			retrievalConditionMode = "and";
		}
		String retrievalConditionMode1 = " " + retrievalConditionMode + " ";
		map.put("columnId", columnId);
		map.put("retrievalType", retrievalType);
		// Saving replaces the whole scope: existing conditions for this column and type are
		// deleted even when block d is missing or no row is checked.
		dao.delete("ECCM08.delete", map);
		Teccm08 eccm08 = new Teccm08();
		EiBlock block = inInfo.getBlock("d");
		if (block == null) {
			return inInfo;
		}
		int rowCount = block.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			// Unchecked rows are skipped, but seq still takes the row's index in block d. For
			// example, checking rows 0 and 2 stores seq 0 and 2.
			if (block.getRow(i).get("checkFlag") == null) {
				continue;
			}
			eccm08.fromMap(block.getRow(i));
			String retrievalConditionId = ECUtil.generateId("TECCM08");
			// A null columnId fails on the first checked row before any insert, but the delete
			// above has already run.
			if (columnId == null) {
				inInfo.setMsg("生成id时出错，不能正常增加条件！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			// ID_NUM is the target width, and leftPad leaves longer values unchanged. For example,
			// "123" becomes "0000000000000123".
			columnId = StringUtils.leftPad(columnId, ID_NUM, "0");// 左补0
			eccm08.setRetrievalConditionId(retrievalConditionId);
			eccm08.setColumnId(columnId);
			eccm08.setRetrievalType(retrievalType);
			eccm08.setSeq(String.valueOf(i));
			// like左右加百分号
			if ("".equals(sql)) {
				// The first condition has no joining word. With mode and, rows (TITLE, like, abc)
				// and (AUTHOR, =, x) give "TITLE like '%'||'abc'||'%'  and AUTHOR = 'x' ".
				if ("like".equals(eccm08.getOperateName())) {// 操作符是like
																// 添加百分号
					sql += eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'%'||" + "'" + eccm08.getOperateValue() + "'||" + "'%' ";
				} else {
					sql += eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'" + eccm08.getOperateValue() + "' ";
				}

			} else {
				if ("like".equals(eccm08.getOperateName())) {// 操作符是like
																// 添加百分号
					sql += retrievalConditionMode1 + eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'%'||" + "'" + eccm08.getOperateValue() + "'||" + "'%' ";
				} else {
					sql += retrievalConditionMode1 + eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'" + eccm08.getOperateValue() + "' ";
				}
			}
			dao.insert("ECCM08.insert", eccm08);
		}

		// Returned alongside the text, carrying the defaulted mode when the input was empty.
		inInfo.set("sql", sql);
		inInfo.set("retrievalConditionMode", retrievalConditionMode);
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return inInfo;
	}

	/**
	 * 保存勾选的排序条件并拼接排序sql
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveOrderSql(EiInfo inInfo) {
		String sql = "";
		HashMap map = new HashMap();
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		String retrievalType = inInfo.getCellStr("inqu_status", 0, "retrievalType");
		map.put("columnId", columnId);
		map.put("retrievalType", retrievalType);
		dao.delete("ECCM08.delete", map);
		Teccm08 eccm08 = new Teccm08();
		EiBlock block = inInfo.getBlock("d");
		if (block == null) {
			return inInfo;
		}
		int rowCount = block.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			if (block.getRow(i).get("checkFlag") == null) {
				continue;
			}
			eccm08.fromMap(block.getRow(i));
			String retrievalConditionId = ECUtil.generateId("TECCM08");
			if (columnId == null) {
				inInfo.setMsg("生成id时出错，不能正常增加排序条件！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			columnId = StringUtils.leftPad(columnId, ID_NUM, "0");// 左补0
			eccm08.setRetrievalConditionId(retrievalConditionId);
			eccm08.setColumnId(columnId);
			eccm08.setRetrievalType(retrievalType);
			eccm08.setSeq(String.valueOf(i));
			// Sort terms are joined with commas, and operateName and operateValue are concatenated
			// with no space between them. For example, rows (A, x, y) and (B, p, q) give "A xy,B
			// pq".
			if ("".equals(sql)) {
				sql += eccm08.getColumnName() + " " + eccm08.getOperateName() + eccm08.getOperateValue();
			} else {
				sql += "," + eccm08.getColumnName() + " " + eccm08.getOperateName() + eccm08.getOperateValue();
			}
			dao.insert("ECCM08.insert", eccm08);
		}

		inInfo.set("sql", sql);
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		return inInfo;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String sql = " ";
		String columnId = inInfo.getString("inqu_status-0-columnId");
		String retrievalType = inInfo.getString("inqu_status-0-retrievalType");

		Teccm08 eccm08 = new Teccm08();
		inInfo.getBlock("result").setBlockMeta(eccm08.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			eccm08.fromMap(block.getRow(i));
			String retrievalConditionId = ECUtil.generateId("TECCM08");
			if (retrievalConditionId == null) {
				inInfo.setMsg("生成id时出错，不能正常增加站点！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			// Here the generated id, not the column id, is padded to 16 characters. columnId and
			// retrievalType come from inqu_status and are stored as given.
			retrievalConditionId = StringUtils.leftPad(retrievalConditionId, ID_NUM, "0");// 左补0
			eccm08.setRetrievalConditionId(retrievalConditionId);
			eccm08.setColumnId(columnId);
			eccm08.setRetrievalType(retrievalType);

			// like左右加百分号
			if ("like".equals(eccm08.getOperateName())) {// 操作符是like 添加百分号
				sql += eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'%'||" + eccm08.getOperateValue() + "'||" + "'%' ";
			} else {
				sql += eccm08.getColumnName() + " " + eccm08.getOperateName() + " " + "'" + eccm08.getOperateValue() + "' ";
			}
			dao.insert("ECCM08.insert", eccm08);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		// Ends by re-running query, which reads columnId and retrievalType from top-level values
		// rather than from inqu_status.
		return query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		String sql = " ";
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		String retrievalType = inInfo.getCellStr("inqu_status", 0, "retrievalType");

		Teccm08 eccm08 = new Teccm08();
		inInfo.getBlock("result").setBlockMeta(eccm08.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		int i = 0;
		// Each result row is passed to the ECCM08.delete statement as a Teccm08 built from that
		// row.
		for (i = 0; i < rowCount; i++) {
			eccm08.fromMap(block.getRow(i));
			HashMap map = new HashMap();
			map.put("columnId", columnId);
			map.put("retrievalType", retrievalType);
			map.put("retrievalConditionId", eccm08.getRetrievalConditionId());
			dao.insert("ECCM08.delete", eccm08);
		}
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "删除" });
		return query(inInfo);

	}

}
