/*
 * Queries and maintains process definitions through DaoAccess statements named under tewwd00, and
 * reads their activity, transition and relevant-data rows through tewwd01, tewwd03 and tewwd02,
 * each keyed by fProcessDefId. Most lookups pass a map to tewwd00.query and differ only in which
 * key they put in it: name, processDefId, state or none. getLatestProcessDefinitionByName drops
 * drafts and picks the highest numeric version. The one update method stamps the current login and
 * a yyyyMMddHHmmss time as revisor data.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于操作数据库中流程定义相关表的类
 * 
 *
 */
public class ProcessDefinitionDAO {

	public ProcessDefinitionDAO() {
		
	}
	/**
	 * 按照名称获得最近版本的流程定义
	 * @param processDefName
	 * 操作的流程定义名称
	 * 
	 * @return
	 * 返回得到的最近版本的流程定义对象
	 */
	public Tewwd00 getLatestProcessDefinitionByName(String processDefName) {
		
		long versionmax=0;
		long versioni=0;
		int record=0;
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("name", processDefName);
		// Every definition with this name is loaded, then entries whose state is "draft" are
		// removed in place through the iterator, so the list returned by DaoAccess.query must
		// allow removal.
		List processDefList = DaoAccess.query("tewwd00.query", parameter);
		
		for (Iterator itr = processDefList.iterator(); itr.hasNext();) {
			Tewwd00 processDef = (Tewwd00) itr.next();
			if(processDef.getState().equals("draft")){
				itr.remove();
			}
		}
		if (processDefList.size() < 0)
			return null;
		// If no definition remains after filtering, an EasyflowException with the localised
		// not-found-or-all-draft message is raised; a single remaining one is returned directly.
		if(processDefList.size() == 0){
			throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Process_Definition_NoExistOrInDraftStateError", "流程定义不存在，或者全部为草稿状态!")); 
		}
		
		if(processDefList.size() == 1){
			return (Tewwd00) processDefList.get(0);
		}else//如果有多个的话，则取得版本号最高的那个
		{
			// Versions are stored as strings and parsed to long; any version that cannot be parsed
			// raises an EasyflowException wrapping the parse error.
			Tewwd00 processDef = (Tewwd00) processDefList.get(0);
			String version=processDef.getVersion();
			  try {
				  	 versionmax = Long.parseLong(version);
				     
				     } catch (Exception e) {
				       throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_StringToLongError", "字符串转换为长整数错误!"),e);
				     }
				for(int i=1;i<processDefList.size();i++){
				    Tewwd00  processDefi=(Tewwd00) processDefList.get(i);
				    String sversioni=processDefi.getVersion();
				  try {
			     versioni = Long.parseLong(sversioni);
			     
			     } catch (Exception e) {
			       throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Common_StringToLongError", "字符串转换为长整数错误!"),e);
			     }
				
				// Only a tie with the highest version seen so far raises the duplicate-version
				// error, and a strictly higher version becomes the new maximum with its index
				// remembered. For example, versions "1", "3", "2" set the maximum to 1, then to 3
				// at index 1; 2 is lower, so index 1 is returned.
				if(versionmax==versioni)
				{
					throw new EasyflowException(I18nMessages.getText("E_Plat_BPM_Process_Definition_ExistSameVersionsError", "流程定义具有多个相同版本!"));
					
				}
				if(versionmax < versioni)
				{
					versionmax=versioni;
					record=i;
					
				}
			}
			// Prints the winning version to standard output without a trailing newline.
			System.out.print("该流程定义的最高版本为:"+versionmax);
			
			return (Tewwd00) processDefList.get(record);
			
		}
	}
	
	/**
	 * 按照名称获得流程定义
	 * @param processDefName
	 * 操作的流程定义名称
	 * 
	 * @return
	 * 返回得到的流程定义对象集合
	 */
	
	public List<Tewwd00> getProcessDefinitionByName(String processDefName) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("name", processDefName);
		List processDefList = DaoAccess.query("tewwd00.query", parameter);
		
		// No match gives null rather than an empty list.
		if (processDefList.size() <= 0)
			return null;
		
