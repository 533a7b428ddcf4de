/*
 * Static entry points for running an SOA service elsewhere: over HTTP with a new
 * HttpServiceInvoker, over REST with the soaInvokerRestRemote bean, or on a Hazelcast member
 * through a distributed task. The HTTP and REST paths store the target URL under soaRemoteTarget
 * before invoking.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.hazelcast.core.DistributedTask;
import com.hazelcast.core.ExecutionCallback;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.Member;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class RemoteServiceInvokeHelper {
	
	/**
	 * Serializable so Hazelcast can ship it, with its EiInfo, to the target member. There call()
	 * runs SoaManager.call when the flag is set and SoaManager.invoke otherwise.
	 */
	public static class SoaInvokeCall implements Callable<EiInfo>, Serializable {
		
		private EiInfo info;
		private boolean call = false;
		public SoaInvokeCall(EiInfo inInfo, boolean call) {
			this.info = inInfo;
			this.call = call;
		}
		
		@Override
		public EiInfo call() throws Exception {
			return call? SoaManager.call(info) : SoaManager.invoke(info);
		}
		
	}
	
	public static EiInfo invokeByHttp(String url, EiInfo inInfo) {
			
		HttpServiceInvoker invoker = new HttpServiceInvoker();
		inInfo.set("soaRemoteTarget", url);
		return invoker.invoke(inInfo);
	}
	
	/**
	 * Casts the generic result; with a callback this returns null.
	 */
	public static EiInfo invokeByHazelcast(HazelcastInstance hazelcast, Member member, EiInfo inInfo, boolean call, ExecutionCallback executionCallback){
		return (EiInfo)invokeByHazelcast(hazelcast, member, new SoaInvokeCall(inInfo, call), executionCallback);
	}
	
	/**
	 * When async is true the $$async$$ marker is set, the same marker RESTGroup puts on its
	 * members.
	 */
	public static EiInfo invokeByREST(String url, String funId, boolean async, EiInfo inInfo){
		RestServiceInvoker invoker = (RestServiceInvoker)SpringApplicationContext.getBean("soaInvokerRestRemote");
		inInfo.set("soaRemoteTarget", url);
		inInfo.set(EiConstant.funcId, funId);
		if(async){
			inInfo.set("$$async$$", "true");
		}
		return invoker.invoke(inInfo);
	}
	
	/**
	 * With a callback, the method returns null at once and the result goes to the callback.
	 * Without one, it blocks on task.get(). It throws a RuntimeException if the wait is interrupted or the
	 * task throws.
	 */
	public static Object invokeByHazelcast(HazelcastInstance hazelcast,Member member, Callable callable, ExecutionCallback executionCallback) {
		ExecutorService es = hazelcast.getExecutorService();
		DistributedTask task = new DistributedTask(callable, member);
		if(executionCallback != null){
			task.setExecutionCallback(executionCallback);
		}
		es.execute(task);
		if(executionCallback == null){
			try {
				return task.get();
			} catch (InterruptedException e) {
				// Restores the interrupt flag before wrapping, so callers further up can still see
				// the interruption.
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				// Unwraps to the task's own exception when there is one, so the RuntimeException
				// carries the service failure rather than the wrapper.
				throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
			}
		}
		return null;
	}
	
	
}
