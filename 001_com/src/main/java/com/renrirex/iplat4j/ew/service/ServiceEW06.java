/*
 * Backs a delegation screen, where a consigner hands work to a deputy, and lets users list,
 * create, update, close and delete those delegations. initLoad pins the consigner filter to the
 * current user unless that user is an admin, runs queryDelegation, then adds lookup blocks for
 * delegation type, status and published process definitions. queryDelegation turns the
 * "inqu_status" cells into a criteria map, loads every match from DelegationDAO and cuts out one
 * page in memory. Every write method first requires the caller to be an admin (isAdmin) or the
 * owner of the record (isOwnDelegation), then calls the engine's DelegationService.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.DelegationDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.Delegation;
import com.renrirex.ieasyflow.engine.DelegationService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwf05;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEW06 extends ServiceEPBase 
{	
	/**
	 * Engine application-context service; saveDelegateInfo uses it to turn consigner and deputy
	 * ids into display names.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();
	@Override
	public EiInfo initLoad(EiInfo inInfo) 
	{
		SecurityAdapter sa = (SecurityAdapter)SpringApplicationContext.getBean("wfSecurityAdapter");
		String userId = (String)UserSession.getUserId();
		SecurityAdapter.User user = sa.getUser(userId);
		
		// For non-admins the filter is preset to their own id, although queryDelegation forces the
		// same restriction again on its own.
		if(!user.isAdmin())
		{
			//不是管理员
			inInfo.setCell("inqu_status", 0,"consigner", userId);
		}
		
		EiInfo outInfo = queryDelegation(inInfo);	

		// queryDelegation returns a new EiInfo that holds only the "result" block, so the forced
		// consigner is written again into the reply to show it in the filter.
		if(!user.isAdmin())
		{
			//不是管理员
			outInfo.setCell("inqu_status", 0,"consigner", userId);
		}

		// The lookup blocks go into outInfo after the query, so they travel in the same reply as
		// the result page.
		initDelegateTypeBlock(outInfo.addBlock("delegateType"));
	    initDelegateStatusBlock(outInfo.addBlock("delegateStatus"));
	    initProcessDefNameDataBlock(outInfo.addBlock("dataBlock"));
	    
	    return outInfo;
	}
	
	//代理设置中的流程定义下拉列表的数据和显示格式
	public static void initProcessDefNameDataBlock(EiBlock pdiBlock)
	{
		// Adds one row per published process definition, with row index equal to list position.
		// "id" and "info" both hold the definition name, and "name" shows the display name
		// followed by two spaces, a version label and the version number. A null list leaves the
		// block with columns but no rows.
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		EiBlockMeta metas = new EiBlockMeta();

		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);

		eiColumn = new EiColumn("info");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		
		pdiBlock.setBlockMeta(metas);
		List<Tewwd00> pds = pdDao.getProcessDefinitionsByState("published");
		if(pds != null){
			for(int i=0; i<pds.size(); i++){
				Tewwd00 pd = pds.get(i);
				pdiBlock.setCell(i, "id", pd.getName());
				pdiBlock.setCell(i, "name", pd.getDisplayname()+"  版本"+pd.getVersion());
				pdiBlock.setCell(i, "info", pd.getName());
			}
		}
	}
	
	/**
	 * Like initProcessDefNameDataBlock, but with only the two columns name and displayName and no
	 * version suffix.
	 */
	public static void initProcessDefNameBlock(EiBlock pdnBlock)
	{
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		EiBlockMeta metas = new EiBlockMeta();

		EiColumn eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);

		eiColumn = new EiColumn("displayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		
		pdnBlock.setBlockMeta(metas);
		List<Tewwd00> pds = pdDao.getProcessDefinitionsByState("published");
		if(pds != null){
			for(int i=0; i<pds.size(); i++){
				Tewwd00 pd = pds.get(i);
				pdnBlock.setCell(i, "name", pd.getName());
				pdnBlock.setCell(i, "displayName", pd.getDisplayname());
			}
		}
	}
	
	//代理的状态
	public static void initDelegateStatusBlock(EiBlock stateBlock)
	{
		// Fixed lookup with the status codes "Running" and "Finished", the same codes that
		// queryDelegation tests.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("status");
		eiColumn.setDescName("状态");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("status_desc");
		eiColumn.setDescName("状态描述");
		metadata.addMeta(eiColumn);

		stateBlock.setBlockMeta(metadata);

		Map row = new HashMap();
	    row.put("status", "Running");
	    row.put("status_desc", "有效");
	    stateBlock.addRow(row);
		row = new HashMap();
	    row.put("status", "Finished");
	    row.put("status_desc", "无效");
	    stateBlock.addRow(row);
	}
	
	//代理类型
	public static void initDelegateTypeBlock(EiBlock stateBlock)
	{
		// Fixed lookup with the type codes "Process" and "User", the codes that queryDelegation
		// and saveDelegateInfo branch on.
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("type");
		eiColumn.setDescName("类型");
		metadata.addMeta(eiColumn);

		eiColumn = new EiColumn("type_desc");
		eiColumn.setDescName("类型描述");
		metadata.addMeta(eiColumn);
		stateBlock.setBlockMeta(metadata);

		Map row = new HashMap();
	    row.put("type", "Process");
	    row.put("type_desc", "流程代理");
	    stateBlock.addRow(row);
		row = new HashMap();
	    row.put("type", "User");
	    row.put("type_desc", "全部代理");
	    stateBlock.addRow(row);
	}
	
	/**
	 * 查询代理数据
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryDelegation(EiInfo inInfo)
	{
		// Writes the whole request, as XML, to standard output on every query.
		System.out.print(EiInfoUtil.toXML(inInfo));
		
		String blockname = "result";
		EiBlock eiBlock = new EiBlock(blockname);
		
		//查询条件
    	String consigner = (String)inInfo.get("inqu_status-0-consigner");
    	String userId = (String)UserSession.getUserId();
    	// A non-admin only ever sees delegations where they are the consigner, whatever consigner
    	// they typed in the filter.
    	if(!isAdmin(userId)) consigner = userId;
    	String deputy = (String)inInfo.get("inqu_status-0-deputy");
    	String delegateType = (String)inInfo.get("inqu_status-0-delegateType");
    	String delegateStatus = (String)inInfo.get("inqu_status-0-delegateStatus");
    	String processDefName = (String)inInfo.get("inqu_status-0-processDefName");
    	String startafter = (String)inInfo.get("inqu_status-0-startafter");	
    	String startbefore = (String)inInfo.get("inqu_status-0-startbefore");
    	String endbefore = (String)inInfo.get("inqu_status-0-endbefore");	
    	String endafter = (String)inInfo.get("inqu_status-0-endafter");
    	// Missing date bounds become "" so the equals checks below cannot hit null, and empty
    	// bounds are left out of the criteria map.
    	if(startbefore == null) startbefore = "";
    	if(endbefore == null) endbefore = "";
    	if(startafter == null) startafter = "";
    	if(endafter == null) endafter = "";
    	// Keys of this map are the criteria DelegationDAO.query reads. The other filters go in as
    	// they are, null included.
    	Map map = new HashMap();
    	map.put("consigner", consigner);
    	map.put("deputy", deputy);
    	map.put("delegateType", delegateType);
    	map.put("delegateStatus", delegateStatus);
    	map.put("processDefName", processDefName);

    	// Each date bound given is parsed by DateHelper.String2Date and formatted again by
    	// getDateString, so the DAO receives the DateHelper string form instead of the raw input.
    	if(!startbefore.equals(""))
    	{
    		Date startBeforeTimeDate = DateHelper.String2Date(startbefore);
    		startBeforeTimeDate.setTime(startBeforeTimeDate.getTime());
    		String startBeforeTime = DateHelper.getDateString(startBeforeTimeDate);
  			map.put("startbefore", startBeforeTime);
    	}
    	if(!startafter.equals(""))
    	{ 
			Date startafterTimeDate =  DateHelper.String2Date(startafter);		
			startafterTimeDate.setTime(startafterTimeDate.getTime());	
			String startafterTime = DateHelper.getDateString(startafterTimeDate);     
			map.put("startafter",startafterTime);	
        }
    	if(!endbefore.equals(""))
    	{
    		Date endbeforeDate =  DateHelper.String2Date(endbefore);	
    		endbeforeDate.setTime(endbeforeDate.getTime());
    		String endbeforeTime = DateHelper.getDateString(endbeforeDate);
    		map.put("endbefore", endbeforeTime);
    	}
    
    	if(!endafter.equals(""))
    	{
			Date endafterDate =  DateHelper.String2Date(endafter);		
			endafterDate.setTime(endafterDate.getTime());	
			String endafterTime = DateHelper.getDateString(endafterDate);        
			map.put("endafter",endafterTime);	
       	} 	 
		
		//条件查询
		DelegationDAO dao = new DelegationDAO();
		// All matching rows are loaded, and paging happens below in memory instead of in the
		// query.
		List<Tewwf05> resultlist = dao.query(map);
		//假分页
		int offset = 0;
		int limit = 10;
		// Page bounds come from the "offset" and "limit" attributes of the incoming "result"
		// block, read through toString and parseInt. Without that block the defaults are 0 and 10.
		EiBlock inEiBlock  = inInfo.getBlock("result");
		if(inEiBlock != null)
		{
			Map mapt = inEiBlock.getAttr();	
	    	offset = Integer.parseInt(mapt.get("offset").toString());
	    	limit = Integer.parseInt(mapt.get("limit").toString());		
		}

    	// Copies at most limit rows starting at offset and renumbers them from 0. For example,
    	// offset 20, limit 10 and 25 matches copy rows 20–24 into output rows 0–4.
    	for(int i=offset; i < offset+limit && i< resultlist.size(); i++)
    	{
    		Tewwf05 tewwf05 = resultlist.get(i);
    		eiBlock.setCell(i-offset, "dbid", tewwf05.getDbid());
    		// Consigner and deputy are shown as "id-name".
    		eiBlock.setCell(i-offset, "consigner", tewwf05.getConsigner()+"-"+tewwf05.getConsignerName());
    		eiBlock.setCell(i-offset, "deputy", tewwf05.getDeputy()+"-"+tewwf05.getDeputyName());
    		
    		// "User" and "Process" map to their display labels. Any other type code leaves the
    		// cell unset.
    		if(tewwf05.getDelegateType().equals("User"))
    			eiBlock.setCell(i-offset, "delegateType", "全部代理");
    		else if(tewwf05.getDelegateType().equals("Process"))
    			eiBlock.setCell(i-offset, "delegateType", "流程代理");
    		// A row counts as valid only if its stored status is "Running" and the current date
    		// string compares less than or equal to its end-date string. The comparison is
    		// lexicographic, so a "Running" row whose end date has passed shows as invalid.
    		if(tewwf05.getDelegateStatus().equals("Running")&&
    				DateHelper.getCurrentDateString().compareTo(tewwf05.getEndt())<=0)
    			eiBlock.setCell(i-offset, "delegateStatus", "有效");
    		else
    			eiBlock.setCell(i-offset, "delegateStatus", "无效");
    		// For a "User" delegation the process column shows a fixed all-processes label.
    		// Otherwise it shows the display name from the engine.
    		eiBlock.setCell(i-offset, "processDefName", getProcessDefDisplayName(tewwf05.getProcessDefName(), tewwf05.getDelegateType()));
    		eiBlock.setCell(i-offset, "stdt", tewwf05.getStdt());
    		eiBlock.setCell(i-offset, "endt", tewwf05.getEndt());
    		eiBlock.setCell(i-offset, "realEndt", tewwf05.getRealEndt());
    	}
    	
    	//页号
        eiBlock.set("count", resultlist.size());
        eiBlock.set("offset", offset);
        eiBlock.set("limit", limit);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		
		// Column definitions come from the Tewwf05 metadata.
		outInfo.getBlock(blockname).addBlockMeta(new Tewwf05().eiMetadata);
		return outInfo;
	}
	
	/**
	 * Returns the fixed label for "User" without a lookup. Otherwise it asks WorkflowManager and
	 * returns a single space if no definition is found, or the raw name if the lookup throws.
	 */
	private String getProcessDefDisplayName(String processDefName, String delegateType)
	{
		if("User".equals(delegateType))
			return "系统所有流程";
		
		String processDisplayName = " ";
		ProcessDefinition pd = null;
		
		try {
			pd = WorkflowManager.getProcessDefinition(processDefName);
			if(pd != null)
				processDisplayName = pd.getDisplayName();
		} 
		catch (Exception e) { processDisplayName = processDefName; }
		
		return processDisplayName;	
	}
	
	/**
	 * 删除代理数据
	 * */
	public EiInfo deleteDelegation(EiInfo inInfo)
	{
		// A null request gets a null reply.
		if(inInfo == null)
		{
			return null;
		}
		try {
		    // Rights are checked row by row, and rows handled before a failing row stay deleted. A
		    // bad dbid, a refused right or an engine error all end in the catch below.
		    EiBlock block = inInfo.getBlock("result"); 
		    for (int i=0; i < block.getRowCount(); i++) 
		    {
		    	String dbis_s = block.getCellStr(i, "dbid");
		    	long dbid = Long.parseLong(dbis_s);
		    	String userId = (String)UserSession.getUserId();
		    	if(!isAdmin(userId) && !isOwnDelegation(userId, String.valueOf(dbid)))
		    		throw new PlatException("无权操作其他用户的代理!");
		    	DelegationService delegationService = ProcessEngineDelegation.getDelegationService();
		    	delegationService.deleteDelegation(dbid);

		    }
	    } catch (Exception e) {
			// On failure the reply is a new EiInfo with status -1 and the exception message, not
			// the request.
			e.printStackTrace();
			EiInfo info = new EiInfo();
    		info.setStatus(-1);
    		info.setMsg(e.getMessage());
    		return info;
	    }
		
		return inInfo;
	}
	
	/**
	 * 关闭委托关系
	 * @param inInfo
	 * @return
	 */
	public EiInfo closeDelegation(EiInfo inInfo)
	{
		// Same loop, rights check and error reply as deleteDelegation, but each row goes to
		// removeDelegation.
		if(inInfo == null)
		{
			return null;
		}
		try {
		    EiBlock block = inInfo.getBlock("result"); 
		    for (int i=0; i < block.getRowCount(); i++) 
		    {
		    	String dbis_s = block.getCellStr(i, "dbid");
		    	long dbid = Long.parseLong(dbis_s);
		    	String userId = (String)UserSession.getUserId();
		    	if(!isAdmin(userId) && !isOwnDelegation(userId, String.valueOf(dbid)))
		    		throw new PlatException("无权操作其他用户的代理!");
		    	DelegationService delegationService = ProcessEngineDelegation.getDelegationService();
		    	delegationService.removeDelegation(dbid);

		    }
	    } catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
    		info.setStatus(-1);
    		info.setMsg(e.getMessage());
    		return info;
	    }
		
		return inInfo;	
	}
	
	/**
	 * 更新代理数据
	 * */
	public EiInfo saveDelegateInfo(EiInfo inInfo)
	{
		// Any operateMode other than "insert" is handled as an update.
		String operatemode = inInfo.get("delegateInfo-0-operateMode").toString();
		Tewwf05 tewwf05 = (Tewwf05)EiInfoUtil.getBean(inInfo, "delegateInfo", 0, Tewwf05.class);
    	
    	DelegationService delegationService = ProcessEngineDelegation.getDelegationService();
    	
    	// An end date before the current time is refused. This check runs before the rights check,
    	// for admins too.
    	Date endDate = DateHelper.String2Date(tewwf05.getEndt());
    	if(new Date().after(endDate))
    	{
    		throw new PlatException("代理的结束时间不能小于当前时间!");
    	}
    	
    	String userId = (String)UserSession.getUserId();
    	// Admins always pass. Other users must be the record's consigner, and for an update they
    	// must also own the existing dbid. So a user who names themselves consigner on someone
    	// else's dbid is refused.
    	if(!isAdmin(userId) && (!userId.equals(tewwf05.getConsigner())
    			|| (!"insert".equals(operatemode) && !isOwnDelegation(userId, String.valueOf(tewwf05.getDbid())))))
    	{
    		throw new PlatException("无权操作其他用户的代理!");
    	}
    	
    	// Names are looked up once here and used by both the insert and the update branch.
    	String consignerName = appContextService.getUserName(tewwf05.getConsigner());
    	String deputyName = appContextService.getUserName(tewwf05.getDeputy());
    	tewwf05.setConsignerName(consignerName);
    	tewwf05.setDeputyName(deputyName);
    	
    	try {
    		
    	 	if(operatemode!=null && operatemode.equals("insert")) 
    		{
    		
    			// Inserting "User" creates one delegation covering all processes.
    			if(tewwf05.getDelegateType().equals("User"))  //全部代理添加
    			{
    				delegationService.createDelegation(tewwf05.getConsigner(), tewwf05.getConsignerName(), tewwf05.getDeputy(), tewwf05.getDeputyName(), 
    					   									DateHelper.String2Date(tewwf05.getStdt()), DateHelper.String2Date(tewwf05.getEndt()));
    			}
    			else //流程代理添加
    			{
    				String processDefName = tewwf05.getProcessDefName();
    				
    				// For other types processDefName is a comma-separated list with one delegation
    				// per entry, all sharing the same period. For example, "p1,p2" makes two
    				// createDelegation calls. A null name creates nothing.
    				String[] processDefNames = processDefName == null ? null : processDefName.split(",");
    				if (processDefNames != null && processDefNames.length > 0)
    				{	
    					for (String defName : processDefNames)
    					{
    						delegationService.createDelegation(tewwf05.getConsigner(), tewwf05.getConsignerName(), tewwf05.getDeputy(), tewwf05.getDeputyName(), 
    				    				defName, DateHelper.String2Date(tewwf05.getStdt()), DateHelper.String2Date(tewwf05.getEndt()));	
    					}
    				}
    			}
    			
    		} 
    		else 
    		{ 
    			//修改
    			Date startTime = DateHelper.String2Date(tewwf05.getStdt());
    			// An update keeps the existing dbid and also carries the real end time and status
    			// from the form.
    			Date endTime = DateHelper.String2Date(tewwf05.getEndt());
    			Date realEndTime =  DateHelper.String2Date(tewwf05.getRealEndt());
    			//修改的是全部代理
    			if(tewwf05.getDelegateType().equals("User")){
    				// A "User" delegation has its process and node names forced to "ALL" before
    				// the update.
    				tewwf05.setProcessDefName("ALL");
    				tewwf05.setNodeDefName("ALL");
    			}
				Delegation delegate = new Delegation(tewwf05.getDbid(), tewwf05.getConsigner(), consignerName, tewwf05.getDeputy(), deputyName, 
																tewwf05.getDelegateType(), tewwf05.getProcessDefName(), tewwf05.getNodeDefName(), startTime, endTime, realEndTime, tewwf05.getDelegateStatus());	
    			delegationService.updateDelegation(delegate);
    			
    		}
    	 	
		} catch (EasyflowException e) {
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getLocalizedMessage());
			inInfo.set("exception", "true");
		}

		return inInfo;
	}
	
	private boolean isAdmin(String userId)
	{
		SecurityAdapter sa = (SecurityAdapter)SpringApplicationContext.getBean("wfSecurityAdapter");
		SecurityAdapter.User user = sa.getUser(userId);
		// An unknown user id yields false instead of failing.
		return user != null && user.isAdmin();
	}
	
	/**
	 * Loads all delegations of userId as consigner and looks for one whose dbid, compared as a
	 * string, matches.
	 */
	private boolean isOwnDelegation(String userId, String dbid)
	{
		Map map = new HashMap();
		map.put("consigner", userId);
		List<Tewwf05> list = new DelegationDAO().query(map);
		if(list != null)
		{
			for(Tewwf05 t : list)
			{
				if(userId.equals(t.getConsigner()) && dbid.equals(String.valueOf(t.getDbid())))
					return true;
			}
		}
		return false;
	}
}
