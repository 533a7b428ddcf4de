/*
 * Contract for writing an uploaded stream into a database through a supplied connection.
 */
package com.renrirex.iplat4j.upload;

import java.io.InputStream;
import java.sql.Connection;

public interface UpLoadToDB {
	public boolean execute(InputStream inStream, Connection con) throws Exception;
}
