/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * A user name and password to connect with (never used: there is no server to send them to).
 */
package com.microsoft.tfs.core.httpclient;

public class UsernamePasswordCredentials implements Credentials {

	public UsernamePasswordCredentials(String username, String password) {
	}
}
