/*
 * Exposes workflow-design operations as EiInfo request handlers. Plain CRUD over
 * process-definition records goes through the base class. Other handlers deploy, redeploy, load
 * and delete process-definition XML in the engine repository, list and page definitions, and
 * maintain a category tree. Saving or updating a definition deploys the XML and then rebuilds the
 * label references of its activities' participant parameters from the newly deployed version.
 * Permission checks go through the SecurityManager singleton, and saving or updating skips them
 * for two categories configured in the message resources. Deleting a category walks its subtree
 * with an explicit stack and removes each category's process definitions together with their
 * history instances.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.engine.task.ParticipantExtend;
import com.renrirex.ieasyflow.engine.task.ParticipantExtendSet;
import com.renrirex.ieasyflow.pvm.repository.DeploymentImpl;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target;
import com.renrirex.ieasyflow.pvm.util.ParticipantXmlParser;
import com.renrirex.iplat4j.common.ew.domain.Tew00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ServiceEW00 extends ServiceEPBase {  
	/**
	 * Engine context service, fetched once when the service object is built; only
	 * updateProcessDefAndLabelRefs uses it, to persist the rebuilt label references.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		Tew00 tew00 = new Tew00();
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Tewwd00 vo=new Tewwd00();  
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwd00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, vo);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		 Tewwd00 vo=new Tewwd00();  
		 inInfo.set(EiConstant.sqlName, "tewwd00.delete");
		 inInfo.getBlock("result").setBlockMeta(vo.eiMetadata);
		 super.delete(inInfo);
		 return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		System.out.println(EiInfoUtilWF.toXML(inInfo));
		// The revisor and revise time are stamped onto this value object, whose metadata then
		// describes the result block for the base update.
		Tewwd00 vo=new Tewwd00();  
		//在修改前设置修改人、修改时间
		String userId = String.valueOf(UserSession.getLoginName());
		vo.setRecRevisor(userId);
		// A new formatter per call keeps it out of shared state, since SimpleDateFormat is not
		// thread-safe; the pattern yields a 14-digit local timestamp.
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		vo.setRecReviseTime(recReviseTime.format(new Date()));
		inInfo.set(EiConstant.sqlName, "tewwd00.update");
		inInfo.getBlock("result").setBlockMeta(vo.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		// Creator, revisor and author all get the current login name, and create and revise times
		// share one formatted string, so a new row starts with identical create and revise stamps.
		Tewwd00 vo=new Tewwd00();  
		//在插入前设置创建人、创建时间
		String userId = String.valueOf(UserSession.getLoginName());
		vo.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		vo.setRecCreateTime(recCreateTimeStr);
		
		//时间上紧接着就设置最后修改时间
		vo.setRecReviseTime(recCreateTimeStr);
		//在插入前设置修改人、修改时间
		vo.setRecRevisor(userId);
		vo.setAuthor(userId);
		inInfo.set(EiConstant.sqlName, "tewwd00.insert");
		inInfo.getBlock("result").setBlockMeta(vo.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
	
	/**
	 * Rebuilds the tag-label references of one deployed definition. Each extended participant type
	 * is crossed with every activity, and one map is collected for each parameter carrying a
	 * TagLabel. For example, 3 activities and 2 extended types, each returning 3 parameters of
	 * which 2 have a TagLabel, give 3 × 2 × 2 = 12 maps. The whole list, even when empty, is
	 * handed to the context service in one call.
	 */
	private void updateProcessDefAndLabelRefs(String processDefId) {
		List<String> participantTypes = ParticipantExtendSet.getParticipantTypes();
		List<String> commonTypes = new ArrayList<String>();
		ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
		Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
		commonTypes.add("User");
		commonTypes.add("Post");
		commonTypes.add("Role");
		commonTypes.add("PRCESS_INS_STARTER");
		// Removing the built-in User, Post, Role and starter types leaves only extended
		// participant types for the loop below.
		participantTypes.removeAll(commonTypes);
		Map<String, ParticipantExtend> ptsMap = ParticipantExtendSet.getParticipants();
		List<ActivityDefinition> ads = WorkflowManager.getActivityDefinitionsOfProcessDefinitionByID(processDefId);
		
		// -- 构成待更新的标签引用Map
		List<Map> refs = new ArrayList<Map>();
		for (ActivityDefinition ad : ads) {
			for (String participantType : participantTypes) {
				// The extension entry supplies the label and name of the participant type stored
				// in each reference.
				ParticipantExtend pe = ptsMap.get(participantType);
				// [参与者参数名, 参与者参数DisplayName]
				List<Map<String, String>> params = WorkflowManager.getParticipantParametersOfAcitivityDefinition(processDefId, ad.getName(), participantType);
				if (params == null || params.size() <=1) continue; // 排除[参与者参数名, 参与者参数DisplayName]的default情况
				for (Map<String, String> param : params) {
					Map ref = new HashMap();
					String tagLabel = param.get("TagLabel");
					// Parameters without a TagLabel are not label-bound and produce no reference.
					if (tagLabel == null) continue;
					String tagName = param.get("DisplayName");
					ref.put("tagLabel", tagLabel);
					ref.put("tagName", tagName);
					ref.put("participantTypeLabel", pe.getLabel());
					ref.put("participantTypeName", pe.getName());
					ref.put("processDefId", processDefId);
					ref.put("processDefEName", pdById.getName());
					ref.put("processDefCName", pdById.getDisplayname());
					ref.put("activityDefId", ad.getId());
					ref.put("activityDefEName", ad.getName());
					ref.put("activityDefCName", ad.getDisplayName());
					refs.add(ref);
				}
			}
		}
		
		appContextService.updateProcessAndLabelRefs(processDefId, refs);
	}
	
	/**
	 * Create-only save: if a definition with the given id already exists, nothing is deployed and
	 * ProcessReturnException is returned. Any exception, including one raised by the permission
	 * check, sets status -1 with its message but leaves ProcessReturnValue unset.
	 */
	public EiInfo saveProcess(EiInfo inInfo){
		String processDefId = (String)inInfo.get("ProcessDefinitionId");
		String categoryId = (String)inInfo.get("CategoryId");
		EiInfo outInfo = new EiInfo();
		try{
			String frCategoryId=Resources.getValue("message", "iplat.ew.frCategoryId");
			String gjspCategoryId=Resources.getValue("message", "iplat.ew.gjspCategoryId");
			// A null configured id never matches, so it only disables that exemption. Otherwise a
			// request whose CategoryId equals either configured id skips the CREATE check on that
			// category.
			boolean noRightCheck=(frCategoryId!=null&&frCategoryId.equals(categoryId))||(gjspCategoryId!=null&&gjspCategoryId.equals(categoryId));
			if(!noRightCheck) SecurityManager.getInstance().verifyPermission(Action.CREATE, Target.DESIGN, categoryId);
			
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			if(pdById==null){
				String xmlString = (String)inInfo.get("ProcessDefinitionXMLInfo");
				ProcessEngineDelegation.getRepositoryService()
						.createDeployment().
						addResourceFromString(processDefId, xmlString).
						deploy();
				// 非Category概念，而是Label概念下的参与者映射流程定义及其参数
				updateProcessDefAndLabelRefs(processDefId);
				outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
			}else{
				outInfo.set("ProcessReturnValue","ProcessReturnException");
			}
		}catch(Exception e){
			outInfo.setStatus(-1);
			outInfo.addMsg(e.getMessage());
		}
		return outInfo;
	}
	
    /**
     * The category used for the exemption test comes from the stored record, not from the request,
     * and the UPDATE check targets the definition id rather than the category.
     */
    public EiInfo updateProcess(EiInfo inInfo){
    	String processDefId = (String)inInfo.get("ProcessDefinitionId");
    	EiInfo outInfo = new EiInfo();
    	try{
    		ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			if(pdById==null){
				outInfo.set("ProcessReturnValue","ProcessReturnNotFound");
			} else {
				String categoryId=pdById.getCategory();
				String frCategoryId=Resources.getValue("message", "iplat.ew.frCategoryId");
				String gjspCategoryId=Resources.getValue("message", "iplat.ew.gjspCategoryId");
				boolean noRightCheck=(frCategoryId!=null&&frCategoryId.equals(categoryId))||(gjspCategoryId!=null&&gjspCategoryId.equals(categoryId));
				if(!noRightCheck) SecurityManager.getInstance().verifyPermission(Action.UPDATE, Target.DESIGN, processDefId);
				
				// The existing deployment is removed first so the new XML can be deployed under
				// the same definition id; if a later step throws, the catch reports
				// ProcessReturnException with status -1.
				ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);
    			String xmlString = (String)inInfo.get("ProcessDefinitionXMLInfo");
    			ProcessEngineDelegation.getRepositoryService()
    					.createDeployment()
    					.addResourceFromString(processDefId, xmlString)
    					.deploy(); 
    			// 非Category概念，而是Label概念下的参与者映射流程定义及其参数
    			updateProcessDefAndLabelRefs(processDefId);
    			outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
			}
    	}catch(Exception e){
    		e.printStackTrace();
    		outInfo.setStatus(-1);
    		outInfo.addMsg(e.getMessage());
    		outInfo.set("ProcessReturnValue","ProcessReturnException");
    	}
    	return outInfo;
    }
	
	
    /**
     * Loads the deployment through load2 and returns the XML stored under the definition id; on
     * any exception only ProcessReturnException is set, with no status or message.
     */
    public EiInfo loadProcess(EiInfo inInfo){
    	EiInfo outInfo = new EiInfo();
    	String workFlowDefId = (String)inInfo.get("ProcessDefinitionId");
    	try{    		
    		DeploymentImpl deploymentImpl = (DeploymentImpl)ProcessEngineDelegation.getRepositoryService()
    				.createDeployment().
    				load2(workFlowDefId);
    		String xmlStr = deploymentImpl.getString(workFlowDefId);
    		outInfo.set("ProcessDefinitionXMLInfo", xmlStr);
    		outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
    	}catch(Exception e){
    		e.printStackTrace();
    		outInfo.set("ProcessReturnValue","ProcessReturnException");
    	}
    	return outInfo;
    }
	
	
	public EiInfo queryProcess(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		Tewwd00 mostRecent = null;
		String name = (String)inInfo.get("ProcessName");
		EiBlock eiBlock = inInfo.getBlock("result");
		try{

    		Map map = eiBlock.getAttr();
    		// Offset and limit come as strings from the attributes of the request's "result"
    		// block. A missing or non-numeric value throws here and ends in the catch.
    		int offset = Integer.parseInt((String)map.get("offset"));
    		int limit = Integer.parseInt((String)map.get("limit"));

			Map parameter = new HashMap();
			parameter.put("name", name);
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

			 // The count comes from a separate unpaged getProcessDefinitionByName lookup, not from
			 // the size of the paged list, so a pager can show totals beyond the current page.
			 List list = (new ProcessDefinitionDAO()).getProcessDefinitionByName(name);
			 if(list != null) {
			   block.set("count", list.size());
			 }
			 else {
			   block.set("count", 0);
			 }

			for(int i=0; i<processList.size(); i++){
				Tewwd00 item = (Tewwd00)processList.get(i);
				// Versions are compared as integers within the current page only: for versions
				// "2", "10" and "3" this picks 10, where a text comparison would pick "3".
				if(mostRecent == null || Integer.parseInt(item.getVersion()) > Integer.parseInt(mostRecent.getVersion()))
					mostRecent = item;
				Map row = new HashMap();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName", item.getDisplayname());
				row.put("ProcessDefinitionDescription", item.getDesc());
				block.addRow(row);
				// Only the first row of the page decides mostRecentCategory, trimmed of padding.
				if(i == 0)
    				block.set("mostRecentCategory", item.getCategory().trim());
			}
			// On an empty page, mostRecentVersion is 0 and no uuid or category is set.
			if(mostRecent != null)
			{
			  block.set("mostRecentVersion", Integer.parseInt(mostRecent.getVersion()));
			  block.set("mostRecentUuid", mostRecent.getProcessDefId());
			}
			else
			  block.set("mostRecentVersion", 0);
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
		}catch(Exception e){
			e.printStackTrace();
			outInfo.set("ProcessReturnValue","ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * Replaces the request's processNames with the names that have no definition at all, so an
	 * empty returned list means every name resolved.
	 */
	public EiInfo verifyProcessRef(EiInfo inInfo) {
		List<String> processNames = (List<String>)inInfo.get("processNames");
		List<String> undefined = new ArrayList<String>();
		for(String name:processNames){
			List<Tewwd00> list = new ProcessDefinitionDAO().getProcessDefinitionByName(name);
			if(list==null || list.size()==0)
				undefined.add(name);
		}
		inInfo.set("processNames", undefined);
		return inInfo;
	}

	/**
	 * Reports whether the current user may create designs and create categories at the "ROOT"
	 * node, as the strings "true" or "false".
	 */
	public EiInfo getRootNodeAuth(EiInfo inInfo){
		com.renrirex.ieasyflow.pvm.repository.SecurityManager sm=com.renrirex.ieasyflow.pvm.repository.SecurityManager.getInstance();
		boolean cpAuth=sm.isAllowed(com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action.CREATE,
								com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target.DESIGN,
								"ROOT");
		boolean ccAuth=sm.isAllowed(com.renrirex.ieasyflow.pvm.repository.SecurityManager.Action.CREATE,
				com.renrirex.ieasyflow.pvm.repository.SecurityManager.Target.CATEGORY,
				"ROOT");
		inInfo.set("cpAuth", cpAuth+"");
		inInfo.set("ccAuth", ccAuth+"");
		return inInfo;
	}
	
	/**
	 * Reads the configuration value stored under the "iplat.ew.auth" key through the ED11 query
	 * service, taking the fvalue of its first result row. It then builds the full process list,
	 * adds the user's categories to it and adds the flag and login name. The request's own
	 * contents are not carried into the returned info, because queryAllProcess starts from a new
	 * EiInfo.
	 */
	public EiInfo constructTree(EiInfo inInfo){
		EiInfo eiInfo = new EiInfo();
		eiInfo.set("inqu_status-0-fproviderkey", "message");
		eiInfo.set("inqu_status-0-fkey", "iplat.ew.auth");
		eiInfo.set(EiConstant.serviceName, "ED11");
		eiInfo.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(eiInfo);
		String authFlag = (String)outInfo.get("result-0-fvalue");
		EiInfo returnInfo = queryAllCategoryInfo(queryAllProcess(inInfo));
		returnInfo.set("authFlag",authFlag);
		returnInfo.set("userName",UserSession.getLoginName());
		return returnInfo;
	}
	
	public EiInfo getCategoryName(EiInfo info){
		String categoryId=info.getString("id");
		CategoryDAO dao=new CategoryDAO();
		Tewwd04 cat=dao.query(categoryId);
		// An unknown category id yields an empty name instead of null.
		info.set("name", cat==null?"":cat.getDisplayname());
		return info;
	}
	
	public EiInfo queryAllCategoryInfo(EiInfo inInfo){
		// The authorization bean is looked up by name in the Spring context on every call. The
		// user's categories, fetched with the arguments 0 and 1000, become the rows of a new
		// "category" block described by the Tewwd04 columns.
		AuthorizationQuery authorizationQuery=(AuthorizationQuery) SpringContextAccess.getApplicationContext().getBean("AuthorizationQuery");
		List categoryList=authorizationQuery.getUserCategories(UserSession.getLoginName(), 0, 1000);
		inInfo.addBlock("category").setRows(categoryList);
		inInfo.getBlock("category").addBlockMeta(new Tewwd04().eiMetadata);
		return inInfo;
	}
	
	/**
	 * Lists every deployed definition with its layout size. Rows whose display name is blank after
	 * trimming are skipped, and ProcessDefinitionCount counts only the rows kept. Any exception on
	 * any row, such as unparsable position XML, drops the whole block and returns
	 * ProcessReturnException.
	 */
	public EiInfo queryAllProcess(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();

		try{    	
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

			int count = 0;
			for(int i=0; i<processList.size(); i++){
				Tewwd00 item = (Tewwd00)processList.get(i);
				if(item.getDisplayname().trim().length() == 0)
				{
					continue;
				}
				Map row = new HashMap();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getName());
				row.put("ProcessDefinitionDisplayName", item.getDisplayname());
				row.put("ProcessDefinitionVersion", item.getVersion());
				row.put("ProcessDefinitionAuthor", item.getAuthor());
				row.put("ProcessDefinitionCreateTime", item.getDeploytime());
				row.put("ProcessDefinitionCreateStatus", item.getState());
				row.put("ProcessDefinitionDescription", item.getDesc());
				row.put("ProcessDefinitionCategory", item.getCategory());
				
				// The position info is itself an XML document, and the Width and Height attributes
				// of its root element become the row's layout size.
				String pos = item.getPositiontinfo(); 
		        SAXReader saxReader = new SAXReader(); 
		        // 禁止DOCTYPE，防止外部实体注入
		        saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		        StringReader sreader = new StringReader(pos); 
		        Document document = saxReader.read(sreader); 
		        Element posinfo = document.getRootElement();
		        row.put("Width", posinfo.attributeValue("Width"));
		        row.put("Height", posinfo.attributeValue("Height"));
				
				block.addRow(row);
				count++;
			}

			block.set("ProcessDefinitionCount", new Integer(count));

			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
		}catch(Exception e){
			e.printStackTrace();
			outInfo.set("ProcessReturnValue","ProcessReturnException");
		}
		return outInfo;
	}


	public EiInfo deleteProcess(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String processDefId = (String)inInfo.get("ProcessDefinitionId");
		// The permission check runs before the try, so anything it throws is not turned into
		// ProcessReturnException.
		SecurityManager.getInstance().verifyPermission(Action.DELETE, Target.DESIGN, processDefId);
		try{    
			ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);
			// 删除相关的流程实例
			HistoryService historyService = ProcessEngineDelegation.getHistoryService();
			HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
			List<HistoryProcessInstance> processInstanceList = query.processDefinitionId(processDefId)
					.page(0, -999999)
					.list();
			// After the deployment is gone, every history instance recorded for that definition id
			// is deleted one by one through WorkflowManager.
			for(HistoryProcessInstance hpi : processInstanceList){
				WorkflowManager.deleteProcessInstance(hpi.getProcessInstanceId(),true);
			}
			outInfo.set("ProcessReturnValue","ProcessReturnSuccess");
		}catch(Exception e){
			e.printStackTrace();
			outInfo.set("ProcessReturnValue","ProcessReturnException");
		}
		return outInfo;
	}
	
	
	/**
	 * Returns the participant-extension set serialized as one XML string under
	 * "ParticipantExtend".
	 */
	public EiInfo getParticipantExtend(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String xml = ParticipantXmlParser.getParticipantExtendSetXml();
		outInfo.set("ParticipantExtend", xml);
		return outInfo;
	}
	
	
	public EiInfo getProcessInfoById(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String processInsId = (String)inInfo.get("ProcessInstanceId");
		outInfo.set("ProcessInstanceId", processInsId);

		
		// The instance id is parsed as a long with no catch here, so a non-numeric id throws
		// straight to the caller.
		HistoryProcessInstance his = WorkflowManager.getTrackings(new Long(processInsId));
		String processState = his.getState();
		String workFlowDefId = his.getProcessDefinitionId();
	
		DeploymentImpl deploymentImpl = (DeploymentImpl)ProcessEngineDelegation.getRepositoryService()
				.createDeployment()
				.load(workFlowDefId); 

		String xmlStr = deploymentImpl.getString(workFlowDefId);
		 

		// Each history activity is flattened into indexed keys, and count is their number as a
		// string. For two activities the keys are ai0, a0, as0, at0, t0, ai1, a1, as1, at1 and t1,
		// with count "2".
		List<HistoryActivityInstance> historyActivityList = his.getHistoryActivityInstances(true);

		int k =0;
		for(k=0;k<historyActivityList.size();k++){
			HistoryActivityInstance activityIns = historyActivityList.get(k);

			String actId = "ai"+k;
			String actName = "a"+k;
			String actStateKey = "as"+k;
			String actTypeKey = "at"+k;
			String tranid = "t" +k;
			outInfo.set(actId,activityIns.getActivityInstanceId().toString());
			outInfo.set(actName,activityIns.getActivityName());
			outInfo.set(actStateKey,activityIns.getState());
			outInfo.set(actTypeKey,activityIns.getType());
			outInfo.set(tranid,activityIns.getTransitionName());
		}
		outInfo.set("ProcessState", processState);	
		outInfo.set("XML", xmlStr);
		outInfo.set("count", String.valueOf(k));
		return outInfo;
	}
	
	
	/**
	 * Each row from the DAO must be a HashMap, and its "name" entry becomes one
	 * ProcessDefinitionName row in the result block set on the request.
	 */
	public EiInfo getAllProcessDefName(EiInfo inInfo){
		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
		List processNamelist = dao.getAllProcessDefName();
		EiBlock block = new EiBlock("result");
		
		EiColumn colName = new EiColumn("ProcessDefinitionName");
		block.addMeta(colName);
		for(int i=0; i<processNamelist.size(); i++){
			Map map = (HashMap)processNamelist.get(i);
			Map row = new HashMap();
			row.put("ProcessDefinitionName", map.get("name"));
			block.addRow(row);
		}
		inInfo.setBlock(block);
		return inInfo;
	}
	
	/**
	 * Linear search among the direct children of parentId for an exact, case-sensitive name match;
	 * returns null when there is none.
	 */
	private Tewwd04 getCategory(String parentId,String name){
		CategoryDAO dao=new CategoryDAO();
		List<Tewwd04> subcats=dao.getCategoryInfoByParentId(parentId);
		for(Tewwd04 cat:subcats){
			if(cat.getName().equals(name))return cat;
		}
		return null;
	}
	
	/**
	 * An operateMode of "insert" creates the category and anything else, including null, updates
	 * it. Sibling names must stay unique, and the record is read back from the DAO and returned as
	 * a one-row "categoryInfo" block.
	 */
	public EiInfo saveCategoryInfo(EiInfo inInfo){
		String operatemode = inInfo.getString("categoryInfo-0-operateMode");
        CategoryDAO dao=new CategoryDAO();
		Tewwd04 tewwd04=(Tewwd04)EiInfoUtil.getBean(inInfo, "categoryInfo", 0, Tewwd04.class);
		String categoryId=null;
		// The duplicate-name test and the random UUID id both come before the CREATE check on the
		// parent, so a duplicate name is reported before permission is checked.
		if((operatemode != null&&operatemode.equals("insert"))){
			if(getCategory(tewwd04.getParentid(),tewwd04.getName())!=null)
				throw new PlatException("存在同名目录！");
			categoryId=UUID.randomUUID().toString();
			tewwd04.setDbid(categoryId);
			
			SecurityManager.getInstance().verifyPermission(Action.CREATE, Target.CATEGORY, tewwd04.getParentid());
			dao.insertCategory(tewwd04);
        }else{
			// On update, a same-named sibling is accepted only when it is this very record, so
			// saving a category without renaming it does not count as a duplicate.
			if(tewwd04.getParentid().equals(tewwd04.getDbid()))
				throw new PlatException("父目录不能为自身！");
        	Tewwd04 tmp=getCategory(tewwd04.getParentid(),tewwd04.getName());
        	if(tmp!=null&&!tmp.getDbid().equals(tewwd04.getDbid()))
        		throw new PlatException("存在同名目录！");
        	categoryId=tewwd04.getDbid();
			SecurityManager.getInstance().verifyPermission(Action.UPDATE, Target.CATEGORY, tewwd04.getDbid());
        	dao.updateCategory(tewwd04);
        }
		//重新查询并返回新记录
		EiInfo outInfo=new EiInfo();
		tewwd04=dao.query(categoryId);
		List tewwd04list=new ArrayList();
		tewwd04list.add(tewwd04);
		outInfo.addBlock("categoryInfo").addBlockMeta(new Tewwd04().eiMetadata);
		outInfo.getBlock("categoryInfo").setRows(tewwd04list);
		return outInfo;
	}
	
	
	/**
	 * A null or empty id returns the request unchanged. Otherwise the DELETE check is made once,
	 * on the root category only, while each contained definition is checked separately in
	 * deleteProcessDef.
	 */
	public EiInfo deleteCategory(EiInfo inInfo){
        Object categoryIdValue = inInfo.get("categoryid");
        String categoryId = categoryIdValue == null ? null : categoryIdValue.toString();
		if(categoryId!=null&&!categoryId.equals("")){
			SecurityManager.getInstance().verifyPermission(Action.DELETE, Target.CATEGORY, categoryId);
			CategoryDAO categorydao = new CategoryDAO();
			Set<String> expandedCats=new HashSet<String>();
			Stack<String> delStack=new Stack<String>();
			delStack.push(categoryId);
			// Iterative post-order walk. The first visit of a node with children marks it expanded
			// and pushes them, and a leaf is deleted at once. An expanded node is deleted when it
			// surfaces again, after all its children. For A with children B and C: [A] becomes
			// [A,B,C], then C and B are deleted, then A.
			while(delStack.size()>0){
				categoryId=delStack.peek();
				if(expandedCats.contains(categoryId)){
					categorydao.deleteCategory(categoryId);
					//将该目录下流程定义删除
					ProcessDefinitionDAO pddao=new ProcessDefinitionDAO();
					// The definitions are looked up by category id after the category row itself
					// is gone, and each is deleted with its history instances.
					List<Tewwd00> pdfs=pddao.getProcessDefsByCategoryId(categoryId);
					for(Tewwd00 pdf:pdfs){
						deleteProcessDef(pdf.getProcessDefId());
					}
					delStack.pop();
				}else{
					List<Tewwd04> subCats=categorydao.getCategoryInfoByParentId(categoryId);
					if(subCats.size()>0){
						expandedCats.add(categoryId);
						for(Tewwd04 cat:subCats){
							delStack.push(cat.getDbid());
						}
					}else{
						categorydao.deleteCategory(categoryId);
						//将该目录下流程定义删除
						ProcessDefinitionDAO pddao=new ProcessDefinitionDAO();
						List<Tewwd00> pdfs=pddao.getProcessDefsByCategoryId(categoryId);
						for(Tewwd00 pdf:pdfs){
							deleteProcessDef(pdf.getProcessDefId());
						}
						delStack.pop();
					}
				}
			}
			return inInfo;
		}
		return inInfo;
	}
	
	/**
	 * Same steps as deleteProcess but without a catch, so a failure on any definition propagates
	 * out of deleteCategory and leaves the remaining stack entries unprocessed.
	 */
	private void deleteProcessDef(String processDefId){
		SecurityManager.getInstance().verifyPermission(Action.DELETE, Target.DESIGN, processDefId);
		ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);
		// 删除相关的流程实例
		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		List<HistoryProcessInstance> processInstanceList = query.processDefinitionId(processDefId)
				.page(0, -999999)
				.list();
		for(HistoryProcessInstance hpi : processInstanceList){
			WorkflowManager.deleteProcessInstance(hpi.getProcessInstanceId(),true);
		}
	}
	
}
