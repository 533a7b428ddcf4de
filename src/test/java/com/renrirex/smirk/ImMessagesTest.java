/*
 * Checks delivery of messages from SmirkMsgSender tasks to the XMPP server that SmirkConfiguration
 * names, and the Spark mail feed that reads table TEPIM02. Each XMPP test first registers its
 * recipient on a short-lived connection. It then opens a second connection and attaches a packet
 * listener before logging in, so no message delivered at login is missed. Delivery is
 * asynchronous, so each test polls a shared list in a bounded sleep loop instead of asserting at
 * once. The mail test instead depends on the login name stored in UserSession for the current
 * thread.
 */
package com.renrirex.smirk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.core.threadlocal.ThreadConstants;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.smirk.task.CallBackMessageTask;
import com.renrirex.smirk.task.SimpleMessageTask;
import com.renrirex.smirk.task.SimpleMessageTaskG;
import com.renrirex.sparkweb.service.imp.SparkMailImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Smirk's sender tasks deliver to the program's XMPP server, where the recipient reads them at his next
 * login; the Spark IM mail feed lists a user's inbox.
 */
public class ImMessagesTest {

	/**
	 * The context is created only for its side effects and is never kept in a field; later lookups
	 * go through SpringApplicationContext.getBean.
	 */
	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/**
	 * Returns a connection that is open but not logged in, to the host, port and domain from
	 * SmirkConfiguration; the caller registers or logs in on it and must disconnect it.
	 */
	private static XMPPConnection connect() throws Exception {
		XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration(SmirkConfiguration.getHost(),
				SmirkConfiguration.getPort(), SmirkConfiguration.getDomain()));
		connection.connect();
		return connection;
	}

	@Test
	public void messageWaitsOnTheServerUntilTheRecipientLogsIn() throws Exception {
		XMPPConnection registration = connect();
		registration.getAccountManager().createAccount("ann", "annpw");
		registration.disconnect();

		Message first = new Message();
		first.setBody("task 1 waits");
		Message second = new Message();
		second.setBody("task 2 waits");
		Message lost = new Message();
		lost.setBody("to nobody");
		SmirkMsgSender sender = new SmirkMsgSender();
		assertTrue(sender.invokeEx(new SimpleMessageTaskG("ann", first)));
		assertTrue(sender.invokeEx(new SimpleMessageTaskG("ann", second)));
		// a user with no account: the server refuses it, the task still ends normally
		assertTrue(sender.invokeEx(new SimpleMessageTaskG("nobody", lost)));

		final List<String> received = new ArrayList<String>();
		XMPPConnection ann = connect();
		ann.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
		ann.login("ann", "annpw");
		// Waits at most 100 × 100 ms = 10 s for both bodies; the message to "nobody" has no
		// account to reach, so it never counts.
		for (int i = 0; i < 100 && received.size() < 2; i++) {
			Thread.sleep(100);
		}
		ann.disconnect();
		// Arrival order is not asserted, so the bodies are sorted before they are compared.
		Collections.sort(received);
		assertEquals("[task 1 waits, task 2 waits]", received.toString());
	}

	/** several senders at once, each on a connection of its own that it closes right after its send (SimpleMessageTask): every send arrives */
	@Test
	public void everySendOfSeveralSendersAtOnceArrives() throws Exception {
		XMPPConnection registration = connect();
		registration.getAccountManager().createAccount("bob", "bobpw");
		registration.disconnect();
		// The listener may add bodies from a thread other than the test's, so the list is
		// synchronized.
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		XMPPConnection bob = connect();
		bob.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
		bob.login("bob", "bobpw");
		List<Thread> sends = new ArrayList<Thread>();
		for (int i = 0; i < 4; i++) {
			final Message message = new Message();
			message.setBody("send " + i);
			sends.add(new Thread(() -> new SmirkMsgSender().invokeEx(new SimpleMessageTask("bob", message))));
		}
		for (Thread send : sends) {
			send.start();
		}
		for (Thread send : sends) {
			send.join();
		}
		// Joining the threads only ensures each invokeEx returned, not that the server delivered;
		// this allows up to 50 × 100 ms = 5 s for all four messages.
		for (int i = 0; i < 50 && received.size() < 4; i++) {
			Thread.sleep(100);
		}
		bob.disconnect();
		assertEquals(4, received.size());
	}

	@Test
	public void sparkMailFeedListsTheUsersInbox() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		jdbc.update("DELETE FROM TEPIM02 WHERE MAIL_ID LIKE 'TSIM%'");
		String insert = "INSERT INTO TEPIM02 (MAIL_ID, SUBJECT, URL, RECIPIENTTO, RECIPIENTCC, ISREAD, REC_CREATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?)";
		jdbc.update(insert, "TSIM1", "budget", "EP/IM/1", "ann", "bob", 0, "20240101120000");
		jdbc.update(insert, "TSIM2", "minutes", "EP/IM/2", "ann", "", 1, "20240102120000");
		jdbc.update(insert, "TSIM3", "for bob", "EP/IM/3", "bob", "", 0, "20240103120000");
		// TSIM1 and TSIM2 name ann in RECIPIENTTO and TSIM3 names only bob, so the feed for ann is
		// expected to list the first two.
		UserSession.setProperty(ThreadConstants.LOGINNAME_PROPERTY, "ann");

		Map params = new HashMap();
		params.put("getNum", new String[] { "getNum" });
		// With a getNum parameter the feed returns a count instead of XML; the expected "1"
		// matches ann's single unread row, TSIM1 with ISREAD 0.
		assertEquals("1", new SparkMailImpl().doService(params));
		// With no parameters the feed returns XML that lists ann's mails whether read or not.
		String xml = new SparkMailImpl().doService(new HashMap());
		assertTrue(xml, xml.contains("<subject>minutes</subject>") && xml.contains("<subject>budget</subject>"));
		assertFalse(xml, xml.contains("for bob"));
	}

	/** a reply to a message sent with a listener (CallBackMessageTask) reaches that listener */
	@Test
	public void replyReachesTheCallbackListener() throws Exception {
		XMPPConnection registration = connect();
		registration.getAccountManager().createAccount("carl", "carlpw");
		registration.disconnect();
		final XMPPConnection carl = connect();
		// carl answers every chat message to its sender with the body prefixed by "got ", so
		// "ping" comes back as "got ping".
		carl.addPacketListener(packet -> {
			Message reply = new Message(packet.getFrom(), Message.Type.chat);
			// The reply keeps the incoming thread id, so it belongs to the same chat as the
			// message it answers.
			reply.setThread(((Message) packet).getThread());
			reply.setBody("got " + ((Message) packet).getBody());
			carl.sendPacket(reply);
		}, new MessageTypeFilter(Message.Type.chat));
		carl.login("carl", "carlpw");
		final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
		Message message = new Message();
		message.setBody("ping");
		// The callback receives the chat and the reply; only the reply body is recorded.
		assertTrue(new SmirkMsgSender().invokeEx(new CallBackMessageTask("carl", message, (chat, reply) -> replies.add(reply.getBody()))));
		for (int i = 0; i < 50 && replies.isEmpty(); i++) {
			Thread.sleep(100);
		}
		carl.disconnect();
		assertEquals("[got ping]", replies.toString());
	}
}
