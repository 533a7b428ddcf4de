/*
 * Sends an enable or disable of diagnostics, together with the job types to record, to the node
 * that runs it, where it is applied to the local AgentService and null is returned. The type set
 * travels as a count followed by the enum constant names.
 */
package com.renrirex.iplat4j.ep.monitor.callable;

import com.renrirex.iplat4j.ep.monitor.AgentService;
import com.renrirex.iplat4j.ep.monitor.AgentServiceFactory;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.hazelcast.nio.DataSerializable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 远程调用Monitor Agent的setDiagnostic调用
 * 
 * 远程调用Monitor Agent的setDiagnostic调用
 * 
 *
 */
public class AgentSetDiagnosticCall implements Callable<String>, DataSerializable {

    private String appId;

    private boolean enabled;

    /**
     * Null and empty are kept apart on the wire: a null set is sent as count -1, an empty set as
     * count 0 with no names after it.
     */
    private Set<DiagnosticJobType> types;

    /**
     * 构造函数
     */
    public AgentSetDiagnosticCall() {
    }

    /**
     * 构造函数
     * @param appId
     * @param enabled
     * @param types
     */
    public AgentSetDiagnosticCall(String appId, boolean enabled, Set<DiagnosticJobType> types) {
        this.appId = appId;
        this.enabled = enabled;
        this.types = types;
    }

    /** {@inheritDoc} */
    @Override
    public String call() throws Exception {
        AgentService agentService = AgentServiceFactory.getInstance();
        agentService.setDiagnostic(appId, enabled, types);
        return null;
    }

    /** {@inheritDoc} */

    @Override
    public void writeData(DataOutput out) throws IOException {
        out.writeUTF(appId);
        out.writeBoolean(enabled);
        if (types != null) {
            out.writeInt(types.size());
            for (DiagnosticJobType t : types) {
                out.writeUTF(t.name());
            }
        } else {
            // readData checks for this -1 marker to restore null rather than an empty set.
            out.writeInt(-1);
        }
    }

    /** {@inheritDoc} */

    @Override
    public void readData(DataInput in) throws IOException {
        // Fields are read in exactly the order writeData wrote them: appId, enabled, count, then
        // the names.
        appId = in.readUTF();
        enabled = in.readBoolean();
        int size = in.readInt();
        if (size != -1) {
            types = new HashSet<DiagnosticJobType>();
            for (int i = 0; i < size; i++) {
                // valueOf throws IllegalArgumentException for a name the receiving node does not
                // know, so both ends need the same DiagnosticJobType constants.
                types.add(DiagnosticJobType.valueOf(in.readUTF()));
            }
        }else{
            types = null;
        }
    }

}
