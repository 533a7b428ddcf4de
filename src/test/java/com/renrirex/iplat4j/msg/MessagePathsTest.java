package com.renrirex.iplat4j.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.spring.SpringConstants;
import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Messages of the started program (platform context, database of db/start.sh): mail to the local mail server.
 */
public class MessagePathsTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	private static Message[] inbox(String address) throws Exception {
		int port = ((GreenMail) SpringApplicationContext.getBean("mailServer")).getImap().getPort();
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", port, address, address);
		Folder folder = store.getFolder("INBOX");
		folder.open(Folder.READ_ONLY);
		return folder.getMessages();
	}

	/** N24: a mail with an attachment and bulk mails reach the SMTP server and are read back over IMAP */
	@Test
	public void mailIsSentToTheLocalServerAndReadBack() throws Exception {
		File attachment = File.createTempFile("report", ".txt");
		Files.write(attachment.toPath(), "rows".getBytes("UTF-8"));
		EmailBean mail = new EmailBean();
		mail.addTo("ann@localhost");
		mail.setSubject("report");
		mail.setMsg("see the attachment");
		mail.addAttachFile(attachment.getPath());
		assertNotNull(EmailSendCenter.getInstance().sendEmail(mail));

		EmailBean first = new EmailBean();
		first.addTo("bob@localhost");
		first.setSubject("first");
		first.setMsg("1");
		EmailBean second = new EmailBean();
		second.addTo("bob@localhost");
		second.setSubject("second");
		second.setMsg("2");
		List ids = EmailSendCenter.getInstance().sendEmails(Arrays.asList(first, second));
		assertEquals(2, ids.size());

		Message[] ann = inbox("ann@localhost");
		assertEquals("report", ann[ann.length - 1].getSubject());
		Multipart parts = (Multipart) ann[ann.length - 1].getContent();
		assertTrue(parts.getBodyPart(1).getFileName().endsWith(attachment.getName()));
		assertEquals(2, inbox("bob@localhost").length);
	}
}
