/*
 * Coordinates a two-phase commit across services through a shared cache that maps each global
 * transaction id to a level string. The coordinator calls trigger2pcTxStart to create the id with
 * level 1, and later calls trigger2pcTxEnd, which writes 0 to commit or -1 to roll back. A
 * participant calls start2pcTx with the id carried in its EiInfo, does its local work, then calls
 * end2pcTx. That call writes -1 on its own failure and otherwise polls the level until it is no
 * longer positive, then commits or rolls back its local transaction. The id passes between these
 * calls in a per-thread variable, so start and end must run on the same thread.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.datasource.DataSourceSelector;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.service.soa.util.TwoPhaseCommitErrorHelper;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.ExceptionUtil;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.Map;

import org.springframework.data.redis.RedisConnectionFailureException;
import org.springframework.transaction.TransactionException;

/**
 * <p>Title: 两阶段事务</p>
 * <p>Description: enhanced with Tx</p>
 */
public class XInvokerTransactionXA2PCLocalProxy extends XInvokerTransactionLocalProxy implements XInvoker{
	public static final Logger logger = LoggerFactory.getLogger(XInvokerTransactionXA2PCLocalProxy.class);
	/**
	 * Name of the cache holding the id-to-level map; the coordinator and participants must use the
	 * same name to see each other's levels.
	 */
	protected String cacheName="iplat.transaction.cache";
	
	///二阶段提交事务 超时时间
	private int trascationTimeOut=20;
	public int getTrascationTimeOut() {
		return trascationTimeOut;
	}
	
	/**
	 * 设置二阶段提交事务超时时间（秒）
	 * @param trascationTimeOut
	 */
	public void setTrascationTimeOut(int trascationTimeOut) {
		this.trascationTimeOut = trascationTimeOut;
	}
	
	public void setCacheName(String cacheName){
		this.cacheName=cacheName;
	}
	
	//支持线程安全
	private static ThreadLocal<String> transaction2pcKeyThreadLocal = new ThreadLocal<String>();
	
	/**
	 * 提供接口给服务获取2pc transcationID
	 * @return String
	 */
	public static String getTransaction2pcKey() {
		return transaction2pcKeyThreadLocal.get();
	}

	/**
	 * Routes the plain end of a transaction through superEndTx, so the data source is selected
	 * again and commit failures are recorded against the 2PC id.
	 */
	@Override
	protected void endTx(Status s) {
		logger.info(">>>>>>>>>>，事务结束，事务状态s是否可以结束："+(s.canTx?"[true]":"[false]")+
				    "，事务是否需要回滚："+(s.needRollback?"[true]":"[false]")+"，当前traceId是："+PlatEye.getTraceId());
		superEndTx(s);
	}
	
	/**
	 * Reads the global id from the request, binds it to this thread and logs the level the
	 * coordinator set, then opens the local transaction; a missing id is logged as a call without
	 * 2PC but still begins one.
	 */
	protected Status start2pcTx(EiInfo info){
		Map<String ,String> cache=CacheManager.getCache(cacheName);
		String transaction2pcKey=info.getString("$$xaTransaction2pcKey$$");
		transaction2pcKeyThreadLocal.set(transaction2pcKey);

		String logInfo = "";
		if (StringUtils.isNotEmpty(transaction2pcKey)){
			logInfo = "2PC，事务继续，当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
		}else{
			logInfo = "2PC，无事务调用，当前事务Id是："+transaction2pcKey;
		}
		PlatEye.log("0700", transaction2pcKey, "事务开始:"+logInfo, null,"1","",null);
		return super.beginTx(info);
	}
	
