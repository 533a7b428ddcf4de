/*
 * Starts the platform context once and drives message paths end to end against the mail server
 * bean and the database. Mail sent through EmailSendCenter is read back over IMAP by inbox. Bus
 * messages and EU26 texts are checked through the log screens EMMQ01, EMMQ02 and EMMQ03, which
 * fill in after the send, so logRows and one inline loop poll them. The password-reset test seeds
 * a user by SQL, follows the mailed link through the authentication and security filters, then
 * resets the password through EP10. The last test seeds a telegram row and handles it again
 * through EA1010.
 */
package com.renrirex.iplat4j.msg;

import static com.renrirex.iplat4j.ServiceCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.em.mq.domain.Temmq03;
import com.renrirex.iplat4j.service.ServiceFactory;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.util.EncrypUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.servlet.Filter;
import javax.sql.DataSource;

import org.acegisecurity.context.SecurityContextHolder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Messages of the started program (platform context, database of db/start.sh): mail to the local mail server,
 * JMS messages through the program's broker and their logs.
 */
public class MessagePathsTest {

	@BeforeClass
	public static void startContext() {
		// Built only for its side effect of starting the beans that the tests fetch through
		// SpringApplicationContext.
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	/**
	 * Opens the INBOX of the given address read-only over IMAP on the running mail server, logging
	 * in with the address as both user and password, and returns its messages.
	 */
	private static Message[] inbox(String address) throws Exception {
		// The IMAP port is read from the mailServer bean, so the test follows whatever port the
		// context configured.
		int port = ((GreenMail) SpringApplicationContext.getBean("mailServer")).getImap().getPort();
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", port, address, address);
		Folder folder = store.getFolder("INBOX");
		folder.open(Folder.READ_ONLY);
		return folder.getMessages();
	}

	/** a mail with an attachment and bulk mails reach the SMTP server and are read back over IMAP */
	@Test
	public void mailIsSentToTheLocalServerAndReadBack() throws Exception {
		File attachment = File.createTempFile("report", ".txt");
		Files.write(attachment.toPath(), "rows".getBytes("UTF-8"));
		EmailBean mail = new EmailBean();
		mail.addTo("ann@localhost");
		mail.setSubject("report");
		mail.setMsg("see the attachment");
		mail.addAttachFile(attachment.getPath());
		// sendEmail is only checked to give back a non-null result; delivery is checked later by
		// reading the inbox.
		assertNotNull(EmailSendCenter.getInstance().sendEmail(mail));

		EmailBean first = new EmailBean();
		first.addTo("bob@localhost");
		first.setSubject("first");
		first.setMsg("1");
		EmailBean second = new EmailBean();
		second.addTo("bob@localhost");
		second.setSubject("second");
		second.setMsg("2");
		// sendEmails gives back one entry per mail, hence two for the two beans.
		List ids = EmailSendCenter.getInstance().sendEmails(Arrays.asList(first, second));
		assertEquals(2, ids.size());

		// The newest message is the last in the folder, so taking the last one ignores older mail
		// of the same recipient.
		Message[] ann = inbox("ann@localhost");
		assertEquals("report", ann[ann.length - 1].getSubject());
		Multipart parts = (Multipart) ann[ann.length - 1].getContent();
		// Body part 0 holds the text and part 1 the attachment, whose file name must end with the
		// temporary file's name.
		assertTrue(parts.getBodyPart(1).getFileName().endsWith(attachment.getName()));
		// A count of exactly two holds only when this recipient's mailbox starts empty with the
		// started mail server.
		assertEquals(2, inbox("bob@localhost").length);
	}

	/** the rows of a log screen's query for key=value, waiting up to 10 s for at least one */
	private static EiBlock logRows(String service, String block, String key, String value) throws Exception {
		EiBlock rows = null;
		// Up to 50 tries 200 ms apart make the 10 s; when no try finds a row, the last block,
		// empty or null, is returned and the caller's read of row 0 fails.
		for (int i = 0; i < 50; i++) {
			EiInfo inInfo = new EiInfo();
			// The result2 block is filtered through inqu_status2; every other block is filtered
			// through the usual query block.
			inInfo.setCell(block.equals("result2") ? "inqu_status2" : EiConstant.queryBlock, 0, key, value);
			rows = call(service, "query", inInfo).getBlock(block);
			if (rows != null && rows.getRowCount() > 0) {
				break;
			}
			Thread.sleep(200);
		}
		return rows;
	}

	/** a message with no handler of its type calls the service it names; its reply is logged (EMMQ02) */
	@Test
	public void messageCallsItsServiceAndTheReplyIsLogged() throws Exception {
		EiInfo message = new EiInfo();
		message.set(EiConstant.serviceName, "EDFA00");
		message.set(EiConstant.methodName, "insert");
		Map row = new HashMap();
		row.put("form_ename", "TSMQ01");
		row.put("form_cname", "by message");
		row.put("form_type", "1");
		message.addBlock(EiConstant.resultBlock).addRow(row);
		// The returned id is the key under which EMMQ02 logs the reply of the called service.
		String id = ServiceFactory.getMessageService().send("CALL", message, true);

		EiBlock replies = logRows("EMMQ02", "result2", "sendMessageId", id);
		// State 0 of the reply row is the success of the called insert; the page query below
		// confirms the row itself.
		assertEquals("0", replies.getCellStr(0, "resultMessageState"));
		EiInfo page = new EiInfo();
		page.setCell(EiConstant.queryBlock, 0, "form_ename", "TSMQ01");
		assertEquals("by message", call("EDFA00", "query", page).getBlock(EiConstant.resultBlock).getCellStr(0, "form_cname"));
		// The same message is reused for the delete, since its result block already holds the
		// row's key.
		call("EDFA00", "delete", message);
	}

	/** a WeChat text (EU26) is sent on the bus (EMMQ01), received (EMMQ03) and resent from EMMQ02 */
	@Test
	public void weChatTextIsSentReceivedAndResent() throws Exception {
		EiInfo text = new EiInfo();
		text.set("worknumber", "w01,w02");
		text.set("content", "meeting at 3");
		// The time suffix gives each run its own message id; the value is read back after the call
		// and used as the log key.
		text.set("service.sendMsg", "TSWECHAT" + System.currentTimeMillis());
		call("EU26", "call", text);
		String id = text.getString("service.sendMsg");

		EiBlock sent = logRows("EMMQ01", EiConstant.resultBlock, "sendMessageId", id);
		assertEquals("WECHAT", sent.getCellStr(0, "sendMessageType"));
		String body = sent.getCellStr(0, "sendMessageBody");
		// The body holds the map from each work number to the content as JSON text nested in JSON,
		// so its quotes appear escaped.
		assertTrue(body, body.contains("{\\\"w01\\\":\\\"meeting at 3\\\",\\\"w02\\\":\\\"meeting at 3\\\"}"));
		// the EMMQ03 screen's query answers its input: the received log is read with its statement
		Map received = new HashMap();
		received.put("receiveMessageId", id);
		List rows = ((Dao) SpringApplicationContext.getBean("dao")).query("EMMQ03.query", received);
		// The retry sits in the loop's update part: at most 50 more queries, each after a 200 ms
		// sleep, stopping once a row exists.
		for (int i = 0; i < 50 && rows.isEmpty(); i++, Thread.sleep(200)) {
			rows = ((Dao) SpringApplicationContext.getBean("dao")).query("EMMQ03.query", received);
		}
		// Rows come back as Temmq03 beans; state 0 marks the message as received.
		assertEquals("0", ((Temmq03) rows.get(0)).getReceiveMessageState());

		EiInfo resend = new EiInfo();
		resend.set("sendMessageId", id);
		// The resend goes to the receive queue with the body that was logged as sent.
		resend.set("resultMessageRemoteTarget", "ReceiveQueue.iplat4j");
		resend.set("resultMessageReturnBody", body);
		call("EMMQ02", "reSendMsg", resend);
		// logRows returns on the first non-empty block, so ext1 is read at once and must already
		// be 1 when reSendMsg returns.
		assertEquals("1", logRows("EMMQ01", EiConstant.resultBlock, "sendMessageId", id).getCellStr(0, "sendMessageExt1"));
		assertEquals("0", logRows("EMMQ02", "result2", "sendMessageId", id).getCellStr(0, "resultMessageState"));
	}

	/** a WeChat text is signed with the project's WeChat key (weChatAppKey of application.properties) */
	@Test
	public void weChatTextIsSignedWithTheProjectsKey() throws Exception {
		// The static key is set before the call and stays set for any later test in the same JVM.
		ProjectInfo.weChatAppKey = "k01";
		EiInfo text = new EiInfo();
		text.set("worknumber", "w01");
		text.set("content", "signed");
		text.set("service.sendMsg", "TSWECHATSIGN" + System.currentTimeMillis());
		call("EU26", "call", text);
		String body = logRows("EMMQ01", EiConstant.resultBlock, "sendMessageId", text.getString("service.sendMsg"))
				.getCellStr(0, "sendMessageBody");
		// The expected signature is codedSignature of iplat4jk01, the key appended to iplat4j.
		assertTrue(body, body.contains(EncrypUtil.codedSignature("iplat4jk01")));
	}

	/** EP09: the password-reset mail links to EP10; the link, opened as it is, signs the user in and reaches EP10, where
	 *  he sets a new password */
	@Test
	public void passwordResetMailCarriesACredentialForTheLogin() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		// REPLACE INTO lets reruns overwrite the user; the stored password is the MD5 of a fixed
		// text.
		jdbc.update("REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME, CODED_PASSWORD, EMAIL, VALID) VALUES ('ts0001', 'Reset', MD5('pw'), 'ts0001@localhost', 1)");
		jdbc.update("REPLACE INTO TES01 (USER_ID, USER_CNAME, USER_CLASS) VALUES ('ts0001', 'Reset', '[iplat4j]')");
		// Old login records of the user are removed before the login below.
		jdbc.update("DELETE FROM TES00 WHERE LOGIN_NAME = 'ts0001'");
		EiInfo request = new EiInfo();
		request.set("workNumber", "ts0001");
		request.set("email", "ts0001@localhost");
		call("EP09", "recoverPassword", request);

		Message[] mails = inbox("ts0001@localhost");
		// Part 0 of the newest mail is the text that holds the link.
		String body = ((Multipart) mails[mails.length - 1].getContent()).getBodyPart(0).getContent().toString();
		// Group 1 captures the whole query string of the link and group 2 the credential, made
		// only of word characters.
		Matcher link = Pattern.compile("DispatchAction\\.do\\?(efFormEname=EP10&p_username=ts0001&p_password=(\\w+)&p_authen=PwdReset)").matcher(body);
		assertTrue(body, link.find());
		MockHttpServletRequest open = new MockHttpServletRequest("GET", "/DispatchAction.do");
		open.setServletPath("/DispatchAction.do");
		// MockHttpServletRequest does not turn a query string into parameters, so each pair is
		// also added below.
		open.setQueryString(link.group(1));
		open.addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64) Firefox/115.0");
		for (String parameter : link.group(1).split("&")) {
			// Splitting on = is enough because every captured value holds only word characters.
			open.addParameter(parameter.split("=")[0], parameter.split("=")[1]);
		}
		MockFilterChain page = new MockFilterChain();
		Filter security = (Filter) SpringApplicationContext.getBean("filterSecurityInterceptor");
		try {
			((Filter) SpringApplicationContext.getBean("authenticationProcessingFilter")).doFilter(open, new MockHttpServletResponse(),
					(req, res) -> security.doFilter(req, res, page));
			// The mock chain records a request only when both filters passed it on, so a non-null
			// request means the link reached the page.
			assertNotNull(page.getRequest());
			// The authentication left on the thread by the filters must be the reset user's.
			assertEquals("ts0001", SecurityContextHolder.getContext().getAuthentication().getName());
			EiInfo reset = new EiInfo();
			// The reset carries the link's three parameters plus the new password twice.
			for (String[] value : new String[][] { { "p_username", "ts0001" }, { "p_password", link.group(2) }, { "p_authen", "PwdReset" },
					{ "password", "new0001" }, { "repassword", "new0001" } }) {
				reset.set(value[0], value[1]);
			}
			EiInfo out = call("EP10", "resetPassword", reset);
			// Status 0 is the success of resetPassword; its message is shown when the check fails.
			assertEquals(out.getMsg(), 0, out.getStatus());
		} finally {
			// Clearing the thread-bound context keeps this login from leaking into later tests on
			// the thread.
			SecurityContextHolder.clearContext();
		}
		// The new password is checked through the security bridge after the context is cleared.
		assertTrue(SecurityBridgeFactory.getBridge().isPasswordOK("ts0001", "new0001"));
	}

	/** a stored telegram whose code has no mapping, handled again from EA1010, is marked -4 (not configured) */
	@Test
	public void reanalysedTelegramWithoutMappingIsMarkedNotConfigured() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringApplicationContext.getBean("dataSource"));
		// The next id is one above the largest, or 1 on an empty table.
		long id = jdbc.queryForObject("SELECT IFNULL(MAX(FD_MESSAGE_ID), 0) + 1 FROM T_DC_RECEIVE_MESSAGE", Long.class);
		jdbc.update("INSERT INTO T_DC_RECEIVE_MESSAGE (FD_MESSAGE_ID, FD_MESSAGE_CODE, FD_MESSAGE_BODY, FD_MESSAGE_STATE, FD_MESSAGE_RECEIVE_TIME) "
				+ "VALUES (?, 'TSNONE', 'x', 0, NOW())", id);
		EiInfo inInfo = new EiInfo();
		// doHandleMessage takes the message id from row 0 of the result block.
		inInfo.setCell(EiConstant.resultBlock, 0, "fd_message_id", String.valueOf(id));
		call("EA1010", "doHandleMessage", inInfo);
		// -4 is the state expected for a code that has no mapping.
		assertEquals(-4, jdbc.queryForObject("SELECT FD_MESSAGE_STATE FROM T_DC_RECEIVE_MESSAGE WHERE FD_MESSAGE_ID = ?", Integer.class, id).intValue());
		jdbc.update("DELETE FROM T_DC_RECEIVE_MESSAGE WHERE FD_MESSAGE_ID = ?", id);
	}
}
