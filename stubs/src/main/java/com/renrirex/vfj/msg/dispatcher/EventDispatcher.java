package com.renrirex.vfj.msg.dispatcher;

import com.renrirex.iplat4j.msg.email.EmailSendCenter;
import com.renrirex.iplat4j.msg.email.bean.EmailBean;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.vfj.msg.event.MessageEvent;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the vfj framework's message dispatcher (the vfj message center is not in this tree
 * and no registry serves it): each added event gets an id and waits in a queue that one thread
 * works off in turn. An event is delivered as a mail of its subject and content, through the
 * program's mail sender, to the e-mail addresses of the platform users named in toUserID and
 * toUserIDList, from the address of fromUserID where that user has one.
 */
public class EventDispatcher {

	private static final Log LOG = LogFactory.getLog(EventDispatcher.class);

	private static final EventDispatcher INSTANCE = new EventDispatcher();

	private final ExecutorService queue = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "vfj-msg");
		thread.setDaemon(true);
		return thread;
	});

	public static EventDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the id of the queued event
	 */
	public String addMessageEvent(MessageEvent event, Map params) {
		event.setEventID(UUID.randomUUID().toString());
		queue.execute(() -> deliver(event));
		return event.getEventID();
	}

	private void deliver(MessageEvent event) {
		Set<String> userIds = new LinkedHashSet<String>();
		userIds.add(event.getToUserID());
		if (event.getToUserIDList() != null) {
			userIds.addAll(Arrays.asList(event.getToUserIDList()));
		}
		EmailBean mail = new EmailBean();
		for (String userId : userIds) {
			String address = email(userId);
			if (address != null) {
				mail.addTo(address);
			}
		}
		if (mail.getToList().isEmpty()) {
			LOG.warn("message event " + event.getEventID() + ": no recipient with an e-mail address in " + userIds);
			return;
		}
		mail.setFrom(email(event.getFromUserID()));
		mail.setSubject(event.getSubject());
		mail.setMsg(event.getContent());
		try {
			EmailSendCenter.getInstance().sendEmail(mail);
		} catch (RuntimeException e) {
			LOG.error("message event " + event.getEventID() + " not delivered", e);
		}
	}

	/** the e-mail address of a platform user, null for none or an unknown user */
	private String email(String userId) {
		if (userId == null || userId.trim().isEmpty()) {
			return null;
		}
		try {
			IUserManager users = SecurityFactory.getInstance().getUserManager();
			String address = users.getUser(userId).getEmail();
			return address == null || address.trim().isEmpty() ? null : address.trim();
		} catch (RuntimeException e) {
			LOG.warn("message event: user " + userId + " not found");
			return null;
		}
	}
}
