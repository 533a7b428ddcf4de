/*
 * Sends one message over SmirkManager's shared global XMPP connection, replacing that connection
 * with a new one first when it is not both connected and authenticated.
 */
package com.renrirex.smirk.task;

import com.renrirex.smirk.SmirkConfiguration;
import com.renrirex.smirk.SmirkManager;
import com.renrirex.smirk.SmirkTask;

import org.jivesoftware.smack.packet.Message;

public class SimpleMessageTaskG implements SmirkTask {
	private String name;
	private Message msgToSend;

	public SimpleMessageTaskG(String usn, Message msgToSend) {
		this.name = usn;
		this.msgToSend = msgToSend;
	}

	@Override
	public String doTask() throws Exception {
		SmirkManager smirkManager = SmirkManager.getInstance();
		String jid = name + "@" + SmirkConfiguration.getDomain();
		if (!smirkManager.getGlobalConnection().isConnected()
				|| !smirkManager.getGlobalConnection().isAuthenticated()) {
			// The new connection is stored globally for later tasks to reuse. The state is checked
			// again below, because the connection returned by createConnection is not assumed to
			// be usable.
			smirkManager.setGlobalConnection(smirkManager.createConnection());
		}
		if (smirkManager.getGlobalConnection().isConnected()
				&& smirkManager.getGlobalConnection().isAuthenticated()) {
			// A message that already has a To address keeps it.
			if (msgToSend.getTo() == null || "".equals(msgToSend.getTo())) {
				msgToSend.setTo(jid);
			}
			smirkManager.getGlobalConnection().sendPacket(msgToSend);
		} else {
			System.out
					.println("XMPP connection is not connected or authenticated");
		}
		return null;
	}
}
