/*
 * Carries string details pairing a monitored application with its agent: identity, cluster,
 * addresses, group credentials and creation data. It can be stored through Java serialization or
 * through Hazelcast's field-by-field DataSerializable stream.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.hazelcast.nio.DataSerializable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * @className MonitorInfo
 */
public class MonitorInfo implements Serializable, DataSerializable {

	/**
	 * A fixed ID keeps Java deserialization compatible for as long as the declared fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5115300940726801460L;

	private String creator;

	private String createTime;

	private String appId;

	private String clusterId;

	private String seq;

	private String clientAddress;

	private String serverAddress;

	private String groupName;

	private String groupPassword;

	private String appAddress;

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public String getAppAddress() {
		return appAddress;
	}

	public void setAppAddress(String appAddress) {
		this.appAddress = appAddress;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupPassword() {
		return groupPassword;
	}

	public void setGroupPassword(String groupPassword) {
		this.groupPassword = groupPassword;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator() {
		return creator;
	}

	@Override
	public String toString() {
		// Positional arguments give, for example, appId "A", seq "1", serverAddress "s" and
		// clientAddress "c" as "[A, 1][MONITOR: s]<-->[AGENT: c]".
		return String.format("[%1$s, %2$s][MONITOR: %3$s]<-->[AGENT: %4$s]",
				appId, seq, serverAddress, clientAddress);
	}

	@Override
	public void writeData(DataOutput out) throws IOException {
		// Fields go out as UTF strings in a fixed order that readData must mirror exactly, since
		// the stream carries no field names. Each encoded string is limited to 65535 bytes by the
		// DataOutput contract.
		out.writeUTF(appId);
		out.writeUTF(clusterId);
		out.writeUTF(seq);
		out.writeUTF(clientAddress);
		out.writeUTF(serverAddress);
		out.writeUTF(groupName);
		out.writeUTF(groupPassword);
		out.writeUTF(creator);
		out.writeUTF(createTime);
		out.writeUTF(appAddress);
	}

	@Override
	public void readData(DataInput in) throws IOException {
		// Reads fields in the same order writeData wrote them, so adding, removing or reordering a
		// field requires changing both methods together.
		appId = in.readUTF();
		clusterId = in.readUTF();
		seq = in.readUTF();
		clientAddress = in.readUTF();
		serverAddress = in.readUTF();
		groupName = in.readUTF();
		groupPassword = in.readUTF();
		creator = in.readUTF();
		createTime = in.readUTF();
		appAddress = in.readUTF();
	}

}
