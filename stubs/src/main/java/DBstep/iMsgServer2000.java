/*
 * Stand-in for iMsgServer2000 of iWebOffice (DBstep), the vendor's server side of the message format
 * its browser office-document control speaks; no registry serves it, and neither the format nor the
 * control can be had here. This plain form reads a message from the request's parameters (the file
 * body as parameter FILEBODY in Base64) and sends one back as text lines name=value, ERROR=... and
 * FILEBODY=... (Base64), so that the handler's own code runs.
 */
package DBstep;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class iMsgServer2000 {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private String error = "";
	private byte[] fileBody = new byte[0];

	public void Load(HttpServletRequest request) {
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			if ("FILEBODY".equals(name)) {
				fileBody = Base64.getDecoder().decode(request.getParameter(name));
			} else {
				fields.put(name, request.getParameter(name));
			}
		}
	}

	public void Send(HttpServletResponse response) {
		response.setContentType("text/plain;charset=UTF-8");
		try {
			PrintWriter out = response.getWriter();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				out.println(field.getKey() + "=" + field.getValue());
			}
			out.println("ERROR=" + error);
			if (fileBody.length > 0) {
				out.println("FILEBODY=" + Base64.getEncoder().encodeToString(fileBody));
			}
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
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