	/**
	 * Votes before waiting: writes -1 when the entry is absent, already negative, or this call
	 * needs rollback, and leaves a level of 0 or above untouched. Any cache failure here ends the
	 * local transaction as a rollback at once and rethrows, skipping the wait.
	 */
	protected void end2pcTx(Status s){
		try{
			Map<String ,String> cache=CacheManager.getCache(cacheName);
			String transaction2pcKey=transaction2pcKeyThreadLocal.get();
			if (cache.get(transaction2pcKey)== null) {
				logger.info(">>>>>>>>>>，准备回滚！！发现当前redis中没有事务信息，当前事务Id是："+transaction2pcKey);
				PlatEye.log("0702", transaction2pcKey, "准备回滚！！发现当前redis中没有事务信息", null,"-1","",null);
				//如果目前缓存中没有 表示异常，使用-1表示  异常
				cache.put(transaction2pcKey, "-1");
			}else{
				if (0 > Integer.parseInt(cache.get(transaction2pcKey))){
					logger.info(">>>>>>>>>>，准备回滚！！发现当前level小于0，当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey);
					PlatEye.log("0702", transaction2pcKey, "准备回滚！！发现当前level小于0，当前level是："+cache.get(transaction2pcKey), null,"-1","",null);
					cache.put(transaction2pcKey, "-1");
				}else if(s.needRollback){
					logger.info(">>>>>>>>>>，准备回滚！！发现needRollback=true，当前事务Id是："+transaction2pcKey);
					PlatEye.log("0702", transaction2pcKey, "准备回滚！！发现needRollback=true", null,"1","",null);
					cache.put(transaction2pcKey, "-1");
				}else{
					logger.info(">>>>>>>>>>，准备结束事务，发现当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey);
				}
			}
		}catch(Exception ex){
			s.needRollback=true;
			superEndTx(s);
			throw ex;
		}
		// Polling starts only after the vote, so a -1 written above is seen on the first read and
		// ends the wait with a rollback.
		end2pcTx(transaction2pcKeyThreadLocal.get(), s);
	}
	
	/**
	 * Selects the data source named in the status before ending the local transaction; a
	 * TransactionException is recorded with the 2PC id and service details, then rethrown.
	 */
	private void superEndTx(Status s){
		DataSourceSelector.select(s.currentDataSourceName);
		try{
			super.endTx(s);
		}
		catch(TransactionException transactionException) {
			logger.log(">>>>>>>>>>>>>>trigger error trans failure");
			TwoPhaseCommitErrorHelper.logCommitError(transaction2pcKeyThreadLocal.get(), s.serviceId, s.serviceName, s.methodName,
							"提交错误，原因["+ExceptionUtil.getRootCauseMessage(transactionException)+"]");
			throw transactionException;
		}
	}
	
	/**
	 * 根据事务Id结束
	 * @param transaction2pcKey String
	 * @param s Status
	 */
	private void end2pcTx(String transaction2pcKey, Status s){
		Map<String ,String> cache=CacheManager.getCache(cacheName);
		try{
			logger.info("开始监听redis状态值，当前事务Id是："+transaction2pcKey);
			PlatEye.log("0701",transaction2pcKey,"2pc事务结束，监听redis",null,"1","",null);
			// Polls without sleeping while the level is above 0; the coordinator ends the wait by
			// writing 0 or -1. After the timeout the loop writes -1 itself, so the next read fails
			// the condition. Example: timeout 20, level still 1 after 20001 ms, -1 is written and
			// the call rolls back.
			long t=System.currentTimeMillis();
			Integer ret = 0;
			try{
				while (Integer.parseInt(cache.get(transaction2pcKey)) > 0){
					long millis2 = System.currentTimeMillis() - t ;
					if(millis2 > getTrascationTimeOut() * 1000){
						String logInfo = "错误！！"+ getTrascationTimeOut() + "s未能监听到事务完结，当前事务Id是："+transaction2pcKey;
						logger.info(logInfo);
						PlatEye.log("0702",transaction2pcKey,logInfo,null,"-1","",null);
						cache.put(transaction2pcKey, "-1");
					}
				}
				String logInfo = "结束监听redis状态值，返回值是"+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
				logger.info(logInfo);
				PlatEye.log("0701",logInfo,null,"1","",null);
				ret = Integer.parseInt(cache.get(transaction2pcKey));
			}catch(NumberFormatException ex){
				String logInfo = "异常！！！！结束监听redis状态值，返回值是"+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
				logger.info(logInfo);
				PlatEye.log("0702",logInfo,null,"-1","",null);
				ret = -1;
			}
			// Only a negative result forces rollback; 0 leaves needRollback as it was, so the
			// local transaction commits unless it was already marked.
			if(ret < 0) {
				String logInfo = "需要回滚！！结束返回值小于0，返回值是"+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
				logger.info(logInfo);
				PlatEye.log("0702",logInfo,null,"1","",null);
				s.needRollback=true;
			}
		}catch(Exception e){
			logger.error(e);
			String logInfo = "需要回滚！！捕获异常："+e.getMessage()+"！！当前事务Id是："+transaction2pcKey;
			logger.info(logInfo);
			PlatEye.log("0702",logInfo,null,"-1","",null);
			if (e instanceof RedisConnectionFailureException ){
				logger.log(">>>>>>>>>>>>>>trigger redis connection failure");
				TwoPhaseCommitErrorHelper.logRedisError(transaction2pcKeyThreadLocal.get(), s.serviceId, s.serviceName, s.methodName,
								"提交错误，原因["+ExceptionUtil.getRootCauseMessage(e)+"]");
			}
			s.needRollback=true;
		}
		// Reached after both the normal and the failure paths, so the local transaction ends once
		// the wait is over.
		superEndTx(s);
	}
	
	/**
	 * Builds the global id from the trace id plus a timestamp string, binds it to this thread and
	 * sets its level to 1 whether or not the entry existed; the caller passes the returned id to
	 * participants and later to trigger2pcTxEnd.
	 */
	public String trigger2pcTxStart(){
		String transaction2pcKey=PlatEye.getTraceId()+"_"+DateUtils.curDateMselStr17();
		transaction2pcKeyThreadLocal.set(transaction2pcKey);
		Map<String ,String> cache=CacheManager.getCache(cacheName);
		if (cache.get(transaction2pcKey)== null) {
			logger.info("<<<<<<<<<<，2PC，事务初始化，当前事务Id是："+transaction2pcKey);
			cache.put(transaction2pcKey,"1");
		}else{
			logger.info("<<<<<<<<<<，2PC，事务重新初始化，当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey);
			cache.put(transaction2pcKey,"1");
		}
		PlatEye.log("0700",transaction2pcKey,"2PC事务初始化, 事务Id:"+transaction2pcKey,null,"1","",null);
		return transaction2pcKey;
	}
	
	/**
	 * 结束二阶段提交
	 * @param transaction2pcKey String
	 * @return int-事务结束
	 */
	public int trigger2pcTxEnd(String transaction2pcKey){
		// Waits while the level is above 1, forcing -1 after the timeout, then commits by writing
		// 0 and returning 1 only if the level is exactly 1; any other value leads to rollback and
		// -1. Example: a participant voted -1, the loop exits at once, the check fails and -1 is
		// returned. A missing entry makes parseInt throw to the caller.
		Map<String ,String> cache=CacheManager.getCache(cacheName);
		long t=System.currentTimeMillis();
		while (Integer.parseInt(cache.get(transaction2pcKey))> 1) {
			long millis2 = System.currentTimeMillis() - t ;
			if(millis2 > getTrascationTimeOut() * 1000){
				String logInfo = "错误！！"+ getTrascationTimeOut() + "s未能监听到事务完结，当前事务Id是："+transaction2pcKey;
				logger.info(logInfo);
				PlatEye.log("0702",transaction2pcKey,logInfo,null,"1","",null);
				cache.put(transaction2pcKey, "-1");
			}
		}
		// 提交事务，将2pc状态设置回0
		if(Integer.parseInt(cache.get(transaction2pcKey))==1){
			String logInfo = ">>>>>>>>>>，发起提交，设置level=0，当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
			cache.put(transaction2pcKey, String.valueOf(0));
			logger.info(logInfo);
			PlatEye.log("0701",transaction2pcKey,logInfo,null,"1","",null);
			//提交
			return 1;
		}
		return trigger2pcTxRollback(transaction2pcKey);
	}
	
	/**
	 * 提交阶段fail, 发起回滚
	 * @param transaction2pcKey String
	 * @return int 事务回滚
	 */
	public int trigger2pcTxRollback(String transaction2pcKey){
		// Overwrites whatever level is present with -1, which releases participants waiting on
		// this id in end2pcTx into rollback.
		Map<String ,String> cache=CacheManager.getCache(cacheName);
		String logInfo = ">>>>>>>>>>，发起回滚！！设置level=-1，当前level是："+cache.get(transaction2pcKey)+"，当前事务Id是："+transaction2pcKey;
		logger.info(logInfo);
		PlatEye.log("0702",transaction2pcKey,logInfo,null,"1","",null);
		cache.put(transaction2pcKey, "-1");
		//回滚
		return -1;
	}
}
