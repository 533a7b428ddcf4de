/*
 * Sends one message over a new XMPP connection and passes replies on that chat to the caller's
 * listener. The recipient JID is the user name joined with the configured domain. It is used as
 * the chat partner and as the default To address.
 */
package com.renrirex.smirk.task;

import com.renrirex.smirk.SmirkConfiguration;
import com.renrirex.smirk.SmirkManager;
import com.renrirex.smirk.SmirkTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class CallBackMessageTask implements SmirkTask {

	private String name;
	private Message msgToSend;
	private MessageListener bussniessListener;
	public CallBackMessageTask(String usn,Message msgToSend,MessageListener listener){
		this.name = usn;
		this.msgToSend = msgToSend;
		this.bussniessListener = listener;
	}
	@Override
	public String doTask() throws Exception {
		SmirkManager smirkManager = SmirkManager.getInstance();
		final XMPPConnection xmpp = smirkManager.createConnection();
		String jid = name+"@"+ SmirkConfiguration.getDomain();
		if(xmpp.isConnected()&&xmpp.isAuthenticated()){
			// The listener gets replies on this chat; the connection is closed once a reply
			// has been delivered.
			Chat tempChat = xmpp.getChatManager().createChat(jid,new MessageListener(){
				@Override
				public void processMessage(Chat chat, Message message){
					bussniessListener.processMessage(chat, message);
					// Disconnecting after the first reply means later replies on this chat do not
					// arrive through this connection.
					xmpp.disconnect();
				}
			});
			// An explicit To address is kept; only null or empty is replaced with the built JID.
			if(msgToSend.getTo()==null||"".equals(msgToSend.getTo())){ 
				msgToSend.setTo(jid);
			}
			tempChat.sendMessage(msgToSend);
		}else{
			System.out.println("XMPP connection is not connected or authenticated");
		}
		// Always returns null, so SmirkTaskDealer reports "$:null" when it runs this task.
		return null;
	}
}