		return processDefList;
	}

	

	/**
	 * 按照id获得流程定义
	 * @param processDefId
	 * 操作的流程定义id
	 * 
	 * @return
	 * 返回得到的流程定义对象
	 */
	
	public Tewwd00 getProcessDefinitionByDefID(String processDefId) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("processDefId", processDefId);
		List processDefList = DaoAccess.query("tewwd00.query", parameter);
		
		// processDefId must be unique: no row gives null, and more than one raises
		// IllegalArgumentException.
		if (processDefList.size() <= 0)
			return null;
		if(processDefList.size() > 1)
			throw new IllegalArgumentException("More than one process def with defId:" + processDefId);
		Tewwd00 processDef=(Tewwd00)processDefList.get(0);
		return processDef;
	}
	
	/**
	 * 获得全部的流程定义
	 * 
	 * @return
	 * 返回得到的流程定义集合
	 */
	
	public List  getAllProcessDefinitions() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// An empty map passes no filter key to tewwd00.query.
		List allprocessDeflist =DaoAccess.query("tewwd00.query", parameter);
		return allprocessDeflist;
	}
	
	/**
	 * 设置查询的条件，得到流程定义集合
	 * @param offset
	 * 得到的流程定义开始点的位置
	 * @param limit
	 * 得到的流程定义的大小
	 * @return
	 * 返回得到的流程定义集合
	 */
	public List getLimitProcessDefinitions(int offset, int limit) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// offset and limit are passed directly to DaoAccess.query along with the same empty
		// parameter map.
		List allprocessDeflist =  DaoAccess.query("tewwd00.query", parameter, offset, limit);
	
		return allprocessDeflist;
	}
	
	/**
	 * 获得流程定义的总个数
	 * @return
	 * 得到的流程定义的总个数
	 */
	public int getSumProcessDefinitions() {
		int sum;
		Map<String, Object> parameter = new HashMap<String, Object>();
		// Counts with the tewwd00.query statement name and an empty map, the same arguments that
		// getAllProcessDefinitions uses.
		sum= DaoAccess.count("tewwd00.query", parameter);
		
		return sum;
	}

	/**
	 * 按照流程定义的状态获得该状态的流程定义集合
	 * @param state
	 * 按照的状态
	 * @return
	 * 返回满足该状态的流程定义
	 */
	public List getProcessDefinitionsByState(String state) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("state", state);
		List allprocessDeflist=DaoAccess.query("tewwd00.query", parameter);
		return allprocessDeflist;
	}
	
	/**
	 * 通过流程定义id获得节点定义的集合
	 * @param processDefId
	 * 流程定义id
	 * @return
	 * 返回得到的结点定义集合
	 */
	public List<Tewwd01> getActivityDefinitions(String processDefId) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("fProcessDefId", processDefId);
		return DaoAccess.query("tewwd01.query", parameter);
	}


	/**
	 * 获得流程定义中转移的集合
	 * @param processDefId
	 * 流程定义id
	 * @return
	 * 返回流程定义中转移的集合
	 */

	public List getTransitionDefinitions(String processDefId) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("fProcessDefId", processDefId);
		List transitionDeflist=DaoAccess.query("tewwd03.query", parameter);
		return  transitionDeflist;
	}

	/**
	 * 获得该流程定义的相关数据集合
	 * @param fProcessDefId
	 * 流程定义id
	 * @return
	 * 返回得到的该流程定义的相关数据的集合
	 */
	
	public List getRelevantDatas(String fProcessDefId) {
		
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("fProcessDefId", fProcessDefId);
		List relevantData=DaoAccess.query("tewwd02.query", parameter);
		return relevantData;
	}

	/**
	 * 按照id更新对应流程定义的状态和部署时间
	 * @param processDefId
	 * 流程定义id
	 * @param state
	 * 更新后的状态
	 * @param deploytime
	 * 更新后的部署时间
	 */
	public void updateProcessDefCreateStatus(String processDefId,String state,String deploytime) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// Sets the state and deploy time for the given processDefId, with the revision stamp and
		// archiveFlag as a single space, through tewwd00.updateCreateStatus.
		parameter.put("state",state);
		parameter.put("processDefId", processDefId);
		parameter.put("deploytime", deploytime);
		String userId=String.valueOf(UserSession.getLoginName());
		parameter.put("recRevisor", userId);
		SimpleDateFormat   recReviseTime   =   new   SimpleDateFormat("yyyyMMddHHmmss");   
		parameter.put("recReviseTime", recReviseTime.format(new Date()));
		parameter.put("archiveFlag", " ");
		DaoAccess.update("tewwd00.updateCreateStatus",parameter);
	}

	/**
	 * 通过分类删除对应的流程定义
	 * 
	 * @param categoryid
	 * 分类id
	 */

	public void deleteProcessDefByCategory(String categoryid) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("category", categoryid);
		// Removes every definition row whose category matches, in one statement.
		DaoAccess.delete("tewwd00.deleteByCategory", parameter);
		
	}

	/**
	 * 获得全部的流程定义名称集合
	 * 
	 * @return
	 * String型的流程定义名称集合
	 */
	
	public List getAllProcessDefName() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// Uses the separate queryProcessName statement rather than tewwd00.query.
		List processDefNameList=DaoAccess.query("tewwd00.queryProcessName", parameter);
		return processDefNameList;
	}

	/**
	 * 
	 * 获取根据分类得到的流程定义名称集合
	 * @param Id
	 * 分类id
	 * @return
	 * String型的流程定义名称集合
	 */
	
	public List getProcessDefByCategoryId(String Id) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("category", Id);
		// Uses tewwd00.querybycategory, which is a different statement from queryByOnlyCategory in
		// getProcessDefsByCategoryId, although both pass the id under the category key.
		List processDefNameList=DaoAccess.query("tewwd00.querybycategory", parameter);
		return processDefNameList;
	}
	
	
	/**
	 * 根据分类查询流程
	 * @param categoryId
	 * @return 返回的一些列结果中只有部分字段是有值的，并不是一个完整的结果
	 */
	public List<Tewwd00> getProcessDefsByCategoryId(String categoryId){
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("category", categoryId);
		List allprocessDeflist =DaoAccess.query("tewwd00.queryByOnlyCategory", parameter);
		return allprocessDeflist;
	}
	
}
