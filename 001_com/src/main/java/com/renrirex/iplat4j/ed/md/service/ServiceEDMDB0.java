/*
 * Server-side handlers for query forms: listing, renaming, deleting, publishing and stopping them,
 * and saving their SQL and field settings. Each public method takes an EiInfo from the page, reads
 * block cells or plain keys, and runs named statements through the inherited dao or the base
 * query, update, delete and insert helpers. Publishing and stopping keep two records in step: the
 * tedmdb0 row, whose status becomes "P" or "D", and an entry in the page-management table handled
 * by ServiceEDFA00, which is written before the tedmdb0 update. Data dictionary lookups go through
 * the codesetBiz Spring bean.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMDB0 extends ServiceEPBase
{

	private static final Logger logger = Logger.getLogger(ServiceEDMDB0.class);

	public EiInfo initLoad(EiInfo inInfo)
	{
		// initLoad forces pageType "1" in the query block before running the inherited query, the
		// same value queryQueryForm sets on its own condition block.
		inInfo.setCell(EiConstant.queryBlock, 0, "pageType", "1");
		return query(inInfo);
	}

	@SuppressWarnings("unchecked")
	public EiInfo queryQueryForm(EiInfo inInfo)
	{
		logger.debug("query(EiInfo) - start");

		inInfo.setCell("qfinqu_status", 0, "pageType", "1");

		// 分类
		String categoryId = inInfo.getString("qfinqu_status-0-categoryId");
		// A missing category becomes an empty string so the filter cell is always set, and it is
		// written back to the output so the page keeps its selection.
		categoryId = StringUtils.defaultIfEmpty(categoryId, "");
		inInfo.setCell("qfinqu_status", 0, "categoryId", categoryId);

		// Runs statement tedmdb0.query with conditions read from qfinqu_status and returns the
		// rows in the qfResult block.
		EiInfo outInfo = super.query(inInfo, "tedmdb0.query", new Tedmdb0(), false, new Tedmdb0().eiMetadata, "qfinqu_status", "qfResult", "qfResult");
		outInfo.setCell("qfinqu_status", 0, "categoryId", categoryId);

		logger.debug("query(EiInfo) - end");
		return outInfo;
	}

	public EiInfo updateQForm(EiInfo inInfo)
	{
		// 执行修改操作

		String userId = String.valueOf(UserSession.getLoginName());
		// The revision time is a 14-digit yyyyMMddHHmmss string taken from the current clock.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());

		String uuid = (String) inInfo.get("formInfo-0-uuid");
		String categoryId = (String) inInfo.get("formInfo-0-categoryId");
		String name = (String) inInfo.get("formInfo-0-name");
		if (name != null)
		{
			// Names are upper-cased before parsing, so lower-case input such as "ab01" is checked
			// as "AB01".
			name = name.toUpperCase();
		}
		String cname = (String) inInfo.get("formInfo-0-cname");
		String description = (String) inInfo.get("formInfo-0-description");

		FormName fname = FormName.parseName(name);// 表单名称
		// 验证表单名称规范
		String validateMsg = validateQFormName(fname, false); // 表单名称合法性
		// An invalid or duplicated name aborts with PlatException before anything is written.
		if (validateMsg != null)
		{
			throw new PlatException(validateMsg);
		}

		Tedmdb0 tedmdb0 = new Tedmdb0();
		tedmdb0.setCategoryId(categoryId);
		tedmdb0.setName(name);
		tedmdb0.setCname(cname);
		tedmdb0.setDescription(description);
		tedmdb0.setUuid(uuid);
		tedmdb0.setRecRevisor(userId);
		tedmdb0.setRecReviseTime(recCreateTimeStr);

		// Runs the tedmdb0.update statement through dao.insert; no result is checked and the input
		// EiInfo is returned as the response.
		dao.insert("tedmdb0.update", tedmdb0);

		return inInfo;
	}

	/**
	 * 验证查询表单名称规范
	 * 
	 * @param formName
	 * @param isInsert
	 *            true-新增，false-修改
	 * @return 有错误则返回错误消息，否则返回null
	 */
	private String validateQFormName(FormName formName, boolean isInsert)
	{
		String errMsg = null;
		// A null FormName is reported as a format error, using the naming rule spelled out in the
		// message.
		if (formName == null)
		{
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
			return errMsg;
		}

		Map map = new HashMap();
		map.put("name", formName.toString());

		// The count is the first result of tedmdb0.nameCount, read through toString. On insert any
		// existing row is a clash; on update one row is allowed because it is the form being
		// edited, so a count of 1 passes and 2 fails.
		int nameCount = Integer.parseInt(dao.query("tedmdb0.nameCount", map).get(0).toString());
		if ((isInsert && nameCount > 0) || (!isInsert && nameCount > 1))
		{
			errMsg = "表单英文名重复！";
			return errMsg;
		}

		return errMsg;
	}

	public EiInfo deleteQueryForm(EiInfo inInfo)
	{
		logger.debug("delete(EiInfo) - start");

		EiBlock block = inInfo.getBlock("qfResult");
		List<?> list = block.getRows();
		List<FormName> forms = new ArrayList<FormName>();

		// Rows whose status is not "D" first lose their page-management entry: the name is copied
		// to form_ename, the key both tedfa00 statements read, and delete runs only when the query
		// finds a match.
		for (int i = 0; i < list.size(); i++)
		{
			Map map = (Map<?, ?>) list.get(i);

			String status = (String) map.get("status");
			if (!status.equals("D"))
			{
				forms.add(FormName.parseName((String) map.get("name")));
				String name = (String) map.get("name");
				map.put("form_ename", name);

				List tedfa00List = dao.query("tedfa00.query", map);
				if (tedfa00List != null && tedfa00List.size() > 0)
				{
					dao.delete("tedfa00.delete", map);
				}
			}
		}

		// The base delete then removes every qfResult row from tedmdb0, including rows with status
		// "D".
		EiInfo outInfo = super.delete(inInfo, "tedmdb0.delete", new Tedmdb0(), false, "qfResult");

		logger.debug("delete(EiInfo) - end");

		return outInfo;
	}

	public EiInfo publishQueryForm(EiInfo inInfo)
	{

		EiBlock block = inInfo.getBlock("qfResult");
		List resultList = block.getRows();
		List mapList = new ArrayList();
		EiInfo outInfo = null;
		// Rows already "P" are collected for removal; every other row is checked against the
		// page-management table and, if absent there, gets the fields that entry needs and is
		// marked "P" in place.
		for (int i = 0; i < resultList.size(); i++)
		{
			Map map = (Map) resultList.get(i);

			String name = (String) map.get("name");
			String cname = (String) map.get("cname");
			String status = (String) map.get("status");

			if ("P".equals(status))
			{
				mapList.add(map);
			}
			else
			{
				map.put("form_ename", name);

				List list = dao.query("tedfa00.query", map);
				if (list != null && list.size() > 0)
				{
					// One existing entry stops the whole batch with status -1 before anything is
					// inserted or updated, even for rows that passed the check earlier.
					inInfo.setStatus(-1);
					inInfo.setMsg("页面信息管理页面已存在该记录！");
					return inInfo;
				}

				map.put("form_cname", cname);
				map.put("form_type", "3");
				// Every published query form is loaded through the EDMDC1 page, with form type "3"
				// and style "00".
				map.put("form_load_path", "/ED/MD/EDMDC1.jsp");
				map.put("form_style", "00");
				map.put("status", "P");

			}

		}
		if (mapList.size() > 0)
		{
			// Already-published rows are removed from the qfResult row list before it is copied
			// into the insert request.
			resultList.removeAll(mapList);
		}

		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("qfResult").getRows());

		// 将查询表单放入页面生成表
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		// The page-management insert runs before the status update and uses this service's dao.
		edfa00.insert(edfaInfo);

		edfaInfo = null;

		// 将状态为已发布，存入数据库中
		outInfo = super.update(inInfo, "tedmdb0.update", new Tedmdb0(), false, "qfResult");

		return outInfo;
	}

	public EiInfo stopQueryForm(EiInfo inInfo)
	{
		EiBlock block = inInfo.getBlock("qfResult");
		List resultList = block.getRows();
		EiInfo outInfo = null;

		for (int i = 0; i < resultList.size(); i++)
		{
			Map map = (Map) resultList.get(i);

			String name = (String) map.get("name");
			String status = (String) map.get("status");

			// Only published rows change: they get form_ename for the page-management delete and
			// status "D" for the tedmdb0 update.
			if ("P".equals(status))
			{
				map.put("form_ename", name);
				map.put("status", "D");

			}

		}
		EiInfo edfaInfo = new EiInfo();
		EiBlock edfaBlock = edfaInfo.addBlock("result");
		edfaBlock.addRows(inInfo.getBlock("qfResult").getRows());

		// 将查询表单从页面生成表中删除
		ServiceEDFA00 edfa00 = new ServiceEDFA00();
		edfa00.setDao(dao);
		// The delete request carries every qfResult row, not only the ones that were published.
		edfa00.delete(edfaInfo);

		edfaInfo = null;

		// 将停用状态存入数据库中
		outInfo = super.update(inInfo, "tedmdb0.update", new Tedmdb0(), false, "qfResult");

		return outInfo;
	}

	public EiInfo loadForm(EiInfo inInfo)
	{
		logger.debug("loadForm(EiInfo) - start");

		String formData = FbUtils.loadFormData(inInfo.getString("formName"));
		// A missing form definition yields an empty formData string rather than null.
		inInfo.set("formData", (formData == null ? "" : formData));

		logger.debug("loadForm(EiInfo) - end");

		return inInfo;
	}

	// 获取数据数量
	public EiInfo getDataCount(EiInfo inInfo)
	{
		String formName = inInfo.getString("formName");
		Map<String, String> args = new HashMap<String, String>(1);
		// The table to count comes from the qualified table name of the parsed form name.
		args.put("tableName", FormName.parseName(formName).getQualifiedTableName());
		int count = 0;
		try
		{
			// Any failure, such as a missing table, leaves the count at 0.
			count = (Integer) dao.query("tedmdb0.dataCount", args).get(0);
		}
		catch (Exception e)
		{
		}

		EiInfo outInfo = new EiInfo();
		outInfo.set("count", count);
		return outInfo;
	}

	public EiInfo loadDataDict(EiInfo inInfo)
	{
		logger.debug("loadDataDict(EiInfo) - start");
		
		List tedcm00List = new ArrayList();
		// 加载数据字典
		String currentProject = FrameworkInfo.getProjectEname();
		Map map = new HashMap();
		map.put("currentProject", currentProject);
		// EDCM00.likeQuery selects code sets using the current project's name.
		List list = dao.query("EDCM00.likeQuery", map);
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				
				Tedcm00 tedcm00 = (Tedcm00)list.get(i);
				String codesetCode = tedcm00.getCodesetCode(); 
				CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
				List itemCodeList = codeBiz.getCodeSet(codesetCode, null);
				// Code sets with no items are collected and removed after the loop, so dictData
				// keeps only sets with at least one item; of set A with 3 items and set B with
				// none, only A is returned.
				if(itemCodeList.size()==0){
					tedcm00List.add(tedcm00);
				}
			}
			if(tedcm00List!=null && tedcm00List.size()>0){
				list.removeAll(tedcm00List);
			}
		}
		inInfo.set("dictData", list);
		

		logger.debug("loadDataDict(EiInfo) - end");

		return inInfo;
	}
	
	public EiInfo loadDataDictItem(EiInfo inInfo)
	{
		logger.debug("loadDataDict(EiInfo) - start");
		String codeName = (String) inInfo.get("codeName");
		String condition = (String) inInfo.get("condition");
		
		// 加载数据字典
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// condition is passed straight to getCodeSet and may be null.
		List list = codeBiz.getCodeSet(codeName, condition);

		inInfo.set("dictItemData", list);

		logger.debug("loadDataDict(EiInfo) - end");

		return inInfo;
	}
	/**
	 * 
	 * <p>描述：更新表单配置数据
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateFormConfigData(EiInfo inInfo)
	{
		logger.debug("updateFormConfigData(EiInfo) - start");
		String formId = inInfo.getString("formId");
		
		// The cached SQL mapping for this form is cleared before the new SQL is saved.
		ServiceEDMDC1.clearSqlMap(dao, formId);//清除map
		
		Tedmdb0 form = new Tedmdb0();
		String querydata = inInfo.getString("querydata");
		String listdata = inInfo.getString("listdata");
		form.setUuid(formId);
		form.setSql(inInfo.getString("sql"));
		form.setQuerydata(querydata);
		form.setListdata(listdata);
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		form.setRecReviseTime(recCreateTimeStr);
		form.setRecRevisor(userId);
		// Saves the SQL and the query and list layout strings together with reviser and revision
		// time.
		dao.update("tedmdb0.updateFormConfigData", form);
		
		Map parameters = new HashMap();
		parameters.put("formId", formId);
		// Field rows are replaced wholesale: all tedmdb1 rows of the form are deleted, then the
		// base insert adds the rows sent in inInfo.
		dao.delete("tedmdb1.delete", parameters);
		EiInfo outInfo = super.insert(inInfo,"tedmdb1.insert");
		logger.debug("updateFormConfigData(EiInfo) - end");
		
		return outInfo;
	}
	

}
