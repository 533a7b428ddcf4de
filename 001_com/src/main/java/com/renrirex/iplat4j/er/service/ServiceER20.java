/*
 * Stores and serves two kinds of per-report data, each keyed by report id, belong-to and version:
 * user-defined formulas held as Ter01 rows (name to formula text) and per-sheet network print
 * settings held as Ter13 rows. The formula methods copy request attributes into a Ter01 bean, and
 * an edit is a delete followed by an insert, so a save replaces the row rather than updating it.
 * Print settings travel as one comma-separated key=value string: savePrintConfigInfo writes it
 * from the request attributes, getPrintConfigInfo splits it back into attributes, and
 * saveReportModelSheetNames rebuilds a report's sheet rows while carrying each sheet's stored
 * string across.
 */
package com.renrirex.iplat4j.er.service;

import com.renrirex.iplat4j.common.er.domain.Ter00;
import com.renrirex.iplat4j.common.er.domain.Ter01;
import com.renrirex.iplat4j.common.er.domain.Ter13;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** 
* @ClassName: ServiceER20 
* @Description: 控件报表自定义公式服务类
*  
*/
public class ServiceER20 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceER20.class);

	/** 
	* @Title: initLoad 
	* @Description: 进入自定义公式设置界面的默认初始值函数
	* @param EiInfo inInfo
	* @return EiInfo outInfo
	*/ 
    public EiInfo initLoad(EiInfo inInfo) {
    	EiInfo outInfo = super.initLoad(inInfo);
    	outInfo.setAttr(inInfo.getAttr()); // 将自定义公式和当前单元格命名值赋到页面上
		return outInfo;
	}
    
	/** 
	* @Title: loadUdf 
	* @Description: 从数据库中读取自定义公式
	* @param EiInfo inInfo
	* @return EiInfo outInfo
	*/ 
    public EiInfo loadUdf(EiInfo inInfo){
		Ter01 ter01= new Ter01();
		ter01.setReportId(inInfo.get("reportId").toString());
		ter01.setReportBelongTo(inInfo.get("reportBelongTo").toString());
		ter01.setReportVersion(inInfo.get("reportVersion").toString());
		// Each returned row becomes one attribute on inInfo, named by its formula name and holding
		// its formula text; when two rows share a name, the later row's text is the one kept.
		List udfList = dao.query("ER20.query", ter01.toMap());
		for(int i=0;i<udfList.size();i++){
			Ter01 udfInfo = (Ter01) udfList.get(i);
			inInfo.set(udfInfo.getReportUdn(), udfInfo.getReportUdf());
		}
		inInfo.setStatus(0);
		inInfo.setMsg("获取自定义公式成功！");
		return inInfo;
	}
	
	/** 
	* @Title: saveUdf 
	* @Description: 保存自定义公式
	* @param EiInfo inInfo
	* @return EiInfo outInfo
	*/ 
	public EiInfo saveUdf(EiInfo inInfo){		
		Ter01 ter01 = new Ter01();
  	   	ter01.setReportId(inInfo.get("reportId").toString());
  	   	ter01.setReportBelongTo(inInfo.get("reportBelongTo").toString());
  	   	ter01.setReportVersion(inInfo.get("reportVersion").toString());
  	   	ter01.setReportUdn(inInfo.get("userDefineNameNow").toString());
  	   	ter01.setReportUdf(inInfo.get("userDefineFunction").toString());
  	   	
  	   	String userId = String.valueOf(UserSession.getLoginName());
  	   	SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
  	   	
  	   	// A missing type marks an edit of an existing formula; a present type marks a new one, and
  	   	// then reportUdnPlace must also be sent.
  	   	if(inInfo.get("type")==null){// 更新
	  	   	// The edit path needs an existing row: type, place and the creation fields are read
	  	   	// from the first match and carried into the replacement row, and an empty result makes
	  	   	// list.get(0) throw before anything is deleted.
	  	   	List list = dao.query("ter01.query", ter01.toMap()); // 查询该公式的类型和位置
	  	   	Ter01 tempTer01 = (Ter01)list.get(0);
	  	   	ter01.setType(tempTer01.getType());
	  	   	ter01.setReportUdnPlace(tempTer01.getReportUdnPlace());
	  	   
	  	   	dao.delete("ter01.delete", ter01); // 删除该公式
	  	   	
	  	   	// Only the revision fields get the current user and a 14-digit yyyyMMddHHmmss stamp;
	  	   	// creator and create time stay as they were on the old row.
	  	   	ter01.setRecRevisor(userId);
	  	   	ter01.setRecReviseTime(rec_time.format(new Date()));
	  	   	ter01.setRecCreator(tempTer01.getRecCreator());
	  	   	ter01.setRecCreateTime(tempTer01.getRecCreateTime());
  	  	    dao.insert("ter01.insert", ter01); // 插入该公式
  	   	}else{// 新建
  	   		ter01.setType(inInfo.get("type").toString());
  	   		ter01.setReportUdnPlace(inInfo.get("reportUdnPlace").toString());
  	   		
  	   		ter01.setRecCreator(userId);
  	   		ter01.setRecCreateTime(rec_time.format(new Date()));
  	  	    dao.insert("ter01.insert", ter01); // 插入该公式
  	   	}
	  	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(1), "更新"});
		return inInfo;
	}
	
	/** 
	* @Title: deleteUdf 
	* @Description: 删除自定义公式
	* @param EiInfo inInfo
	* @return EiInfo outInfo
	*/ 
	public EiInfo deleteUdf(EiInfo inInfo){
	  	Ter01 ter01 = new Ter01();
  	   	ter01.setReportId(inInfo.get("reportId").toString());
  	   	ter01.setReportBelongTo(inInfo.get("reportBelongTo").toString());
  	   	ter01.setReportVersion(inInfo.get("reportVersion").toString());
  	   	ter01.setReportUdn(inInfo.get("userDefineNameNow").toString());
  	   	System.out.println(ter01.getReportUdn());
  	   	// Deletion matches on the report key plus the formula name, so the request needs no type
  	   	// or formula text.
  	   	dao.delete("ter01.delete", ter01); // 删除该公式
  	   	inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(1), "删除"});
		return inInfo;
	}
	
	/**
	 *@Description 保存当前活动报表单据模版的所有SHEET(传入时用逗号连接),每个SHEET保留原有的打印配置.
	 *@return EiInfo
	 */
	public EiInfo saveReportModelSheetNames(EiInfo inInfo){
		
		EiInfo outInfo = new EiInfo();
		String[] reportModelSheetNames = inInfo.getString("reportModelSheetNames").split(",");
		
		String reportId = inInfo.getString("reportId");
		String reportBelongTo = inInfo.getString("reportBelongTo");
		String reportVersion = inInfo.getString("reportVersion");
		
		Map param = new HashMap();
		param.put("reportId",reportId);
		param.put("reportBelongTo",reportBelongTo);
		param.put("reportVersion",reportVersion);
		
		// The existing sheet rows are read before the delete below, so that sheets which keep
		// their name can reuse their stored print config.
		List tempList = dao.query("ter13.query", param);
		
		dao.delete("ER13.delete", param);//如果已经存在,就直接删除掉
		
		// The report name comes from the first ter00 row for this key and is written onto every
		// inserted sheet row, so at least one ter00 row must exist.
		List list = dao.query("ter00.query", param);
		Ter00 ter00 = (Ter00)list.get(0);
		param.put("reportName",ter00.getReportName());

		String reportSheetName = "";
		try {
			// An insert failure is printed and rethrown, so later sheets are skipped and the
			// caller sees the error instead of a normal result.
			for(int i = 0 ; i < reportModelSheetNames.length ; i ++){
				reportSheetName = reportModelSheetNames[i];
				// The same param map is reused, and each pass overwrites only the sheet name and
				// config; for input "Sheet1,Sheet2" two rows are inserted, each with the config
				// found for its name or a single space.
				param.put("reportSheetName",reportSheetName);
				param.put("reportSheetPrintConfig", getSheetPrintConfig(reportSheetName,tempList));
				dao.insert("ter13.insert", param);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return outInfo;
	}
	
	/**
	 * 获取当前sheet的网络打印配置字符串
	 * @param reportSheetName
	 * @param list
	 * @return
	 */
	private String getSheetPrintConfig(String reportSheetName, List list) {
		// Returns the config of the first saved row whose sheet name ends with the requested name
		// (a saved "MySheet1" also matches "Sheet1"); with no match it returns a single space,
		// which getPrintConfigInfo trims and treats as no config.
		Ter13 ter13 = new Ter13();
		for(int i=0;i<list.size();i++){
			ter13 = (Ter13)list.get(i);
			if(ter13.getReportSheetName().endsWith(reportSheetName)){
				return ter13.getReportSheetPrintConfig();
			}
	    }
		return " ";
	}

	/**
	 * @MethodName: savePrintConfigInfo 
	 * @Description: 获取前端打印配置信息，拼接成字符串并存入数据库 
	 *  
	 * @param info
	 * @return EiInfo (传入的info)
	 */
	public EiInfo savePrintConfigInfo(EiInfo info) {
		// 将Map拼接成字符串
		Map map = info.getAttr();
		// Drops the outer braces from the map's usual text form, e.g. {a=1, b=2} becomes "a=1,
		// b=2"; every attribute, including the report key and activeSheet, goes into the stored
		// string.
		String str = map.toString().substring(1, map.toString().length() - 1);
		System.out.println(str);
		// 向数据库中存入
		Ter13 ter13 = new Ter13();
		ter13.setReportId(info.getString("reportId"));
		ter13.setReportBelongTo(info.getString("reportBelongTo"));
		ter13.setReportVersion(info.getString("reportVersion"));
		ter13.setReportSheetName(info.getString("activeSheet"));
		ter13.setReportSheetPrintConfig(str);
        
		dao.delete("ter13.delete", ter13); // 删除原打印配置
 	   	dao.insert("ter13.insert", ter13); // 插入新打印配置
 	   	
		 return info;
	}

	/**
	 *@Description 获取之前保存的网络打印设置,组合成一个info对象
	 *@return EiInfo
	 */
	public EiInfo getPrintConfigInfo(EiInfo info){
		
		Ter13 ter13 = new Ter13();
		ter13.setReportId(info.getString("reportId"));
		ter13.setReportBelongTo(info.getString("reportBelongTo"));
		ter13.setReportVersion(info.getString("reportVersion"));
		ter13.setReportSheetName(info.getString("activeSheet"));
		
		List list = dao.query("ter13.query", ter13.toMap());
		//如果list size>0 那么就查看查询到的网络配置
		
		EiInfo eiinfo = new EiInfo();
		
		if(list.size() > 0){
			Ter13 er13 = (Ter13)list.get(0);
			// Only the first matching row is read, and a blank or whitespace-only config yields an
			// empty result.
			String printConfigInfo = er13.getReportSheetPrintConfig().trim();
			if( !"".equals(printConfigInfo)){
				//该sheet页已经存在打印配置了
				//将网络配置一个个转化为info对象的属性.
				String[] printConfigInfoArray = printConfigInfo.split(",");
				// Splitting "a=1, b=2, c=" on commas and then on "=" gives a=1, b=2 and c with an
				// empty value; an entry holding more than one "=" also takes the else branch and
				// is stored with an empty value.
				for(int i=0;i<printConfigInfoArray.length;i++){
					String[] printConfigInfoAttr = printConfigInfoArray[i].split("=");
					if(printConfigInfoAttr.length==2){//格式是:属性=属性值
						eiinfo.set(printConfigInfoAttr[0].trim(),printConfigInfoAttr[1].trim());
					}else{
						//表示只有属性没有属性值,或虽然有属性值,但是为空字符串
						//那么如果前端控件获取到undefined属性,那么就会报错.
						eiinfo.set(printConfigInfoAttr[0].trim(),"");//属性值默认为空
					}
				}
				return eiinfo;
			}
		}

		return eiinfo;
	}
	
}
