/*
 * Carries an EPFunc call to another node as a Hazelcast-serializable Callable: the three string
 * fields are written and read in a fixed order, and call() on the receiving node builds an EiInfo
 * request and runs it through SoaManager without a transaction.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.hazelcast.nio.DataSerializable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 监控的Function调用对象
 * 
 * 调用 Agent上的 EPFunc的call方法。可以用于远程执行Function调用。
 * 
 *
 */
public class MonitorFuncCall implements Callable<EiInfo>, DataSerializable {

    private String funcId;

    private String funcPara;

    private String funcCommonPara;

    /**
     * Needed for deserialization, which creates the object empty and then fills it through
     * readData.
     */
    public MonitorFuncCall() {

    }

    /**
     * 构造函数
     * 
     * @param funcId
     * @param funcPara
     * @param funcCommonPara
     */
    public MonitorFuncCall(String funcId, String funcPara, String funcCommonPara) {
        this.funcId = funcId;
        this.funcPara = funcPara;
        this.funcCommonPara = funcCommonPara;
    }

    /** {@inheritDoc} */
    @Override
    public EiInfo call() throws Exception {
        EiInfo info = new EiInfo();
        info.set(EiConstant.serviceName, "EPFunc");
        info.set(EiConstant.methodName, "call");
        info.set(EiConstant.funcId, funcId);
        info.set("funcPara", funcPara);
        info.set("funcCommonPara", funcCommonPara);

        try {
            info = SoaManager.callNoTx(info);
        } catch (Exception e) {
            e.printStackTrace();
            // If callNoTx throws, info still holds the request built above, so status -1 and the
            // exception message are written onto that request and it is returned as the reply.
            info.setStatus(-1);
            info.setMsg(e.getMessage());
        }
        return info;
    }

    /** {@inheritDoc} */
    @Override
    public void writeData(DataOutput out) throws IOException {
        // writeUTF cannot encode null, so all three fields must be set before the object is sent;
        // readData must read them in this same order.
        out.writeUTF(funcId);
        out.writeUTF(funcPara);
        out.writeUTF(funcCommonPara);
    }

    /** {@inheritDoc} */

    @Override
    public void readData(DataInput in) throws IOException {
        funcId = in.readUTF();
        funcPara = in.readUTF();
        funcCommonPara = in.readUTF();
    }

}
