/*
 * Stand-in for the BSMS SMS gateway's send port (no SMS gateway can be had here). Served by Axis at
 * /services/BsmsSendProxy (WEB-INF/server-config.wsdd): a message sent with a known identity is kept, one line a
 * number ("time<TAB>group<TAB>number<TAB>text"), in the file of system property bsms.sentFile (default
 * java.io.tmpdir/iplat4j-bsms-sent.txt), and its states are read back with getAllSentStatus/getSentStatus.
 * Axis reads parameter names from the class file, and its reader knows no invokedynamic: no string "+" here.
 */
package com.renrirex.bsms;

import com.renrirex.iplat4j.sms.BsmsSendProxy;
import com.renrirex.iplat4j.sms.model.ReplyMessage;
import com.renrirex.iplat4j.sms.model.SentState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BsmsSendProxyStandIn implements BsmsSendProxy {

	private static final AtomicLong GROUPS = new AtomicLong();
	private static final Map<Long, SentState[]> SENT = new ConcurrentHashMap<Long, SentState[]>();

	public static File sentFile() {
		return new File(System.getProperty("bsms.sentFile", new File(System.getProperty("java.io.tmpdir"), "iplat4j-bsms-sent.txt").getPath()));
	}

	public long sendMessage(String[] mobileNumber, String message, int priority, int option, String identity) throws RemoteException {
		if (!BsmsAuthenticationStandIn.IDENTITIES.contains(identity)) {
			throw new RemoteException("not logged in");
		}
		long group = GROUPS.incrementAndGet();
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		SentState[] states = new SentState[mobileNumber.length];
		synchronized (GROUPS) {
			try (Writer out = new OutputStreamWriter(new FileOutputStream(sentFile(), true), "UTF-8")) {
				for (int i = 0; i < mobileNumber.length; i++) {
					out.write(new StringBuilder(time).append('\t').append(group).append('\t').append(mobileNumber[i]).append('\t')
							.append(message.replace('\n', ' ')).append('\n').toString());
					states[i] = new SentState();
					states[i].setSequenceId(i);
					states[i].setMobileNumber(mobileNumber[i]);
					states[i].setState(0);
					states[i].setSentTime(time);
				}
			} catch (IOException e) {
				throw new RemoteException("can not keep the message", e);
			}
		}
		SENT.put(group, states);
		return group;
	}

	public SentState[] getAllSentStatus(long groupindex, String identity) {
		SentState[] states = SENT.get(groupindex);
		return states == null ? new SentState[0] : states;
	}

	public SentState getSentStatus(long groupindex, long sequenceid, String identity) {
		SentState[] states = getAllSentStatus(groupindex, identity);
		return sequenceid >= 0 && sequenceid < states.length ? states[(int) sequenceid] : null;
	}

	public ReplyMessage[] getReplyMessage(boolean hold, String identity) {
		return new ReplyMessage[0];
	}
}
