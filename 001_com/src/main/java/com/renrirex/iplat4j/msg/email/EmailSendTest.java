/*
 * Manual tests that build EmailBean messages and send each one through the EmailSendCenter
 * singleton, then print the returned message ID. Between them they cover several recipients,
 * copies, reply-to, an explicit SMTP server, HTML bodies and attachments. Nothing is asserted, so
 * success is judged from the console output and the receiving mailbox.
 */
package com.renrirex.iplat4j.msg.email;

import com.renrirex.iplat4j.core.spring.SpringTestCase;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.iplat4j.msg.email.bean.EmailSmtpServerBean;

public class EmailSendTest extends SpringTestCase {
	private String to = "user1@mail.example";
	/**
	 * The subject and body mix ASCII and Chinese characters, which the sender encodes as UTF-8.
	 */
	private String subject = "subject string 中文 a";
	private String msg = "msg string 中文 a";
	private String htmlMsg = "<b><font color=red>msg string</font>  中</b>文 a";
	private String from = "user1@mail.example";
	private String to1 = "user2@mail.example";
	private String cc = "user1@mail.example";
	private String bcc = "user2@mail.example";
	private String attachFile1 = "c:/attach附件测试1.txt";
	private String attachFile2 = "c:/attach附件测试2.jpg";


	/**
	 * 最简单的邮件发送
	 */
	public void testMailSend_1() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);

		// The numeric suffix in each subject matches the test method, so the received messages can
		// be told apart.
		emailBean.setSubject(subject+"(1)");
		emailBean.setMsg(msg);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 最简单的邮件发送,指定发送人地址
	 */
	public void testMailSend_2() {
		EmailBean emailBean = new EmailBean();


		emailBean.addTo(to);

		emailBean.setSubject(subject+"(2)");
		emailBean.setMsg(msg);
		// A non-empty from on the bean replaces the sender that would otherwise come from the SMTP
		// account setting.
		emailBean.setFrom(from);
		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 建立多个收件地址
	 * */
	public void testMailSend_3() {
		EmailBean emailBean = new EmailBean();


		emailBean.addTo(to);
		// Each address added here becomes a separate To recipient.
		emailBean.addTo(to1);

		emailBean.setSubject(subject+"(3)");
		emailBean.setMsg(msg);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 建立抄送和密件抄送
	 */
	public void testMailSend_4() {
		EmailBean emailBean = new EmailBean();


		emailBean.addTo(to);
		emailBean.addCc(cc);
		emailBean.addBcc(bcc);

		emailBean.setSubject(subject+"(4)");
		emailBean.setMsg(msg);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 建立回复地址
	 */
	public void testMailSend_5() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);
		// Replies go to the second address, while the message is delivered to the first.
		emailBean.addReplyTo(to1);

		emailBean.setSubject(subject+"(5)");
		emailBean.setMsg(msg);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 指定smtp服务器
	 */
	public void testMailSend_6() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);
		emailBean.setSubject(subject+"(6)");
		emailBean.setMsg(msg);

		// Passing an explicit server bean skips the configured default server, and the port and
		// sender account stay at the bean's own defaults.
		EmailSmtpServerBean emailSmtpServerBean = new EmailSmtpServerBean();
		emailSmtpServerBean.setSmtpHost("smtp.mail.example");
		emailSmtpServerBean.setSmtpUser("user1");
		emailSmtpServerBean.setSmtpPassword("YOUR_SMTP_PASSWORD");
		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailSmtpServerBean, emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * 发送HTML邮件
	 */
	public void testMailSend_7() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);
		emailBean.setSubject(subject+"(7)");
		emailBean.setMsg(htmlMsg);
		// The HTML flag alone selects the HTML sending path, whatever the attachment list holds.
		emailBean.setHtml(true);
		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}
	/**
	 * 带附件的邮件(2个附件)
	 */
	public void testMailSend_8() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);
		emailBean.setSubject(subject+"(8)");
		emailBean.setMsg(msg);
		// A non-empty attachment list on a non-HTML message selects the multipart sending path.
		emailBean.addAttachFile(attachFile1);
		emailBean.addAttachFile(attachFile2);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}

	/**
	 * html格式带附件的邮件(2个附件)
	 */
	public void testMailSend_9() {
		EmailBean emailBean = new EmailBean();

		emailBean.addTo(to);
		emailBean.setSubject(subject+"(9)");
		emailBean.setMsg(htmlMsg);
		// With HTML set, the attachments are added to the HTML message rather than going through
		// the multipart path.
		emailBean.setHtml(true);

		emailBean.addAttachFile(attachFile1);
		emailBean.addAttachFile(attachFile2);

		String emailMsgID = EmailSendCenter.getInstance().sendEmail(emailBean);
		System.out.println(emailMsgID);
	}
	
}
