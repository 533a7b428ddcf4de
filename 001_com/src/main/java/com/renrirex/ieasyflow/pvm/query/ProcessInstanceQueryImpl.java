/*
 * Stores process-instance and process-definition filter values through chained setters on top of
 * the shared query base. Its hooks into that base add no parameters and set no statement id.
 */
package com.renrirex.ieasyflow.pvm.query;

import com.renrirex.ieasyflow.engine.ProcessInstance;
import com.renrirex.ieasyflow.engine.ProcessInstanceQuery;

import java.util.List;

/**
 * 流程实例查询类
 */
public class ProcessInstanceQueryImpl extends IbatisQuery implements ProcessInstanceQuery {

    private static final long serialVersionUID = 1L;
    protected String processDefinitionId;
    protected String processInstanceId;


    /**
     * Each setter returns this, so calls can be chained.
     */
    @Override
    public ProcessInstanceQuery processInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
        return this;
    }

    @Override
    public ProcessInstanceQuery processDefinitionId(String processDefinitionId1) {
        this.processDefinitionId = processDefinitionId1;
        return this;
    }

    @Override
    protected void applyParameters() {
    }

    @Override
    protected void takeSql() {
    }

    @Override
    public List<ProcessInstance> list() {
        return null;
    }

    @Override
    public ProcessInstanceQuery page(int offset, int limit) {
        return null;
    }

}
