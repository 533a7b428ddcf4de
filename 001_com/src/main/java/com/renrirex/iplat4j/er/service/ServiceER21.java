/*
 * Backs the data-fetch function admin pages. initLoad prepares the edit page from the request
 * attributes and re-decodes the formula as UTF-8. query lists functions through the base paged
 * query using the ER21.query statement, and getPara returns one function's parameter definitions
 * in a block named para.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl10;
import com.renrirex.iplat4j.common.ed.domain.Tedbl12;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.List;

import org.apache.log4j.Logger;

/** 
* @ClassName: ServiceER21
* @Description: 取数函数管理后台服务类
*  
*/
public class ServiceER21 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceER20.class);

	/** 
	* @Title: initLoad 
	* @Description: 取数函数管理添加或编辑界面的默认初始值函数
	* @param EiInfo inInfo
	* @return EiInfo outInfo
	*/ 
    public EiInfo initLoad(EiInfo inInfo) {
    	EiInfo outInfo = super.initLoad(inInfo,new Tedbl10());
    	outInfo.setAttr(inInfo.getAttr()); // 将自定义公式和当前单元格命名值赋到页面上
    	// The formula arrives as ISO8859_1-decoded text, so re-encoding it to those bytes and
    	// decoding them as UTF-8 restores multi-byte characters; on failure the error is printed
    	// and the undecoded value stays in place.
    	if(outInfo.getString("userDefineFunction")!=null){
	    	try {
	    		// 将按ISO8859_1传入的公式重新按UTF-8解码
	    		String udf = new String(outInfo.getString("userDefineFunction").getBytes("ISO8859_1"),"UTF-8");
				outInfo.set("userDefineFunction", udf);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return outInfo;
	}
    
    public EiInfo query(EiInfo inInfo) {
		// The base query reads the SQL statement name and the result bean from these method
		// params, so both must be set before super.query runs.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ER21.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tedbl10());
		return super.query(inInfo, true);
	}
    
	/** 
	* @Title: getPara
	* @Description: 获取函数参数信息
	* @param inInfo
	* @return EiInfo
	*/     
	public EiInfo getPara(EiInfo inInfo){
		int i=0;
		Tedbl12 tedbl12= new Tedbl12();
		tedbl12.setFuncId(inInfo.get("funcId").toString());
		// All seven columns are declared before any cell is written, and row i of the block
		// mirrors the i-th query row.
		EiBlock paraBlock = inInfo.addBlock("para");
		paraBlock.addMeta(new EiColumn("paraContext"));
		paraBlock.addMeta(new EiColumn("paraDesc"));
		paraBlock.addMeta(new EiColumn("paraMustFlag"));
		paraBlock.addMeta(new EiColumn("paraSortId"));
		paraBlock.addMeta(new EiColumn("paraDisplayMode")); 
		paraBlock.addMeta(new EiColumn("paraChoiceKey")); 
		paraBlock.addMeta(new EiColumn("paraDefaultValue")); 
		List paraList = dao.query("ER21.getPara", tedbl12.toMap());
		for(i=0;i<paraList.size();i++){
			Tedbl12 paraInfo = (Tedbl12) paraList.get(i);
			paraBlock.setCell(i, "paraContext", paraInfo.getParaContext());
			paraBlock.setCell(i, "paraDesc", paraInfo.getParaDesc());
			paraBlock.setCell(i, "paraMustFlag", paraInfo.getParaMustFlag());
			paraBlock.setCell(i, "paraSortId", paraInfo.getParaSortId());
			paraBlock.setCell(i, "paraDisplayMode", paraInfo.getParaDisplayMode());
			paraBlock.setCell(i, "paraChoiceKey", paraInfo.getParaChoiceKey());
			paraBlock.setCell(i, "paraDefaultValue", paraInfo.getParaDefaultValue());
		}
		inInfo.setStatus(0);
		// After the loop i equals the number of rows, so the message reports the count, e.g. [0]
		// when the function has no parameters.
		inInfo.setMsg("获取参数列表成功，返回["+i+"]条参数信息！");
		return inInfo;
	}   
}
