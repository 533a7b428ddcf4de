/*
 * Runs each service call on a shared fixed thread pool inside a participant 2PC transaction while
 * the calling thread waits for the result. invoke copies the user session to the worker. The
 * worker starts the local transaction, calls the target invoker and flags rollback on a negative
 * status or an error. It then hands the result back through a SynchronousQueue and blocks in
 * end2pcTx for the coordinator's decision. afterPropertiesSet must run before invoke, since it
 * creates the pool.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.service.soa.XInvoker;
import com.renrirex.iplat4j.core.thread.PlatAbstractRunnable;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.transaction.IllegalTransactionStateException;

/**
 * <p>Title: 远程事务基类</p>
 */
public class XInvokerTransactionXA2PCRemoteProxy extends XInvokerTransactionXA2PCLocalProxy implements XInvoker,InitializingBean{
	//必须配置，用于远程调用，线程池方式。
	private XInvoker targetXInvoker;
	/**
	 * Static, so every instance shares the pool created by the latest afterPropertiesSet call.
	 */
	public static ExecutorService executorService;
	/**
	 * Number of pool threads; each worker stays occupied through the second-phase wait, so this
	 * caps how many 2PC calls can be in flight at once.
	 */
	protected int threadPool=15;
	
	@Override
	public void setTargetXInvoker(XInvoker targetXInvoker) {
		this.targetXInvoker = targetXInvoker;
	}
	
	public void setThreadPool(int threadPool){
		this.threadPool=threadPool;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		//统一生成一个线程池
		executorService = Executors.newFixedThreadPool(threadPool, new ThreadFactory() {
			AtomicInteger atomic= new AtomicInteger();
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r,"2PcThreadPool"+atomic.getAndIncrement());
			}
		});
	}
	
	/**
	 * Stops the shared pool from taking new calls; tasks already submitted still run.
	 */
	public void onDestory(){
		if(executorService!=null){
			executorService.shutdown();
		}
	}
	

	@Override
	public EiInfo invoke(final EiInfo eiInfo) {
		//借助SynchronousQueue实现同步调用
		final SynchronousQueue<EiInfo> invokeBlokingQueue = new SynchronousQueue<EiInfo>();
		final PlatException[] invokeError = new PlatException[1];
		// The session is bound to the calling thread, so it is captured here and set again on the
		// worker thread.
		final Map sessionMap = UserSession.getData();
		
		executorService.execute(new PlatAbstractRunnable() {
			@Override
			public void runMethod() {
				UserSession.setData(sessionMap);
				// A start that fails still ends through end2pcTx, which marks the global transaction
				// for rollback like any failed call.
				Status s = new Status();
				EiInfo info = new EiInfo();
				try {
					s = start2pcTx(eiInfo);
					info = targetXInvoker.invoke(eiInfo);
					if (info != null && info.getStatus() < 0) {
						throw new InvokeFailException();
					}
				} catch(InvokeFailException ex){
					if (s != null) {
						logger.info("返回eiinfo状态不正确，设置回滚！！当前traceId是"+PlatEye.getTraceId());
						s.needRollback = true;
					}
				} 
				catch(Throwable e1) {
					if (s != null) {
						logger.info("发生错误"+e1.getMessage()+"，设置回滚！！当前traceId是"+PlatEye.getTraceId());
						s.needRollback = true;
					}
					if (e1 instanceof PlatException) {
						invokeError[0] = (PlatException) e1;
					} else {
						invokeError[0] = new PlatException("E_Soa_CommonError,cause:" + e1.getCause(), new String[] { e1.getMessage() }, e1);
					}
					// The error stored before the finally hand-off is what the caller rethrows;
					// throwing here only ends the worker's run.
					throw invokeError[0];
				}finally{
					try {
						// The result is handed over before end2pcTx, so the caller returns while
						// this thread still waits for the coordinator; errors from the second
						// phase are only logged.
						invokeBlokingQueue.put(info);
						end2pcTx(s);
					} catch (Throwable e) {
						if(e instanceof IllegalTransactionStateException){
							logger.error("2pc提交阶段发生错误，该服务嵌套调用的事件、微服务或者本地调用的返回状态不正确，事务已被设置回滚！请检查是否正确返回EiInfo的状态及信息！"+e.getMessage());
						} else {
							logger.error("2pc提交阶段发生错误，错误信息："+e.getMessage());
						}
					}
				}
			}
		});
		EiInfo resultInfo = null;
		
		boolean interrupted = false;
		// take is retried after an interrupt so the handed-over result is still received, and the
		// interrupt flag is restored afterwards.
		while (true) {
			try {
				resultInfo = invokeBlokingQueue.take();
				break;
			} catch (InterruptedException e) {
				logger.error("["+e.getCause()+"][" +e.getMessage()+"]:"+e.getStackTrace());
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		// The queue hand-off makes the worker's earlier write to invokeError visible to this
		// thread.
		if (invokeError[0] != null) {
			throw invokeError[0];
		}
		return resultInfo;
	}
	
}
