/*
 * Sends one message to the user's JID over a connection opened for this call alone.
 */
package com.renrirex.smirk.task;

import com.renrirex.smirk.SmirkConfiguration;
import com.renrirex.smirk.SmirkManager;
import com.renrirex.smirk.SmirkTask;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class SimpleMessageTask implements SmirkTask {
	private String name;
	private Message msgToSend;
	
	public SimpleMessageTask(String usn, Message msgToSend) {
		this.name = usn;
		this.msgToSend = msgToSend;
	}
	

	@Override
	public String doTask() throws Exception {
		SmirkManager smirkManager = SmirkManager.getInstance();
		XMPPConnection xmpp = smirkManager.createConnection();
		String jid = name+"@"+SmirkConfiguration.getDomain();
		try{
			if(xmpp.isConnected()&&xmpp.isAuthenticated()){
				if(msgToSend.getTo()==null||"".equals(msgToSend.getTo())){ 
					msgToSend.setTo(jid);
				}
				xmpp.sendPacket(msgToSend);
			}else{
				// When the connection is not ready this only prints and still
				// returns normally.
				System.out.println("XMPP connection is not connected or authenticated");
			}
		}finally{
			// The finally block disconnects even when sending throws, so no connection is left
			// open. The exception still reaches the caller, where SmirkMsgSender.invokeEx turns it
			// into false.
			xmpp.disconnect();
		}
		return null;
	}
}
