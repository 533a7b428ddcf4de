/*
 * Edits one layout's column grid. query loads the layout's Tevcm07 rows and puts each into a block
 * named after its row sequence, with fixed four-column metadata, and reports the block total as
 * blockCount. save replaces all column rows of the layout with the rows of the "area" block. It
 * then renders this class's own query URL for that layout into a 396x171 and a 35x35 jpg under
 * filePath, the same files the parent's delete removes. Keys come from the inherited genId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm07;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.GenGraphic;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ServiceEVCM0702 extends ServiceEVCM07 {

	/**
	 * 初始化加载，直接返回请求内容
	 * 
	 * @param inInfo
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Returns the request unchanged instead of running the parent's header query.
		return inInfo;
	}

	/**
	 * 查询布局的列配置，每行配置放入以行号命名的块
	 * 
	 * @param info
	 *            请求参数
	 * @return 响应内容
	 */
	@Override
	public EiInfo query(EiInfo info) {

		String layoutId = info.getString("layoutId");
		HashMap map = new HashMap();
		map.put("layoutId", layoutId);
		List rows = dao.query("EVCM07.query", map); // 查询layout数据

		for (int i = 0; i < rows.size(); i++) {

			Tevcm07 bean = (Tevcm07) rows.get(i); // 取第i行数据
			String rowNo = bean.getLayoutRowSeq(); // 排
			String colNo = bean.getLayoutColumnSeq(); // 列
			String widthType = bean.getLayoutColumnType(); // 宽度类型
			String width = bean.getLayoutColumnValue(); // 宽度
			HashMap rowMap = new HashMap();
			rowMap.put("rowId", rowNo);
			rowMap.put("columnId", colNo);
			rowMap.put("widthType", widthType);
			rowMap.put("width", width);

			// The block id is the row sequence, e.g. a column with row "1" and column "2" goes to
			// block "1".
			EiBlock block = info.addBlock(rowNo);
			block.setBlockMeta(initMetaData());
			block.addRow(rowMap);
		}
		// Counts every block in info, including any the request already carried, not only the row
		// blocks just added.
		info.set("blockCount", info.getBlocks().size());

		return info;
	}

	/**
	 * Each call builds fresh metadata whose four columns match the keys query puts in each row
	 * map.
	 */
	public EiBlockMeta initMetaData() {

		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("rowId");
		eiColumn.setDescName("行号");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnId");
		eiColumn.setDescName("列号");
		eiColumn.setNullable(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("widthType");
		eiColumn.setDescName("列类型");
		eiColumn.setNullable(false);
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("width");
		eiColumn.setDescName("列宽度");
		eiColumn.setNullable(false);
		eiMetadata.addMeta(eiColumn);


		return eiMetadata;
	}

	public EiInfo save(EiInfo info) {
	
		EiBlock block = info.getBlock("area");
		int count = block.getRowCount();

		String layoutId = info.getString("layoutId");
		HashMap param = new HashMap();
		param.put("layoutId", layoutId);
		// Delete-then-insert replaces the whole configuration. An empty area block leaves the
		// layout with no columns.
		dao.delete("EVCM07.deleteByLayoutId", param); // 根据layoutId删除数据
		for (int i = 0; i < count; i++) {

			Tevcm07 bean = new Tevcm07();
			// Each row needs rowId, columnId, widthType and width; a missing key fails with
			// NullPointerException in toString.
			HashMap map = (HashMap) block.getRow(i);
			String rowNo = map.get("rowId").toString(); // 排
			String colNo = map.get("columnId").toString(); // 列
			String colType = map.get("widthType").toString(); // 列类型
			String colValue = map.get("width").toString(); // 列值


			bean.setLayoutColumnId(genId("EVCM07",info));
			bean.setLayoutColumnName("autoColumn");

			bean.setLayoutColumnSeq(colNo);
			bean.setLayoutColumnType(colType);
			bean.setLayoutColumnValue(colValue);
			bean.setLayoutRowSeq(rowNo);
			bean.setLayoutId(layoutId);

			dao.insert("tevcm07.insert", bean);
		}
		// The URL points back to this service's query for the saved layout, so the snapshot shows
		// the grid just written.
		String url = "http://"+UserSession.getContextPath()+"/DispatchAction.do?efFormEname=EVCM0702&serviceName=EVCM0702&methodName=query&layoutId=" + layoutId;
		String path = info.getString("filePath");
		String littelPath = path + File.separator + "35x35";
		String bigPath = path + File.separator + "396x171";
		String fileName = layoutId + ".jpg";
		File littelPathFile = new File(littelPath);
		// Creates the size folders when absent so drawGraphic can write into them.
		if (!littelPathFile.exists() || !littelPathFile.isDirectory()) {
			littelPathFile.mkdirs();
		}
		File bigPathFile = new File(bigPath);
		if (!bigPathFile.exists() || !bigPathFile.isDirectory()) {

			bigPathFile.mkdirs();
		}
		String objFile = bigPath + File.separator + fileName;
		String littelFile = littelPath + File.separator + fileName;

		try {
			GenGraphic.drawGraphic(url, objFile, 396, 171);
			GenGraphic.drawGraphic(url, littelFile, 35, 35);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

}
