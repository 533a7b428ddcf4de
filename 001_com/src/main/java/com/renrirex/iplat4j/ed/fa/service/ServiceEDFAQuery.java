/*
 * Runs a dynamic query. dynamicQuery makes sure a query row exists and, if a bookmark id is given,
 * loads that bookmark's stored strings. It then has DynamicQueryAdapter build a condition from the
 * query, order and resource strings, and runs dySqlId along with a "_count" variant for the total.
 * Next it calls a callback service, with initLoad as the default method, and puts the query's
 * result block into that service's output. Failures come back as status -1 with the root cause
 * message. invokeMethod is a separate reflection helper.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.fa.util.DynamicQueryAdapter;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * < 动态查询>

 */
public class ServiceEDFAQuery extends ServiceEPBase {
	private static Log logger = LogFactory.getLog(ServiceEDFAQuery.class);

	
	/**
	 * 动态查询:分页以及查询总记录数
	 *  
	 * @param inInfo
	 * @return 查询结果集及回调服务的返回信息
	 */
	public EiInfo dynamicQuery(EiInfo inInfo) {
		// Stays null; it is passed to the base query as its bean argument.
		DaoEPBase obj = null;
		Map param = null;
		EiInfo outInfo = null;
		//判定是为避免 查询传入的form 没有block
		EiBlock eiBlock = null;
		// 查询成功后，到callBackServiceName调用callBackMethodName方法
		String callBackServiceName = inInfo.getString("callBackServiceName");
		String callBackMethodName = inInfo.getString("callBackMethodName");
		String dyShowGrid = inInfo.getString("dyShowGrid");
		
		
		try {
			eiBlock=inInfo.getBlock(EiConstant.queryBlock);
			
			if(eiBlock!=null){
				param=eiBlock.getRow(0);
			}
			// A missing block or a block with no row gets a fresh empty row, so the put of the
			// condition below always has a map.
			if(param==null){
				param=new HashMap();
				eiBlock=inInfo.addBlock(EiConstant.queryBlock);
				eiBlock.addRow(param);
			}
			
			
			DynamicQueryAdapter adapter = new DynamicQueryAdapter();
			// This must run before the adapter reads the dy* strings, because a bookmark
			// overwrites them.
			checkIsHistoryMarkQuery(inInfo);
			logger.debug("callBackServiceName="+inInfo.getString("callBackServiceName"));
			logger.debug("callBackMethodName="+inInfo.getString("callBackMethodName"));
			logger.debug("dyQueryString="+inInfo.getString("dyQueryString"));
			logger.debug("dyOrderString="+inInfo.getString("dyOrderString"));
			logger.debug("dyBeanClass="+inInfo.getString("dyBeanClass"));
			adapter.setQueryString(inInfo.getString("dyQueryString"));
			adapter.setOrderString(inInfo.getString("dyOrderString"));
			
			// A non-empty dyEpassString takes precedence; otherwise dyTableName is used, which may
			// have come from the bookmark.
			if(inInfo.getString("dyEpassString") != null && !"".equals(inInfo.getString("dyEpassString"))){
				adapter.setEpassResource(inInfo.getString("dyEpassString"));
			}else{
				adapter.setEpassResource(inInfo.getString("dyTableName"));
			}
			
			// The built condition goes into the query row that is passed to the SQL, replacing any
			// raw dyQueryString there.
			param.put("dyQueryString", adapter.getCondition());

			//根据个案，所有出来两个返回结果。一个返回数据，一个返回分页条数。
		    String sqlId  = inInfo.getString("dySqlId");
		    // For example, "EDFA00.query" gives "EDFA00.query_count" for the total.
		    String countSqlId  = sqlId+"_count";
			EiInfo resultInfo = super.query(inInfo, sqlId, obj, false, null, null,null, null,countSqlId);
			
			// The callback's output becomes the response; resultInfo only contributes its result
			// block below.
			outInfo = callbackInitLoadMethed(resultInfo, callBackServiceName, callBackMethodName);
				
									
			//对outInfo,返回结果数据界面绑定Block-result
			outInfo.addBlock(FrameworkInfo.getProjectBlock());
			// A blank or missing grid name falls back to "result".
			if(dyShowGrid == null || "".equals(dyShowGrid.trim())){
				dyShowGrid = "result";
			}
			if(outInfo.getBlock(dyShowGrid)==null){
				outInfo.addBlock(dyShowGrid);
			}	
			// The query's result block is copied in after the callback returns, on top of the
			// callback's own blocks.
			outInfo.setBlock(resultInfo.getBlock("result"));
			logger.debug("info=========="+outInfo.getBlock(dyShowGrid).getRowCount());
			
		} catch (Exception ex) {
			logger.error(ex);
			// Failures before the callback returns leave outInfo null; later failures reuse the
			// callback's output with status -1.
			if (outInfo == null) {
				outInfo = new EiInfo();
			}
			outInfo.setStatus(-1);
			outInfo.setMsg("动态查询："+ ExceptionUtils.getRootCauseMessage(ex));
		}
		
		return outInfo;
	}
	
	/**
	 * 动态查询中：查历史书签
	 * @param inInfo-页面元素
	 */
	private void checkIsHistoryMarkQuery(EiInfo inInfo){
		String dyMarkId = inInfo.getString("dyMarkId");
		Map queryMap = new HashMap();
		queryMap.put("markId", dyMarkId);
		// A null or empty id skips the lookup, and no matching row leaves the input strings
		// unchanged.
		if(dyMarkId != null && !"".equals(dyMarkId)){
			List records = super.dao.query("EDFA83.query", queryMap);
			if(records.size()>0){
				Map record = (Map)records.get(0);
				inInfo.set("dyQueryString", record.get("queryString"));
				inInfo.set("dyOrderString", record.get("orderString"));
				inInfo.set("dyBeanClass", record.get("beanClass"));
				inInfo.set("dyTableName", record.get("tableName"));
			}
		}
	}
	
	/**
	 * The outInfo argument is only logged. The callback receives a fresh EiInfo holding just the
	 * service and method names.
	 */
	private EiInfo callbackInitLoadMethed(EiInfo outInfo, String serviceName, String methodId) throws Exception{
		logger.debug("callbackInitLoadMethed:info=========="+outInfo.getBlock("result").getRowCount());
		// 通用处理
		String methodName = null;
		// A null or empty method id falls back to initLoad.
		if(methodId == null ||"".equals(methodId)){
			methodName = "initLoad" ;
		}else{
			methodName = methodId;
		}
	    logger.debug("serviceName="+serviceName+" methodId="+methodId);

		EiInfo eiInfo = new EiInfo();
		eiInfo.set(EiConstant.serviceName, serviceName);
		eiInfo.set(EiConstant.methodName, methodName);
		return SoaManager.call(eiInfo);

	}
	
	/**
	 * 通用调用类，调用owner的methodName方法
	 * @param owner
	 * @param methodName
	 * @param args
	 * @return EiInfo
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked") 
	public EiInfo invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		
	       // The lookup uses each argument's exact runtime class and only public methods. A null
	       // argument throws at getClass, and a method declared with a supertype parameter is not
	       // found.
	       Class ownerClass = owner.getClass();
	      
	       Class[] argsClass = new Class[args.length];
	      
	       for (int i = 0, j = args.length; i < j; i++) {
		       argsClass[i] = args[i].getClass();
		}
	       Method  method = ownerClass.getMethod(methodName, argsClass);
			
		   // If the invoked method's result is not an EiInfo, this cast throws ClassCastException.
		   return (EiInfo)method.invoke(owner, args);
			
	   }

}
