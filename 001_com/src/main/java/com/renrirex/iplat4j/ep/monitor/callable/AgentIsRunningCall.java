/*
 * Asks the node that runs it whether its local AgentService is running for one appId, so the check
 * can be sent across the cluster as a serializable Callable.
 */
package com.renrirex.iplat4j.ep.monitor.callable;

import com.renrirex.iplat4j.ep.monitor.AgentService;
import com.renrirex.iplat4j.ep.monitor.AgentServiceFactory;
import com.hazelcast.nio.DataSerializable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 远程调用Monitor Agent的IsRunning调用
 * 
 * 远程调用Monitor Agent的IsRunning调用
 * 
 *
 */
public class AgentIsRunningCall implements Callable<Boolean>, DataSerializable {

    private String appId;

    /**
     * 构造函数
     */
    public AgentIsRunningCall() {
    }

    /**
     * 构造函数
     * @param appId
     */
    public AgentIsRunningCall(String appId) {
        // Chains to the empty constructor, which deserialization also uses before readData fills
        // appId.
        this();
        this.appId = appId;
    }

    /** {@inheritDoc} */
    @Override
    public Boolean call() throws Exception {
        // The service is looked up through the factory on the executing node; only appId travels
        // with the call.
        AgentService agentService = AgentServiceFactory.getInstance();
        return agentService.isRunning(appId);
    }

    /** {@inheritDoc} */

    @Override
    public void writeData(DataOutput out) throws IOException {
        // appId must be non-null here, because writeUTF rejects null.
        out.writeUTF(appId);
    }

    /** {@inheritDoc} */

    @Override
    public void readData(DataInput in) throws IOException {
        appId = in.readUTF();
    }

}
