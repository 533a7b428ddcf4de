/*
 * Carries one diagnostic job plus its request context (address, login name, locale, sequence,
 * thread) through Hazelcast's DataSerializable mechanism. writeData flattens the nested
 * DiagnosticJob into a flat run of primitives and strings, and readData rebuilds a fresh job from
 * that same run. The two methods form a positional protocol: neither writes field names, so any
 * field added, removed or reordered in one must change identically in the other.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.nio.DataSerializable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DiagnoseInfo implements DataSerializable {

    /**
     * Versions the class for standard Java serialization; the Hazelcast path below relies on
     * writeData/readData instead.
     */
    private static final long serialVersionUID = 6528830730851419138L;
    public DiagnosticJob job;
    public String ipAddress;
    public String userLoginName;
    public String locale;
    public String seq;
    public String threadId;

    @Override
    public void writeData(DataOutput out) throws IOException {
        // writeUTF cannot write null, so the optional text fields go through orEmpty; a null read
        // back therefore comes out as "", not null.
        out.writeUTF(orEmpty(ipAddress));
        out.writeUTF(orEmpty(userLoginName));
        out.writeUTF(locale);
        out.writeUTF(seq);
        out.writeUTF(threadId);
        out.writeUTF(job.seqId);
        out.writeInt(job.id);
        out.writeInt(job.parent);
        out.writeUTF(job.leaf);
        out.writeInt(job.depth);
        // The enum travels by constant name, so readData's valueOf only succeeds if both sides
        // define the same constant.
        out.writeUTF(job.type.name());
        out.writeUTF(job.status);
        out.writeUTF(orEmpty(job.position));
        out.writeLong(job.time);
        out.writeLong(job.cost);
        // Exactly five context slots are written, matching the fixed length of
        // DiagnosticJob.context.
        out.writeUTF(orEmpty(job.context[0]));
        out.writeUTF(orEmpty(job.context[1]));
        out.writeUTF(orEmpty(job.context[2]));
        out.writeUTF(orEmpty(job.context[3]));
        out.writeUTF(orEmpty(job.context[4]));
        out.writeUTF(orEmpty(job.information));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Reads values in the exact order writeData wrote them; a mismatch would misassign fields or
     * fail reading, since nothing in the stream marks boundaries.
     */
    @Override
    public void readData(DataInput in) throws IOException {
        this.ipAddress = in.readUTF();
        this.userLoginName = in.readUTF();
        this.locale = in.readUTF();
        this.seq = in.readUTF();
        this.threadId = in.readUTF();
        // A new DiagnosticJob already holds a five-element context array, so indexes 0 to 4 below
        // can be filled directly.
        this.job = new DiagnosticJob();
        this.job.seqId = in.readUTF();
        this.job.id = in.readInt();
        this.job.parent = in.readInt();
        this.job.leaf = in.readUTF();
        this.job.depth = in.readInt();
        this.job.type = DiagnosticJobType.valueOf(in.readUTF());
        this.job.status = in.readUTF();
        this.job.position = in.readUTF();
        this.job.time = in.readLong();
        this.job.cost = in.readLong();
        this.job.context[0] = in.readUTF();
        this.job.context[1] = in.readUTF();
        this.job.context[2] = in.readUTF();
        this.job.context[3] = in.readUTF();
        this.job.context[4] = in.readUTF();
        this.job.information = in.readUTF();
    }
}
