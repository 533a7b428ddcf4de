/*
 * Serves workflow-definition requests carried as EiInfo objects. It covers CRUD on the tewwd00
 * records through the base class, deploying, redeploying, loading and deleting process definitions
 * through the engine's repository service, listings, category maintenance and instance history.
 * Most process methods build a fresh EiInfo and report their outcome under the ProcessReturnValue
 * key, catching exceptions instead of throwing them. constructTree chains queryAllProcess into
 * queryAllCategoryInfo and then adds an auth flag fetched through a SOA call. The CRUD overrides
 * end by calling query, so the caller gets back a refreshed result block.
 */
package com.renrirex.iplat4j.ew.wd.service;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.pvm.repository.DeploymentImpl;
import com.renrirex.ieasyflow.pvm.util.ParticipantXmlParser;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ServiceEWWD00 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tewwd00 tewwd00 = new Tewwd00();
		return super.initLoad(inInfo, tewwd00);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tewwd00 tewwd00 = new Tewwd00();
		// The SQL name and the Tewwd00 bean go in as method params, where the base query reads
		// them, rather than as plain EiInfo values.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tewwd00);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tewwd00 tewwd00 = new Tewwd00();
		inInfo.set(EiConstant.sqlName, "tewwd00.delete");
		// The result block gets Tewwd00's column metadata before the base delete runs on its rows.
		inInfo.getBlock("result").setBlockMeta(tewwd00.eiMetadata);
		super.delete(inInfo);
		// Re-running query on the same EiInfo returns the list as it stands after the delete.
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		// Writes the whole request, as XML, to standard output on every update.
		System.out.println(EiInfoUtilWF.toXML(inInfo));
		Tewwd00 tewwd00 = new Tewwd00();
		// String.valueOf turns a null login name into the text "null" rather than failing.
		String userId = String.valueOf(UserSession.getLoginName());
		tewwd00.setRecRevisor(userId);
		// The pattern yields a 14-digit year, month, day, hour, minute and second string; a new
		// formatter is made on each call.
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwd00.setRecReviseTime(recReviseTime.format(new Date()));
		inInfo.set(EiConstant.sqlName, "tewwd00.update");
		inInfo.getBlock("result").setBlockMeta(tewwd00.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		Tewwd00 tewwd00 = new Tewwd00();
		String userId = String.valueOf(UserSession.getLoginName());
		tewwd00.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		tewwd00.setRecCreateTime(recCreateTimeStr);
		// Create and revise time share one formatted string, so on insert they are equal.
		tewwd00.setRecReviseTime(recCreateTimeStr);
		tewwd00.setRecRevisor(userId);
		inInfo.set(EiConstant.sqlName, "tewwd00.insert");
		inInfo.getBlock("result").setBlockMeta(tewwd00.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}

	/**
	 * 保存工作流
	 * 
	 * @param inInfo
	 */
	public EiInfo saveProcess(EiInfo inInfo) {
		// The definition id serves both as the lookup key and as the resource name the XML is
		// deployed under.
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		EiInfo outInfo = new EiInfo();
		try {
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			// Deploys only when no definition with this id exists yet.
			if (pdById == null) {
				String xmlString = (String) inInfo.get("ProcessDefinitionXMLInfo");
				ProcessEngineDelegation.getRepositoryService().createDeployment().addResourceFromString(processDefId, xmlString).deploy();
				outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			} else {
				// An id that already exists is reported as ProcessReturnException, not as a
				// duplicate.
				outInfo.set("ProcessReturnValue", "ProcessReturnException");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the lookup or the deploy is reported as ProcessReturnDuplicated.
			outInfo.set("ProcessReturnValue", "ProcessReturnDuplicated");
		}
		return outInfo;
	}

	/**
	 * 更新工作流
	 * 
	 * @param inInfo
	 */
	public EiInfo updateProcess(EiInfo inInfo) {
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		EiInfo outInfo = new EiInfo();
		try {
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			// An unknown id is reported as ProcessReturnNotFound, and nothing is deployed.
			if (pdById == null) {
				outInfo.set("ProcessReturnValue", "ProcessReturnNotFound");
			} else {
				// delete deployment
				ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);

				// The old deployment has already been deleted at this point, so if this redeploy
				// throws, the catch reports failure with the old deployment gone.
				String xmlString = (String) inInfo.get("ProcessDefinitionXMLInfo");
				ProcessEngineDelegation.getRepositoryService().createDeployment().addResourceFromString(processDefId, xmlString).deploy();
				outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Sets status -1 on failure as well as the return-value key; the other process methods
			// set only the key.
			outInfo.setStatus(-1);
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * 载入工作流
	 * 
	 * @param inInfo
	 */
	public EiInfo loadProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String workFlowDefId = (String) inInfo.get("ProcessDefinitionId");
		try {
			// Loads the deployment by definition id and reads the resource stored under that same
			// id, which matches how saveProcess and updateProcess deploy.
			DeploymentImpl deploymentImpl = (DeploymentImpl) ProcessEngineDelegation.getRepositoryService().createDeployment().load(workFlowDefId);
			String xmlStr = deploymentImpl.getString(workFlowDefId);
			outInfo.set("ProcessDefinitionXMLInfo", xmlStr);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * 查询工作流
	 * 
	 * @param inInfo
	 */
	public EiInfo queryProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String name = (String) inInfo.get("ProcessName");
		EiBlock eiBlock = inInfo.getBlock("result");
		// 分页查询，取得起始索引下标
		try {
			Map map = eiBlock.getAttr();
			// offset and limit arrive as strings in the result block's attributes; if either is
			// missing or not numeric, parsing throws and the catch reports ProcessReturnException.
			int offset = Integer.parseInt((String) map.get("offset"));
			// 取得分页大小
			int limit = Integer.parseInt((String) map.get("limit"));
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("name", name);
			// Fetches only the current page of definitions matching the name.
			List processList = DaoAccess.query("tewwd00.query", parameter, offset, limit);
			EiBlock block = new EiBlock("result");
			EiColumn colId = new EiColumn("ProcessDefinitionId");
			EiColumn colName = new EiColumn("ProcessDefinitionName");
			EiColumn colDisplayName = new EiColumn("ProcessDefinitionDisplayName");
			EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");
			block.addMeta(colId);
			block.addMeta(colName);
			block.addMeta(colDisplayName);
			block.addMeta(colDesc);
			// The count comes from a separate, unpaged lookup by name, so it gives the total for
			// the pager: for example, 25 matches read with offset 20 and limit 10 give 5 rows but
			// a count of 25.
			List list = new ProcessDefinitionDAO().getProcessDefinitionByName(name);
			if (list != null) {
				block.set("count", list.size());
			} else {
				block.set("count", 0);
			}
			// Only the id, name, display name and description of each row are copied into the
			// result block.
			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item = (Tewwd00) processList.get(i);
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName", item.getDisplayname());
				row.put("ProcessDefinitionDescription", item.getDesc());
				block.addRow(row);
			}
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * 初始化工作流树
	 * 
	 * @param inInfo 请求对象
	 * @return 返回对象
	 */
	public EiInfo constructTree(EiInfo inInfo) {

		// 从配置文件中读取判断是否需要权限认证的标志位
		EiInfo eiInfo = new EiInfo();
		// Builds a query to the ED11 service for the config entry with provider key message and
		// key iplat.ew.auth.
		eiInfo.set("inqu_status-0-fproviderkey", "message");
		eiInfo.set("inqu_status-0-fkey", "iplat.ew.auth");
		eiInfo.set(EiConstant.serviceName, "ED11");
		eiInfo.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(eiInfo);

		// Reads fvalue from the first result row; this is null when no such entry exists.
		String authFlag = (String) outInfo.get("result-0-fvalue");

		// 查询所有工作流定义信息
		EiInfo returnInfo = queryAllCategoryInfo(queryAllProcess(inInfo));

		// 设置是否需要权限认证的标志位
		returnInfo.set("authFlag", authFlag);
		// Adds the current login name to the response alongside the auth flag.
		returnInfo.set("userName",UserSession.getLoginName());
		return returnInfo;
	}

	/**
	 * 查询所有工作流类型信息
	 * 
	 * @param inInfo 请求对象
	 * @return 返回对象
	 */
	public EiInfo queryAllCategoryInfo(EiInfo inInfo) {

		// AuthorizationQuery is fetched from the Spring application context by bean name on every
		// call.
		AuthorizationQuery authorizationQuery = (AuthorizationQuery) SpringContextAccess.getApplicationContext().getBean("AuthorizationQuery");

		// Only categories returned for the current login name are listed; the 0 and 1000 arguments
		// are fixed.
		List categoryList = authorizationQuery.getUserCategories(UserSession.getLoginName(), 0, 1000);

		// Rows are added to the new category block first, and Tewwd04 metadata is attached after.
		inInfo.addBlock("category").setRows(categoryList);

		inInfo.getBlock("category").addBlockMeta(new Tewwd04().eiMetadata);

		return inInfo;
	}

	/**
	 * 查询所有工作流
	 * 
	 * @param inInfo 请求对象
	 * @return 返回对象
	 */
	public EiInfo queryAllProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		try {
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			List processList = processdefDao.getAllProcessDefinitions();
			EiBlock block = new EiBlock("result");
			EiColumn colId = new EiColumn("ProcessDefinitionId");
			EiColumn colName = new EiColumn("ProcessDefinitionName");
			EiColumn colDisplayName = new EiColumn("ProcessDefinitionDisplayName");
			EiColumn colVerison = new EiColumn("ProcessDefinitionVersion");
			EiColumn colAuthor = new EiColumn("ProcessDefinitionAuthor");
			EiColumn colCreateTime = new EiColumn("ProcessDefinitionCreateTime");
			EiColumn colCreateStatus = new EiColumn("ProcessDefinitionCreateStatus");
			EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");
			EiColumn colCategory = new EiColumn("ProcessDefinitionCategory");
			EiColumn colWidth = new EiColumn("Width");
			EiColumn colHeight = new EiColumn("Height");
			block.addMeta(colId);
			block.addMeta(colName);
			block.addMeta(colDisplayName);
			block.addMeta(colVerison);
			block.addMeta(colAuthor);
			block.addMeta(colCreateTime);
			block.addMeta(colCreateStatus);
			block.addMeta(colDesc);
			block.addMeta(colCategory);
			block.addMeta(colWidth);
			block.addMeta(colHeight);
			// count tallies only the rows actually emitted, so skipped definitions are not
			// included.
			int count = 0;
			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item = (Tewwd00) processList.get(i);
				// Definitions whose display name is blank after trimming are skipped; a null
				// display name throws, and the whole listing then fails with
				// ProcessReturnException.
				if (item.getDisplayname().trim().length() != 0) {
					Map<String, Object> row = new HashMap<String, Object>();
					row.put("ProcessDefinitionId", item.getProcessDefId());
					row.put("ProcessDefinitionName", item.getName());
					row.put("ProcessDefinitionDisplayName", item.getDisplayname());
					row.put("ProcessDefinitionVersion", item.getVersion());
					row.put("ProcessDefinitionAuthor", item.getAuthor());
					row.put("ProcessDefinitionCreateTime", item.getDeploytime());
					row.put("ProcessDefinitionCreateStatus", item.getState());
					row.put("ProcessDefinitionDescription", item.getDesc());
					row.put("ProcessDefinitionCategory", item.getCategory());
					// Position info is expected to be an XML string whose root element carries
					// Width and Height attributes.
					String pos = item.getPositiontinfo();

					SAXReader saxReader = new SAXReader();
					// 禁止 DOCTYPE，防止外部实体注入
					saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					StringReader sreader = new StringReader(pos);
					// A null or malformed position string throws here, and that one row makes the
					// whole call return ProcessReturnException.
					Document document = saxReader.read(sreader);
					Element posinfo = document.getRootElement();
					// attributeValue yields null when Width or Height is absent, and the row keeps
					// that null.
					row.put("Width", posinfo.attributeValue("Width"));
					row.put("Height", posinfo.attributeValue("Height"));
					block.addRow(row);
					count++;
				}
			}
			// The total of kept rows is stored on the block as ProcessDefinitionCount.
			block.set("ProcessDefinitionCount", new Integer(count));
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * 删除工作流
	 * 
	 * @param inInfo 请求对象
	 * @return 返回对象
	 */
	public EiInfo deleteProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		// Deletes by definition id, the same id used as the deployment key in saveProcess.
		try {
			// delete deployment
			ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	public EiInfo getParticipantExtend(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// The participant extension XML comes from ParticipantXmlParser and is passed back as is
		// under ParticipantExtend.
		String xml = ParticipantXmlParser.getParticipantExtendSetXml();
		outInfo.set("ParticipantExtend", xml);
		return outInfo;
	}

	/**
	 * 获得指定流程实例的描述信息
	 * 
	 * @param inInfo inInfo请求对象
	 * @return outInfo返回对象
	 */
	public EiInfo getProcessInfoById(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String processInsId = (String) inInfo.get("ProcessInstanceId");
		outInfo.set("ProcessInstanceId", processInsId);
		// The instance id must be numeric; otherwise the Long constructor throws, and this method
		// has no catch.
		HistoryProcessInstance his = WorkflowManager.getTrackings(new Long(processInsId));
		String processState = his.getState();
		String workFlowDefId = his.getProcessDefinitionId();
		// Loads the definition XML the same way loadProcess does, using the definition id recorded
		// on the instance history.
		DeploymentImpl deploymentImpl = (DeploymentImpl) ProcessEngineDelegation.getRepositoryService().createDeployment().load(workFlowDefId);
		String xmlStr = deploymentImpl.getString(workFlowDefId);
		// 获取该流程实例下的所有活动的历史轨迹，包含令牌所在节点上的状态
		List<HistoryActivityInstance> historyActivityList = his.getHistoryActivityInstances(true);
		// 活动的个数
		int k = 0;
		// Each activity is flattened into indexed keys: the first gets ai0, a0, as0, at0 and t0,
		// the second ai1, a1 and so on, holding its instance id, name, state, type and transition
		// name.
		for (k = 0; k < historyActivityList.size(); k++) {
			HistoryActivityInstance activityIns = historyActivityList.get(k);
			String actId = new StringBuilder("ai").append(k).toString();
			String actName = new StringBuilder("a").append(k).toString();
			String actStateKey = new StringBuilder("as").append(k).toString();
			String actTypeKey = new StringBuilder("at").append(k).toString();
			String tranid = new StringBuilder("t").append(k).toString();
			outInfo.set(actId, activityIns.getActivityInstanceId().toString());
			outInfo.set(actName, activityIns.getActivityName());
			outInfo.set(actStateKey, activityIns.getState());
			outInfo.set(actTypeKey, activityIns.getType());
			outInfo.set(tranid, activityIns.getTransitionName());
		}
		outInfo.set("ProcessState", processState);
		outInfo.set("XML", xmlStr);
		// After the loop, k equals the number of activities and is sent as a string; zero
		// activities give "0".
		outInfo.set("count", String.valueOf(k));
		return outInfo;
	}

	public EiInfo saveCategoryInfo(EiInfo inInfo) {
		// The operate-mode value must be present, because calling toString on a missing value
		// throws before the null check below.
		String operatemode = inInfo.get("categoryInfo-0-operateMode").toString();
		CategoryDAO dao = new CategoryDAO();
		Tewwd04 tewwd04 = (Tewwd04) EiInfoUtil.getBean(inInfo, "categoryInfo", 0, Tewwd04.class);
		// Only the exact value insert creates a category; any other value updates one.
		if (operatemode != null && operatemode.equals("insert")) {
			dao.insertCategory(tewwd04);
		} else {
			dao.updateCategory(tewwd04);
		}
		// Returns the request itself and adds no confirmation.
		return inInfo;
	}

	public EiInfo viewCategoryInfo(EiInfo inInfo) {
		String categoryId = inInfo.get("categoryInfo-0-categoryId").toString();
		CategoryDAO dao = new CategoryDAO();
		// The single category found is wrapped in a list so it can be set as the rows of the
		// categoryInfo block.
		Tewwd04 tewwd04 = dao.query(categoryId);
		List tewwd04list = new ArrayList();
		tewwd04list.add(tewwd04);
		inInfo.getBlock("categoryInfo").addBlockMeta(new Tewwd04().eiMetadata);
		inInfo.addBlock("categoryInfo").setRows(tewwd04list);
		return inInfo;
	}

	public EiInfo deleteCategory(EiInfo inInfo) {
		String categoryId = inInfo.get("categoryid").toString();
		// An empty id skips both deletes.
		if (categoryId != null && !categoryId.equals("")) {
			CategoryDAO categorydao = new CategoryDAO();
			categorydao.deleteCategory(categoryId);
			ProcessDefinitionDAO pddao = new ProcessDefinitionDAO();
			// Process definitions in the category are removed after the category itself.
			pddao.deleteProcessDefByCategory(categoryId);
		}
		return inInfo;
	}

	/**
	 * 查询所有工作流定义名称
	 * 
	 * @param inInfo 请求对象
	 * @return 返回对象
	 */
	public EiInfo getAllProcessDefName(EiInfo inInfo) {
		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
		List processNamelist = dao.getAllProcessDefName();
		EiBlock block = new EiBlock("result");
		EiColumn colName = new EiColumn("ProcessDefinitionName");
		block.addMeta(colName);
		for (int i = 0; i < processNamelist.size(); i++) {
			// Each element is expected to be a HashMap, and its name entry is copied as the
			// definition name.
			Map map = (HashMap) processNamelist.get(i);
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ProcessDefinitionName", map.get("name"));
			block.addRow(row);
		}
		inInfo.setBlock(block);
		return inInfo;
	}
}
