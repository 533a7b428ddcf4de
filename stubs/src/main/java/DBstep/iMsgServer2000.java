/*
 * Stand-in for iMsgServer2000 of iWebOffice (DBstep), the vendor's server side of the message format
 * its browser office-document control speaks; no registry serves it, and neither the format nor the
 * control can be had here. Loading a request and sending a message, which need that format, throw
 * UnsupportedOperationException; the message's fields, error text and file body are kept locally.
 */
package DBstep;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class iMsgServer2000 {

	private final Map<String, String> fields = new HashMap<String, String>();
	private String error = "";
	private byte[] fileBody = new byte[0];

	public void Load(HttpServletRequest request) {
		throw new UnsupportedOperationException("the iWebOffice message format is not available in this build");
	}

	public void Send(HttpServletResponse response) {
		throw new UnsupportedOperationException("the iWebOffice message format is not available in this build");
	}

	/** The field's value, "" when the message has none. */
	public String GetMsgByName(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	public void SetMsgByName(String name, String value) {
		fields.put(name, value);
	}

	public void MsgError(String error) {
		this.error = error;
	}

	/** Takes the file at path as the message's file body. */
	public void MsgFileLoad(String path) throws IOException {
		fileBody = Files.readAllBytes(Paths.get(path));
	}

	public byte[] MsgFileBody() {
		return fileBody;
	}
}
