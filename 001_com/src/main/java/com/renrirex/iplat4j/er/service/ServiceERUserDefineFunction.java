/*
 * Implements report user-defined functions, each called with an EiInfo of parameters. Each one
 * returns its answer either as a single value under EiConstant.funcReturnValue or as data blocks
 * whose ids are listed in EiConstant.funcReturnBlock. betweenModel resolves a referenced report's
 * file name through the ERUtils service and hands off to between, which, like union, reads a named
 * cell region from stored report files through getReportUdnRegion. A missing or single-space
 * parameter makes between and union return status -1 with ERConstants.paraError. The remaining
 * methods feed the dropdowns for picking the referenced report's file, name, belong-to and
 * version, each using DaoEPBase metadata built on the spot and the base query.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.common.er.domain.Ter10;
import com.renrirex.iplat4j.common.er.domain.Ter11;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.er.util.ERConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** 
* @ClassName: ServiceERUserDefineFunction 
* @Description: 控件报表自定义函数service类
*  
*/
public class ServiceERUserDefineFunction extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceERUserDefineFunction.class);

	public EiInfo initLoad(EiInfo inInfo)
    {
		// 获取初始值
        return super.initLoad(inInfo);
    }
	
	/**
	 * 测试自定函数,单元格单参数单返回值
	 * @param inInfo
	 * @return
	 */
	public EiInfo testUDF(EiInfo inInfo){
		
		EiInfo outInfo = new EiInfo();
		// Returns a fixed value, which exercises the single-value return path.
		outInfo.set(EiConstant.funcReturnValue,"HelloWorld");
		
		return outInfo;
	}
	
	/**
	 * 通过ERUtils获取报表文件单元格的值,取第一行作为返回值
	 * @param inInfo
	 * @return
	 */
	public EiInfo betweenModelCell(EiInfo inInfo){
		
		inInfo.set(EiConstant.serviceName, "ERUtils");
		inInfo.set(EiConstant.methodName, "getReportFileCellValue");
		// Sends inInfo itself through SoaManager, now carrying the target service and method names
		// alongside the caller's parameters.
		EiInfo outInfo = SoaManager.call(inInfo);
		
		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		Ter11 ter11 = new Ter11();
		// Only the first result row is used; an empty block leaves ter11 unfilled, and whatever
		// its reportUdnValue holds is returned.
		if (block.getRowCount() > 0) {
			ter11.fromMap(block.getRow(0));
		}
		outInfo.set(EiConstant.funcReturnValue, ter11.getReportUdnValue());
		return outInfo;
	}
	
	/**
	 * 报表间关联使用的参数,到时候用分号;隔开
	 * 函数参数声明：betweenModel(funcCommonPara;referReportId;referReportBelongTo;referReportVersion)
	 * @param inInfo
	 * @return
	 */
	public EiInfo betweenModel(EiInfo inInfo){
		//根据参数中的funcCommonPara,referReportId,referReportBelongTo,referReportVersion,查询出被引报表的reportFileName
		String funcCommonPara = inInfo.getString("funcCommonPara");
		
		EiInfo info = new EiInfo();
		// The fresh request carries only the four lookup values, while the original inInfo keeps
		// its parameters for between.
		info.set("funcCommonPara",funcCommonPara);
		info.set("reportId", inInfo.getString("referReportId"));
		info.set("reportBelongTo", inInfo.getString("referReportBelongTo"));
		info.set("reportVersion", inInfo.getString("referReportVersion"));
		info.set(EiConstant.serviceName, "ERUtils");
		info.set(EiConstant.methodName, "getReportFileName");
		EiInfo outInfo = SoaManager.call(info);
		
		// The resolved file name is stored under the parameter name that between checks.
		inInfo.set("referReportFileName", outInfo.getString("reportFileName"));
		
		EiInfo out = between(inInfo);
		
		return out;
	}
	
	/**
	 * 两模型间参数关联
	 * 函数参数声明：between(referReportFileName;referReportUdn)
	 * @param inInfo
	 * @return
	 */
	public EiInfo between(EiInfo inInfo){
		
		// A parameter counts as unset when it is absent or equal to a single space.
		if (inInfo.get("referReportFileName") == null
				||inInfo.get("referReportUdn")==null) {
			
			inInfo.setStatus(-1);
			inInfo.setMsg("请设置报表参数！");
			inInfo.set(EiConstant.funcReturnValue,ERConstants.paraError);
			return inInfo;
			
		} else {
			
			String referReportFileName = inInfo.get("referReportFileName").toString();
			String referReportUdn = inInfo.get("referReportUdn").toString();
			if (referReportFileName.equalsIgnoreCase(" ")
					|| referReportUdn.equalsIgnoreCase(" ")) {
				
				inInfo.setStatus(-1);
				inInfo.setMsg("请设置报表参数！");
				inInfo.set(EiConstant.funcReturnValue,ERConstants.paraError);
				return inInfo;
			} else {
				
				EiInfo outInfo = new EiInfo();
				String funcReturnBlock = "";
				
				Ter10 ter10 = new Ter10();
				ter10.setReportFileName(referReportFileName);
				
				// The block is named after the file name, so funcReturnBlock ends up as that file
				// name.
				EiBlock outBlock = getReportUdnRegion(ter10.getReportFileName(),referReportUdn);	
				
				outInfo.addBlock(outBlock);
				funcReturnBlock += outBlock.getBlockMeta().getBlockId();
				outInfo.set(EiConstant.funcReturnBlock, funcReturnBlock);
				return outInfo;
			}
		}
	}
	
	/**
	 * 报表间合并数据,到时候用分号隔开
	 * 函数参数声明：union(referReportId;referReportBelongTo;referReportVersion;referReportUdn;unionModel)
	 * @param inInfo
	 * @return
	 */
	public EiInfo union(EiInfo inInfo){
		
		if (inInfo.get("referReportId") == null
				|| inInfo.get("referReportBelongTo") == null
				|| inInfo.get("referReportVersion") == null
				|| inInfo.get("referReportUdn") == null) {
			
			inInfo.setStatus(-1);
			inInfo.setMsg("请设置报表参数！");
			inInfo.set(EiConstant.funcReturnValue,ERConstants.paraError);
			return inInfo;
			
		} else {
			
			String referReportId = inInfo.get("referReportId").toString();
			String referReportBelongTo = inInfo.get("referReportBelongTo").toString();
			String referReportVersion = inInfo.get("referReportVersion").toString();
			String referReportUdn = inInfo.get("referReportUdn").toString();
			// unionModel is optional and is only passed through to the result.
			String unitModel = inInfo.get("unionModel") != null ? inInfo.getString("unionModel") : null;
			
			if (referReportId.equalsIgnoreCase(" ")
					|| referReportBelongTo.equalsIgnoreCase(" ")
					|| referReportVersion.equalsIgnoreCase(" ")
					|| referReportUdn.equalsIgnoreCase(" ")) {
				
				inInfo.setStatus(-1);
				inInfo.setMsg("请设置报表参数！");
				inInfo.set(EiConstant.funcReturnValue,ERConstants.paraError);
				return inInfo;
			} else {
				
				EiInfo outInfo = new EiInfo();
				Map paraMap = new HashMap();
				paraMap.put("reportId", referReportId);
				paraMap.put("reportBelongTo", referReportBelongTo);
				paraMap.put("reportVersion", referReportVersion);
				
				String funcReturnBlock = "";
				int t = 0;
				
				List reportFileList = dao.query(
						"ERUserDefineFunction.queryReportFile", paraMap);

				// Each stored file of the referenced report adds its region block only if that
				// block has rows, and t counts the blocks added so commas go only between ids;
				// with files f1, f2 and f3 where f2 yields no rows, funcReturnBlock becomes
				// "f1,f3".
				for (int i = 0; i < reportFileList.size(); i++) {
					Ter10 ter10 = (Ter10) reportFileList.get(i);
				
					EiBlock outBlock = getReportUdnRegion(
							ter10.getReportFileName(), referReportUdn);
					if(outBlock.getRowCount()!=0){
						outInfo.addBlock(outBlock);
						if (t > 0) {
							funcReturnBlock += ",";
						}
						funcReturnBlock += outBlock.getBlockMeta().getBlockId();
						t ++;
					}
				}
				if(unitModel!=null){
					outInfo.set("unionModel", unitModel);
				}
				outInfo.set(EiConstant.funcReturnBlock, funcReturnBlock);
				return outInfo;
			}
		}	
	}
	
	/**
	 * Builds a block whose id is the file name and fills it with every stored value of the named
	 * region: a value's 1-based row becomes row index row-1 and its column number becomes the
	 * column name, so row 2, column 3 lands in cell (1, "3"). Columns are declared only for
	 * entries in the first row, so the region's first row sets the block's columns.
	 */
	private EiBlock getReportUdnRegion(String reportFileName,String reportUdn){
		
		EiBlock outBlock = new EiBlock(reportFileName);
		
		Map paraMap = new HashMap();
		paraMap.put("reportFileName", reportFileName);
		paraMap.put("reportUdn", reportUdn);
		List reportUdnList = dao.query(
				"ERUserDefineFunction.queryUdnValue", paraMap);

		for (int i = 0; i < reportUdnList.size(); i++) {
			Ter11 ter11 = (Ter11) reportUdnList.get(i);
			int rowNow = ter11.getReportUdnRow().intValue() - 1;
			if (rowNow == 0) {
				outBlock.addMeta(new EiColumn(ter11.getReportUdnCol()
						.toString()));
			}
			outBlock.setCell(rowNow, ter11.getReportUdnCol().toString(), ter11
					.getReportUdnValue());
		}
		return outBlock;
	}

	/**
	 * 测试自定函数,Block-Block传递
	 * 函数参数声明：testBlock()
	 * @param inInfo
	 * @return
	 */
	public EiInfo testBlock(EiInfo inInfo){
		
		TEDFA00 tedfa00= new TEDFA00();
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
		// Caps the base query at 10 rows, and the result block's name is then given as the
		// function's return block.
		inInfo.setMethodParam(EiConstant.limitStr, "10");
		EiInfo outInfo = super.query(inInfo, true);
		//设置后台返回存有数据的块
		outInfo.set(EiConstant.funcReturnBlock,EiConstant.resultBlock);

		return outInfo;
	}
	
	/**
	 * 自定义函数选择参数关联模块的下拉框值
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryReportUdn(EiInfo inInfo){
		if(inInfo.get("referReportFileName")!=null){
		// Copies the chosen file name into row 0 of the inqu_status condition block, which the
		// base query uses to filter.
		inInfo.set("inqu_status-0-reportFileName", inInfo.get("referReportFileName"));
		}
		Ter11 ter11 = new Ter11();
		DaoEPBase reportUdn = new DaoEPBase();
		
		// Column definitions are cloned from Ter11 and renamed to the referReport* names the
		// calling page uses; id, belong-to and version are added under their own names.
		EiColumn eicolumn = (EiColumn)ter11.eiMetadata.getMeta("reportFileName").clone();
		eicolumn.setEname("referReportFileName");
		reportUdn.eiMetadata.addMeta(eicolumn);
		eicolumn = (EiColumn)ter11.eiMetadata.getMeta("reportUdn").clone();
		eicolumn.setEname("referReportUdn");
		reportUdn.eiMetadata.addMeta(eicolumn);
		reportUdn.eiMetadata.addMeta(ter11.eiMetadata.getMeta("reportId"));
		reportUdn.eiMetadata.addMeta(ter11.eiMetadata.getMeta("reportBelongTo"));
		reportUdn.eiMetadata.addMeta(ter11.eiMetadata.getMeta("reportVersion"));
		
		reportUdn.eiMetadata.getMeta("referReportFileName").setWidth(250);
		reportUdn.eiMetadata.getMeta("referReportUdn").setPrimaryKey(false);
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ERUserDefineFunction.queryReportUdn");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, reportUdn);
		EiInfo outInfo = super.query(inInfo, true);
		
		return outInfo;
	}
	
	/**
	 * 自定义函数选择隶属关联模块的下拉框值
	 * @param inInfo
	 * @return
	 */
	public EiInfo getReportBelongTo(EiInfo inInfo){
		Ter00 ter00 = new Ter00();
		DaoEPBase reportBelongTo = new DaoEPBase();
		
		// Builds a two-column result shape, the belong-to value and the report name, each 180
		// wide, for the dropdown.
		reportBelongTo.eiMetadata.addMeta(ter00.eiMetadata.getMeta("reportBelongTo"));
		reportBelongTo.eiMetadata.getMeta("reportBelongTo").setPrimaryKey(false);
		reportBelongTo.eiMetadata.getMeta("reportBelongTo").setWidth(180);
		reportBelongTo.eiMetadata.addMeta(ter00.eiMetadata.getMeta("reportName"));
		reportBelongTo.eiMetadata.getMeta("reportName").setWidth(180);
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ERUserDefineFunction.queryReportBelongTo");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, reportBelongTo);
		EiInfo outInfo = super.query(inInfo, true);
		
		
		return outInfo;
	}
	
	/**
	 * 自定义函数选择版本关联模块的下拉框值
	 * @param inInfo
	 * @return
	 */
	public EiInfo getReportVersion(EiInfo inInfo){
		Ter00 ter00 = new Ter00();
		DaoEPBase reportBelongTo = new DaoEPBase();
		
		
		// Same shape as getReportBelongTo, with the version column in place of belong-to.
		reportBelongTo.eiMetadata.addMeta(ter00.eiMetadata.getMeta("reportVersion"));
		reportBelongTo.eiMetadata.getMeta("reportVersion").setPrimaryKey(false);
		reportBelongTo.eiMetadata.getMeta("reportVersion").setWidth(180);
		reportBelongTo.eiMetadata.addMeta(ter00.eiMetadata.getMeta("reportName"));
		reportBelongTo.eiMetadata.getMeta("reportName").setWidth(180);
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ERUserDefineFunction.queryReportVersion");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, reportBelongTo);
		EiInfo outInfo = super.query(inInfo, true);
		
		
		return outInfo;
	}
	
	/**
	 * 根据选择的ID,查询隶属关系和版本,
	 * 根据选择的隶属关系,查询ID和版本关系,
	 * 根据选择的Version,查询ID和隶属关系
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryReportParam(EiInfo inInfo){
		
		inInfo.set("id", inInfo.getString("currentEditId"));
		// The id of the edited column decides which picks are cleared before
		// ER24.queryReferReportParam looks up the rest. Editing the id column clears version and
		// belong-to, editing belong-to clears version, and any other column clears nothing. A
		// missing currentEditId makes endsWith throw.
		String currentEditId = inInfo.getString("id");//选中的单据ID列的id名
		//获取到选中的是哪一列,然后获取到该列关联的id列的值,然后将该列的隶属和版本查询出来
		if(currentEditId.endsWith("referReportId")){
			//说明选中的是单据id这一列
			inInfo.set("referReportVersion", null);
			inInfo.set("referReportBelongTo", null);
		}else if(currentEditId.endsWith("referReportBelongTo")){
			inInfo.set("referReportVersion", null);
		}
		
		inInfo.set(EiConstant.serviceName, "ER24");
		inInfo.set(EiConstant.methodName, "queryReferReportParam");
		return SoaManager.call(inInfo);
	}

}
