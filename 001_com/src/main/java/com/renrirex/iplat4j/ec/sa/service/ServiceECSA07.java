/*
 * Lists ECSA07 statistics rows for a column and time range through "ECSA07.query". It then
 * normalises each row's visit count and copies the query inputs back into block inqu_status for
 * redisplay.
 */
package com.renrirex.iplat4j.ec.sa.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.sa.domain.ECSA07;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceECSA07 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECSA07.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECSA07 ecsa07 = new ECSA07(); 
		return super.initLoad(inInfo,ecsa07);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		ECSA07 ecsa07 = new ECSA07();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSA07.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsa07);
		String TimeEnd = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeEnd");

		//查询后浏览器乱码问题
		String columnEname = inInfo.getString("columnEname");
        try {
			if(!StringUtils.isBlank(columnEname)){
				// The characters of "columnEname" are turned back into ISO-8859-1 bytes and
				// decoded as UTF-8, which repairs text that was read with the wrong charset. A
				// blank value is left as is.
				columnEname = new String(columnEname.getBytes("ISO-8859-1"),"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String colId = inInfo.getCellStr(EiConstant.queryBlock, 0, "columnid");
		String TimeStart = inInfo.getCellStr(EiConstant.queryBlock, 0, "TimeStart");
		
		if (TimeEnd != null && !"".equals(TimeEnd.trim())) {
			// The "235959" suffix makes a day-only end value include that whole day, and the
			// unsuffixed TimeEnd is kept for redisplay.
			inInfo.setCell(EiConstant.queryBlock,0,"TimeEnd",TimeEnd+"235959");
		}
		EiInfo outInfo = super.query(inInfo,true);
		EiBlock block = outInfo.getBlock("result");
		List aa = new ArrayList();
		int row = block.getRowCount();
		// Each row goes through an ECSA07 bean so a null or single-space visit count becomes "0".
		// The block's rows are then replaced by the rebuilt list.
		for (int i = 0; i < row; i++) {
			ECSA07 ecsa071 = new ECSA07();
			ecsa071.fromMap(block.getRow(i));
			
			if(ecsa071.getVisitednum()==null || " ".equals(ecsa071.getVisitednum()) ){
				ecsa071.setVisitednum("0");
			}
			aa.add(ecsa071.toMap());
		}
		block.setRows(aa);		
		outInfo.setCell("inqu_status", 0, "columnid", colId);
		// The decoded name is stored under "columnName", not "columnEname", and TimeEnd goes back
		// without the suffix added before the query.
		outInfo.setCell("inqu_status", 0, "columnName", columnEname);
		outInfo.setCell("inqu_status", 0, "TimeStart", TimeStart);
		outInfo.setCell("inqu_status", 0, "TimeEnd", TimeEnd);

		return outInfo;
	}

}
