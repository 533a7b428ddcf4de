/*
 * Lists report file records (Ter10) with up to five parameter values per row. query runs the base
 * query, adds columns para1 to para5, and then for each row loads that file's parameters from
 * ER10.queryPara and fills the cells through setPara. setPara records, for each position, whether
 * every row's parameter description matches row 0's. After the loop, each consistent column is
 * given that description as its header.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter10;
import com.renrirex.iplat4j.common.er.domain.Ter12;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceER10 extends ServiceEPBase {
	public EiInfo initLoad(EiInfo inInfo) {
		Ter10 ter10 = new Ter10();
		EiInfo outInfo = super.initLoad(inInfo, ter10);

		// When opened as a popup (efFormPopup "1", any case) with a referReportFileName, that name
		// is put into the query field.
		if (inInfo.get("efFormPopup") != null
				&& inInfo.get("efFormPopup").toString().equalsIgnoreCase("1")
				&& inInfo.get("referReportFileName") != null) {
			outInfo.set("inqu_status-0-reportFileName", inInfo
					.get("referReportFileName"));
		}
		return outInfo;
	}

	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo inInfo) {
		Ter10 ter10 = new Ter10();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ER10.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ter10);
		EiInfo outInfo = super.query(inInfo, true);
		// The parameter columns are added to the returned block's metadata after the base query,
		// so they are display columns only.
		EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);

		EiColumn eiColumn = new EiColumn("para1");
		eiColumn.setDescName("参数1");
		resultBlock.getBlockMeta().addMeta(eiColumn);
		eiColumn = new EiColumn("para2");
		eiColumn.setDescName("参数2");
		resultBlock.getBlockMeta().addMeta(eiColumn);
		eiColumn = new EiColumn("para3");
		eiColumn.setDescName("参数3");
		resultBlock.getBlockMeta().addMeta(eiColumn);
		eiColumn = new EiColumn("para4");
		eiColumn.setDescName("参数4");
		resultBlock.getBlockMeta().addMeta(eiColumn);
		eiColumn = new EiColumn("para5");
		eiColumn.setDescName("参数5");
		resultBlock.getBlockMeta().addMeta(eiColumn);

		List paraList = null;
		Map paraMap = null;
		// Per position, -1 means row 0 had no parameter there, 0 means every row agrees with row
		// 0's description, and 1 means some row differs; only 0 renames the header.
		int[] headStrChange = { -1, -1, -1, -1, -1 };
		String[] headStr = { "", "", "", "", "" };

		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			paraMap = new HashMap();
			paraMap.put("reportFileName", resultBlock.getCellStr(i,
					"reportFileName").toString());
			paraList = dao.query("ER10.queryPara", paraMap);
			for (int j = 0; j < paraList.size(); j++) {
				// Positions 0 to 4 are filled; at position 5 the index jumps to the list size and
				// the loop ends, so a file with seven parameters shows only its first five.
				switch (j) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					setPara(resultBlock, paraList, i, j, headStrChange, headStr);
					break;
				default:
					j = paraList.size();
					break;
				}
			}
		}

		for (int i = 0; i < 5; i++) {
			// If row 0 says "Date" and row 1 says "date", the flag stays 0 and the header becomes
			// "参数[Date]"; if row 1 says "Shop", the header stays "参数1".
			if (headStrChange[i] == 0) {
				resultBlock.getBlockMeta().getMeta("para" + (i + 1))
						.setDescName("参数[" + headStr[i] + "]");
			}
		}
		return outInfo;
	}

	/**
	 * Row 0 sets the reference description. For later rows, a position that row 0 lacked compares
	 * against "" and never becomes 0, so its header is not renamed. The value cell is written for
	 * every position.
	 */
	private void setPara(EiBlock resultBlock, List paraList, int rowNow,
			int paraNow, int[] headStrChange, String[] headStr) {
		Ter12 ter12 = (Ter12) paraList.get(paraNow);
		if (rowNow == 0) {
			headStr[paraNow] = ter12.getParaDesc();
			headStrChange[paraNow] = 0;
		} else {
			if (!headStr[paraNow].equalsIgnoreCase(ter12.getParaDesc())) {
				headStrChange[paraNow] = 1;
			}
		}
		resultBlock.setCell(rowNow, "para" + (paraNow + 1), ter12
				.getParaValue());
	}
}
