/*
 * Manages screen definitions stored in TEDFA00: initial load, query, insert, update, delete, a
 * check on the screen-name prefix, and export to a SQL script. Insert, update and delete fill in
 * the audit cells and run the DAO or base-class statements. They then add a text built by
 * AdminUtil.translate to the message and pass the collected rows to AdminUtil.resourceSynchronize,
 * naming either S_XS_24 or S_XS_25. Export chains formBean2sql, then button2sql, which calls the
 * EDFA01 query service, then buttonBean2sql for each button. Every value passes through sqlText
 * before it goes into the script.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 服务实现
 *	内部功能：
 *	delete:删除
 *	insert：保存新增数据
 *	update：保存修改结果
 *	query:查询结果
 */
public class ServiceEDFA00 extends ServiceBase {
	
	private static final Logger logger = Logger.getLogger(ServiceEDFA00.class);
	/**
	 * Name of the extra block that initLoad adds to the output.
	 */
	private final String BLOCK_PROJECT="projectBlock"; 
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDFA00 tEDFA00=new TEDFA00();
		EiInfo outInfo=super.initLoad(inInfo,tEDFA00);
		// Adds a block built from EDPI01 with the "EDPI01.query" statement, next to the TEDFA00
		// blocks set up by the base initLoad.
		outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));	
		return outInfo;
	}
	
	/**
	 * The query first uppercases form_ename, so a filter typed as "edfa00" matches the uppercase
	 * names that insert stores. It then limits the query to the first-level modules of the chosen
	 * project.
	 */
	public EiInfo query(EiInfo inInfo) {
		TEDFA00 tEDFA00=new TEDFA00();
		EiBlock block=inInfo.getBlock(EiConstant.queryBlock);
		String form_ename=(String) inInfo.getCell(EiConstant.queryBlock, 0,"form_ename");
		if(form_ename!=null){
			form_ename=form_ename.toUpperCase();
			inInfo.setCell(EiConstant.queryBlock, 0,"form_ename", form_ename);
		}
		//加载一级模块条件
		String projectEname = (String) inInfo.getCell(EiConstant.queryBlock, 0,"projectEname");
		String moduleEname1s = AdminUtil.initModuleEname1s(projectEname);
		// Only an empty-string result stops the query. In that case status 1 and a message are
		// returned without running EDFA00.query.
		if("".equals(moduleEname1s)){
			inInfo.setMsg("工程没有配置一级模块信息，无法进行查询");
			inInfo.setStatus(1);
			return inInfo;
		}
		// Puts the module list from AdminUtil into row 0 of the query block, so EDFA00.query can
		// use it as the module_ename_1 condition.
		block.setCell(0, "module_ename_1",moduleEname1s);
		return super.query(inInfo,"EDFA00.query",tEDFA00);
		
	}
	
	/**
	 * Builds the script from the rows currently in the result block, not from a new query. It
	 * returns a new EiInfo holding only the file path and the download name.
	 */
	public EiInfo exportSql(EiInfo inInfo) {
		TEDFA00 bean = new TEDFA00();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();		
		
		StringBuffer sbf = new StringBuffer();
		for(int i=0;i<count;i++){
			// A single bean is refilled from each row in turn.
			bean.fromMap(block.getRow(i));
			sbf.append(formBean2sql(bean));
		}
		
		// The name is "EDFA00_" plus a 14-character timestamp plus ".sql". The infogen.dir
		// property is joined with no separator added, so its value must end in one.
		String fileName = "EDFA00_"+DateUtils.curDateTimeStr14()+".sql";
		 String filePath=PlatApplicationContext.getProperty("infogen.dir")+fileName;
		TransformUtils.toTxtFile(sbf.toString(), filePath);
		
		EiInfo eiInfo = new EiInfo();
		eiInfo.set("filePath", filePath);
		eiInfo.set("downLoadFileName", fileName);
		return eiInfo; 
		
	}
	
	
	
	@Override
	public EiInfo delete(EiInfo inInfo) {
		TEDFA00 po=new TEDFA00();
		// Sets TEDFA00 metadata on the result block so each row maps onto TEDFA00 fields.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(po.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		// Collects every processed row. Its metadata is what translate receives.
		EiBlock block=new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(po.eiMetadata);
		List<Map> synchronizeList = new ArrayList<>();
		int count=0;
		
		for(int i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			po.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));	
			List<Map> list = new ArrayList<>();
			list.add(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			block.addRow(po);
			Map<String, String> param = new HashMap<String, String>();
			// The button lookup uses the uppercased name. For example, "edfa00" is looked up as
			// "EDFA00".
			param.put("form_ename", po.form_ename.toUpperCase());
			List buttons = dao.query("EDFA01.distQuery", param);
			// When a screen still has buttons, the method returns at once with status -1 and the
			// 1-based row number. Rows after it are not processed.
			if(!buttons.isEmpty()){//校验该画面是否存在按钮定义信息，没有才能删除
				inInfo.setStatus(-1);
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i+1),"删除", "无法删除记录，该页面下存在按钮信息，请先删除对应按钮!" });
				return inInfo;
			}
			// The translate text is added only when exactly one row was deleted. count and the
			// sync list still grow for every row that gets this far. For example, 3 rows where one
			// delete affects 0 rows still report 3.
			if(1==dao.delete("tedfa00.delete",po)){
				
				String msg = AdminUtil.translate("TEDFA00", list, block.getBlockMeta(), "delete");
				inInfo.setMsg(inInfo.getMsg() + " " + msg);
			}
			count++;
			AdminUtil.transformList(inInfo,i,synchronizeList);
		}
		inInfo.setMsgByKey("ep.1000",new String[]{String.valueOf(count),I18nMessages.getText("label.delete", "删除")});
		//资源信息同步到S_XS_24
		AdminUtil.resourceSynchronize(inInfo, synchronizeList,"S_XS_24");
		return inInfo;
	}
	
	/**
	 * Stamps the reviser and the revise time on every row before the base update runs, so those
	 * values are part of what gets saved.
	 */
	public EiInfo update(EiInfo inInfo) {
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(new TEDFA00().eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());

		int i;
		List<Map> list = new ArrayList<>();
		for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
			
			//修改人
			String userId = String.valueOf(UserSession.getLoginName());
			inInfo.getBlock("result").setCell(i, "rec_revisor", userId);
			inInfo.getBlock("result").setCell(i, "rec_revise_time", DateUtils.curDateTimeStr14());
			//判断该资源是否授权
			String auth_new = (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth");
			// Only rows whose is_auth is exactly "1" are queued for S_XS_25.
			if("1".equals(auth_new)){
				AdminUtil.transformList(inInfo,i,list);//保存包含授权的资源信息，待同步到S_XS_25
			}
		}
		super.update(inInfo,"tedfa00.update");
		// After the loop, i equals the row count. Updating 2 rows reports "2".
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
		
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String msg = AdminUtil.translate("TEDFA00", block.getRows(), block.getBlockMeta(), "update");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		//资源信息同步到S_XS_25
		AdminUtil.resourceSynchronize(inInfo, list,"S_XS_25");
		return inInfo;
	}
	
	/**
	 * Checks and prepares every row first and inserts them all together afterwards. A duplicate
	 * name in any row therefore returns before any row is written by this call.
	 */
	public EiInfo insert(EiInfo inInfo) {
		TEDFA00 tEDFA00=new TEDFA00();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tEDFA00.eiMetadata);
		inInfo.addBlock(FrameworkInfo.getProjectBlock());
		int i;
		List<Map> list = new ArrayList<>();
		for(i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			tEDFA00.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			// The name is uppercased only when it is non-null and non-empty, so "edfa00" is
			// checked and stored as "EDFA00".
			if(null != tEDFA00.getForm_ename() && !"".equals(tEDFA00.getForm_ename())){
				tEDFA00.setForm_ename(tEDFA00.getForm_ename().toUpperCase());
			}
			// check counts existing TEDFA00 rows through EDFA00.checkCount. A non-zero count
			// returns a message naming the 1-based row.
			if(!check(tEDFA00)){
				inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i+1),"新增", "无法添加记录，该画面名已经存在!"});
				return inInfo;
			}
			//判断本条资源的是否授权,授权则保存到list中
			String flag = (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth");
			if("1".equals(flag)){
				AdminUtil.transformList(inInfo,i,list);
			}
			//注册人
			String userId = String.valueOf(UserSession.getLoginName());
			// The uppercased name is written back into the block because the base insert reads the
			// block rows, not the bean.
			inInfo.getBlock("result").setCell(i, "form_ename", tEDFA00.getForm_ename()); 
			inInfo.getBlock("result").setCell(i, "rec_creator", userId);
			inInfo.getBlock("result").setCell(i, "rec_create_time", DateUtils.curDateTimeStr14());
			// A new record gets a single space for reviser, revise time and archive flag, not an
			// empty value.
			inInfo.getBlock("result").setCell(i, "rec_revisor", " ");
			inInfo.getBlock("result").setCell(i, "rec_revise_time", " ");
			inInfo.getBlock("result").setCell(i, "archive_flag", " ");
		}
		super.insert(inInfo,"tedfa00.insert");
		EiBlock outblock = inInfo.getBlock(EiConstant.resultBlock);
		// A new iPlatFuncData block holding only TEDFA00 metadata supplies the column descriptions
		// for translate.
		EiBlock block=new EiBlock(EiConstant.iPlatFuncData);
		block.addBlockMeta(tEDFA00.eiMetadata);
		String msg = AdminUtil.translate("TEDFA00", outblock.getRows(), block.getBlockMeta(), "insert");
		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		//资源信息同步到S_XS_25
		AdminUtil.resourceSynchronize(inInfo, list,"S_XS_25");
		return inInfo;
	}
	
	/**
	 * 输入TEDFA00类，输出脚本
	 * @param bean 画面定义
	 * @return 画面及其按钮的脚本
	 */
	private String formBean2sql(TEDFA00 bean){
		// A null bean adds nothing. Otherwise the script deletes the screen by FORM_ENAME and then
		// inserts it with 14 columns, so running it again replaces the existing row. The button
		// script follows.
		if(bean==null){
			return "";
		}
		StringBuffer sbf = new StringBuffer();
		//分割
		sbf.append("\n");
		
		//先删除，暂不考虑唯一性因素
		sbf.append("DELETE FROM TEDFA00 WHERE ").append("FORM_ENAME = '");
		// Quotes are doubled, so a name O'X is written as 'O''X'.
		sbf.append(sqlText(bean.getForm_ename())).append("';");
		sbf.append("\n");
		//插入TEDFA00
		sbf.append("INSERT INTO TEDFA00 ( ");
		sbf.append("REC_CREATOR, ");
		sbf.append("REC_CREATE_TIME, ");
		sbf.append("REC_REVISOR, ");
		sbf.append("REC_REVISE_TIME, ");
		sbf.append("ARCHIVE_FLAG, ");
		sbf.append("FORM_ENAME, ");
		sbf.append("FORM_CNAME, ");
		sbf.append("FORM_LOAD_PATH, ");
		sbf.append("FORM_TYPE, ");
		sbf.append("MODULE_ENAME_1, ");
		sbf.append("MODULE_ENAME_2, ");
		sbf.append("INIT_LOAD_SERVICE_ENAME, ");
		sbf.append("IS_AUTH");
		sbf.append(", FORM_PARAM ");
		sbf.append(") ");
		sbf.append("VALUES ('").append(sqlText(bean.getRec_creator())).append("','");
		sbf.append(sqlText(bean.getRec_create_time())).append("','");
		sbf.append(sqlText(bean.getRec_revisor())).append("','");
		sbf.append(sqlText(bean.getRec_revise_time())).append("','");
		sbf.append(sqlText(bean.getArchive_flag())).append("','");
		sbf.append(sqlText(bean.getForm_ename())).append("','");
		sbf.append(sqlText(bean.getForm_cname())).append("','");
		sbf.append(sqlText(bean.getForm_load_path())).append("','");
		sbf.append(sqlText(bean.getForm_type())).append("','");
		sbf.append(sqlText(bean.getModule_ename_1())).append("','");
		sbf.append(sqlText(bean.getModule_ename_2())).append("','");
		sbf.append(sqlText(bean.getInit_load_service_ename())).append("','");
		sbf.append(sqlText(bean.getIs_auth())).append("','");
		sbf.append(sqlText(bean.getForm_param())).append("');");
		sbf.append(button2sql(bean.getForm_ename()));
		
		return sbf.toString();
	}
	
	/**
	 * 根据画面名生成对应按钮信息的脚本
	 * @param form_ename 画面英文名
	 * @return 按钮脚本
	 */
	private String button2sql(String form_ename){
		// A null or blank name yields no button script. Otherwise the script deletes all TEDFA01
		// rows for the screen, even when the service then returns no buttons, and adds one INSERT
		// per returned button.
		if(StringUtils.isBlank(form_ename)){
			return "";
		}
		StringBuffer sbf = new StringBuffer();
		//分割
		sbf.append("\n");
		
		//先删除，以form_ename为唯一条件
		sbf.append("DELETE FROM TEDFA01 WHERE ").append("FORM_ENAME = '");
		sbf.append(sqlText(form_ename)).append("';");
		
		EiInfo info = new EiInfo();
		// The request carries the screen name in row 0 of inqu_status and names service EDFA01,
		// method query. It is dispatched through XLocalManager.call.
		info.setCell("inqu_status", 0, "form_ename", form_ename);
		info.addBlock("result");
		info.set(EiConstant.serviceName,"EDFA01");
		info.set(EiConstant.methodName, "query");
		EiInfo outInfo = XLocalManager.call(info);
		
		TEDFA01 bean = new TEDFA01();
		EiBlock block1 = outInfo.getBlock(EiConstant.resultBlock);
		int count = block1.getRowCount();
		
		//循环遍历
		for(int i=0;i<count;i++){
			bean.fromMap(block1.getRow(i));
			sbf.append(buttonBean2sql(bean));
		}
			
		return sbf.toString();
	}
	
	/**
	 * Writes one INSERT for TEDFA01 with 12 columns, keeping the column list and the value order
	 * aligned.
	 */
	private String buttonBean2sql(TEDFA01 bean){
		if(bean==null){
			return "";
		}

        StringBuffer sbf = new StringBuffer(1000);
		//分割
		sbf.append("\n");
		
		//插入TEDFA01
		sbf.append("INSERT INTO TEDFA01 ( ");
		sbf.append("REC_CREATOR, ");
		sbf.append("REC_CREATE_TIME, ");
		sbf.append("REC_REVISOR, ");
		sbf.append("REC_REVISE_TIME, ");
		sbf.append("ARCHIVE_FLAG, ");
		sbf.append("FORM_ENAME, ");
		sbf.append("REGION_ID, ");
		sbf.append("BUTTON_ENAME, ");
		sbf.append("BUTTON_CNAME, ");
		sbf.append("BUTTON_DESC, ");
		sbf.append("NODE_SORT_ID ");
		sbf.append(",IS_AUTH");
		sbf.append(") ");
		sbf.append("VALUES ('").append(sqlText(bean.getRec_creator())).append("','");
		sbf.append(sqlText(bean.getRec_create_time())).append("','");
		sbf.append(sqlText(bean.getRec_revisor())).append("','");
		sbf.append(sqlText(bean.getRec_revise_time())).append("','");
		sbf.append(sqlText(bean.getArchive_flag())).append("','");
		sbf.append(sqlText(bean.getForm_ename())).append("','");
		sbf.append(sqlText(bean.getRegion_id())).append("','");
		sbf.append(sqlText(bean.getButton_ename())).append("','");
		sbf.append(sqlText(bean.getButton_cname())).append("','");
		sbf.append(sqlText(bean.getButton_desc())).append("','");
		sbf.append(sqlText(bean.getNode_sort_id())).append("','");
		sbf.append(sqlText(bean.getIs_auth())).append("');");
		return sbf.toString();
	}

	/**
	 * 将值写成SQL字符串常量的内容（单引号加倍）
	 */
	private String sqlText(Object value){
		// String.valueOf makes a null value into the text "null", so it is exported as 'null'
		// rather than SQL NULL. For example, a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}

	
	/**
	 * 检查是否存在本条记录
	 * 当结果为true的时候，表示没有找到记录，可以添加记录
	 * 否则就不能添加记录
	 * @param po 画面定义
	 * @return 是否可以添加
	 */
	private boolean check(TEDFA00 po) {
		// True only when the count is 0, meaning no matching record exists and the row may be
		// added.
		int count = super.count("EDFA00.checkCount", po);
		return count == 0;
	}
	
	
	/**
	 * A null or empty name skips the check and returns inInfo unchanged. Otherwise only the first
	 * two characters are compared.
	 */
	public EiInfo checkFormEname(EiInfo inInfo){
		Boolean isCorrect = false;
		String form_ename = inInfo.getString("inqu_status-0-form_ename");
		if(!"".equals(form_ename) && form_ename != null){
			// "EDFA00" is reduced to "ED". A name of two characters or fewer is compared whole.
			form_ename = form_ename.length() > 2 ? form_ename.substring(0, 2) : form_ename;
			//判断画面名称前两位是否是已有的一级模块名称
			HashMap<String,String> map = new HashMap<>();
			// Reads every EDPI02 row with no filter and looks for a moduleEname_1 equal to the
			// prefix. The match is case-sensitive.
			List list = dao.query("EDPI02.query", map);
			if(list != null && !list.isEmpty()){
				for(int i=0 ; i<list.size() ; i++){
					Map m = (Map) list.get(i);
					String moduleEname_1 = (String) m.get("moduleEname_1");
					if(moduleEname_1.equals(form_ename)){
						isCorrect = true;
					}
				}
			}
			// With no matching module, the method sets status -1 and a message, but still returns
			// the same inInfo.
			if(!isCorrect){
				inInfo.setStatus(-1);
				inInfo.setMsg("页面英文名不规范，必须包含已有的一级模块名！");
			}
		}
		return inInfo;
	}

	 
}
