package com.renrirex.smirk;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Opens XMPP connections logged in as the sending account of SmirkConfiguration, and keeps one
 * shared (global) connection for the tasks that reuse it. A connection that cannot connect or log
 * in is still returned; the tasks check isConnected and isAuthenticated before sending.
 */
public class SmirkManager {

	private static final SmirkManager INSTANCE = new SmirkManager();

	private XMPPConnection globalConnection;

	public static SmirkManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Each call opens a new connection, which the caller must close.
	 */
	public XMPPConnection createConnection() {
		ConnectionConfiguration config = new ConnectionConfiguration(SmirkConfiguration.getHost(),
				SmirkConfiguration.getPort(), SmirkConfiguration.getDomain());
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			// With no username the connection is left connected but not logged in.
			if (SmirkConfiguration.getUsername() != null) {
				connection.login(SmirkConfiguration.getUsername(), SmirkConfiguration.getPassword());
			}
		} catch (XMPPException e) {
			// Connect and login failures are only printed, and the connection is returned as it
			// stands.
			System.out.println("XMPP connection failed: " + e.getMessage());
		}
		return connection;
	}

	public synchronized XMPPConnection getGlobalConnection() {
		// Created on first use. A connection that failed is kept too, so no retry happens until
		// setGlobalConnection(null).
		if (globalConnection == null) {
			globalConnection = createConnection();
		}
		return globalConnection;
	}

	/**
	 * The previous connection is not disconnected here.
	 */
	public synchronized void setGlobalConnection(XMPPConnection connection) {
		this.globalConnection = connection;
	}
}
