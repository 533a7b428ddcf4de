package com.renrirex.iplat4j.ep.monitor;

import java.util.Set;

/**
 * Starts, stops and queries tracing by sequence id, and switches diagnostic logging per id for a
 * set of job types.
 */
public interface AgentService {

    /**
     * 开始追踪
     * 
     * @param info 监控信息
     * @return MonitorInfo 监控信息
     */
    public MonitorInfo start(MonitorInfo info);
    
    /**
     * 停止追踪
     * 
     * @param seqId 序列号
     */
    public void stop(String seqId);
    
    /**
     * 监控是否在追踪 
     * 
     * @param seqId 序列号
     * @return boolean 是否在追踪
     */
    public boolean isRunning(String seqId);
    
    /**
     * 设置诊断日志信息
     * 
     * @param id 序列号
     * @param enable 是否启用诊断
     * @param types 诊断日志类型
     */
    public void setDiagnostic(String id, boolean enable, Set<DiagnosticJobType> types);

}
