/*
 * Turns a URL-encoded JSON description in the "code" parameter into generated source text for iOS
 * or Android, and writes it back as plain text. The first letter of the "equipment" parameter
 * picks the platform. GET and POST run the same steps. Parsing relies on static state in
 * EventConstants and ControlTypeConstants, so clearing events, setting the platform flag and
 * parsing all happen inside one shared lock, one request at a time.
 */
package com.renrirex.iplat4m.serverlet;

import com.renrirex.iplat4m.constants.ControlTypeConstants;
import com.renrirex.iplat4m.constants.EventConstants;
import com.renrirex.iplat4m.parser.AndroidParser;
import com.renrirex.iplat4m.parser.IOSParserThird;
import com.renrirex.iplat4m.parser.JSONParser;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求获取源代码的servlet
 * 
 *
 */
public class CodeGenerateServlet extends HttpServlet {

	/**
	 * Static, so doGet and doPost on every servlet instance queue on the same lock before touching
	 * the shared event and platform state.
	 */
	private static final Object PARSE_LOCK = new Object();

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String jsonString = req.getParameter("code");
		// The value is decoded once more on top of the container's own decoding. If "code" is
		// absent, getParameter gives null and decode throws before any response is written.
		jsonString = URLDecoder.decode(jsonString,"UTF-8");
		System.out.println(jsonString);
		// EventConstants is static, so it is cleared before each parse, and the parse holds a lock;
		// otherwise one request's events could leak into the next.
		String code = "";
		synchronized (PARSE_LOCK) {
		EventConstants.clear();
		String equipmentType = req.getParameter("equipment");
		JSONParser parser = null;
		if(equipmentType != null){
			// Only the first letter counts, in either case: "iPhone" or "ios" picks the iOS parser
			// and "android" picks Android. Any other value leaves parser null, so the body is
			// empty.
			if (equipmentType.startsWith("i") || equipmentType.startsWith("I")) {
				parser = new IOSParserThird();		
				// This static flag must be set before parse() runs; the lock keeps concurrent
				// requests from changing it meanwhile.
				ControlTypeConstants.ios = true;
			}else if(equipmentType.startsWith("a") || equipmentType.startsWith("A")){
				parser = new AndroidParser();		
				ControlTypeConstants.ios = false;
			}
			
			if(parser != null){
				code = parser.parse(jsonString);
			}
		}
		}
		// An empty body is sent when equipment is missing or unrecognised; nosniff tells browsers
		// to keep the text/plain type.
		resp.setContentType("text/plain;charset=UTF-8");
		resp.setHeader("X-Content-Type-Options", "nosniff");
		resp.getWriter().write(code);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String jsonString = req.getParameter("code");
		jsonString = URLDecoder.decode(jsonString,"UTF-8");
		System.out.println(jsonString);
		String code = "";
		// Same steps as doGet, under the same lock.
		synchronized (PARSE_LOCK) {
		EventConstants.clear();
		String equipmentType = req.getParameter("equipment");
		JSONParser parser = null;
		if(equipmentType != null){
			if (equipmentType.startsWith("i") || equipmentType.startsWith("I")) {
				parser = new IOSParserThird();		
				ControlTypeConstants.ios = true;
			}
			else if(equipmentType.startsWith("a") || equipmentType.startsWith("A")){
				parser = new AndroidParser();		
				ControlTypeConstants.ios = false;
			}
			
			if(parser != null){
				code = parser.parse(jsonString);
			}
		}
		}
		resp.setContentType("text/plain;charset=UTF-8");
		resp.setHeader("X-Content-Type-Options", "nosniff");
		resp.getWriter().write(code);
	}

	

}
