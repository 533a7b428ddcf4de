/*
 * Base for tasks run on another thread that carries the creating thread's trace and span ids into
 * the worker's tracing. The no-argument constructor captures the ids from PlatEye if tracing is
 * initialized on the creating thread; the other constructor takes them directly. The final run
 * opens an async trace entry with those ids around runMethod, or just calls runMethod when tracing
 * is off.
 */
package com.renrirex.iplat4j.core.thread;

import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * iPlat4j线程基类
 */
public abstract class PlatAbstractRunnable implements Runnable{
    private static final Logger log = LoggerFactory.getLogger(PlatAbstractRunnable.class);
	private String initSpanId ;
	private String traceId ;
	public PlatAbstractRunnable(){
		if(PlatEye.initialized()){
			Map<String, String> idMap = PlatEye.getXEyeOutMap();
			initSpanId= idMap.get("spanId");
			traceId = idMap.get("traceId");
		}else{
			initSpanId = null ;
			traceId = null ;
		}
	}
	public PlatAbstractRunnable(String inTraceId,String inSpanId){
		initSpanId = inSpanId ;
		traceId = inTraceId ;
	}
	public abstract void runMethod();
	@Override
	public final void run() {
		if(PlatEye.isEnable()){
			log.info("*********异步调用parent spanId:"+initSpanId+",traceId:"+traceId+"************");
			if(PlatEye.initialized()){
				// Clears any trace left on a reused worker thread before starting a new one.
				PlatEye.finish();
			}
			String errorMsg = null ;
			// 异步调用类型
			XEyeEntity xEyeEntity = new XEyeEntity("0004");
			xEyeEntity.setStartTime(DateUtils.curDateMselStr17());
			xEyeEntity.setInvokeInfo("异步执行调用开始，线程名称"+Thread.currentThread().getName());
			xEyeEntity.setTraceId(this.traceId);
			xEyeEntity.setSpanId(this.initSpanId);
			try{
				xEyeEntity = PlatEye.init(xEyeEntity);
				this.runMethod();
			}catch(Throwable th){
				errorMsg = th.getMessage() ;
				log.error(th.getMessage());
				throw th;
			}finally {
				// A throwable with a null message leaves errorMsg null, so the entry is then not
				// marked as failed.
				if(errorMsg != null){
					// 异常状态
					xEyeEntity.setStatus("-1");
					xEyeEntity.setErrorMsg(errorMsg);
				}
				PlatEye.endTrace(xEyeEntity);
				PlatEye.finish();
			}			
		}else{
			this.runMethod();
		}
		
	}

}
