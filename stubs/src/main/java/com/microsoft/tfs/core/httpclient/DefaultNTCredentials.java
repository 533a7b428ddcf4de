/*
 * Stand-in for the TFS SDK for Java (com.microsoft.tfs), Microsoft's client for a Team Foundation
 * Server version-control server; no registry serves it and no such server can be had here.
 * The logged-on Windows user's credentials.
 */
package com.microsoft.tfs.core.httpclient;

public class DefaultNTCredentials implements Credentials {
}
