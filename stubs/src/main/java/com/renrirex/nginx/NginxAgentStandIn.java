/*
 * Plain stand-in for the nginx agent that EDNM06 (ed/nm/service/ServiceEDNM06) posts each proxy change to at the
 * setting nginx.requestURL: the agent, a server that commands the nginx of other machines, can't be had here. Started
 * with the program (bean nginxAgent), the JDK's HTTP server on 127.0.0.1:nginx.agent.port takes the form posts
 * (type, data) and keeps the proxies in the folder nginx.agent.confDir, one <name>.conf a proxy: an upstream of the
 * servers of "configure" ("server host:port;...") and a location "path" passing to it. update_config_add/_one write
 * it, update_config_del removes it, stop and restart mark nginx stopped or running (file nginx.state); it answers
 * {"status":"success"|"fail","type":..,"message":..}.
 */
package com.renrirex.nginx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class NginxAgentStandIn {

	private int port;

	private File confDir;

	private HttpServer server;

	public void setPort(int port) {
		this.port = port;
	}

	public void setConfDir(String confDir) {
		this.confDir = new File(confDir);
	}

	public void start() throws IOException {
		confDir.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String type = form.get("type");
		int code = 200;
		String status = "success";
		String message;
		try {
			message = apply(type, form.get("data"));
		} catch (RuntimeException | IOException e) {
			code = 400;
			status = "fail";
			message = String.valueOf(e.getMessage());
		}
		Map<String, String> reply = new HashMap<String, String>();
		reply.put("status", status);
		reply.put("type", type);
		reply.put("message", message);
		byte[] body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String apply(String type, String data) throws IOException {
		if ("stop".equals(type) || "restart".equals(type)) {
			Files.write(new File(confDir, "nginx.state").toPath(), ("stop".equals(type) ? "stopped" : "running").getBytes(StandardCharsets.UTF_8));
			return "nginx " + type;
		}
		JSONObject json = JSON.parseObject(data);
		String name = json.getString("name");
		if (name == null || !name.matches("[\\w.-]+")) {
			throw new IllegalArgumentException("bad proxy name " + name);
		}
		File conf = new File(confDir, name + ".conf");
		if ("update_config_del".equals(type)) {
			Files.deleteIfExists(conf.toPath());
			return "proxy " + name + " removed";
		}
		if (!"update_config_add".equals(type) && !"update_config_one".equals(type)) {
			throw new IllegalArgumentException("unknown type " + type);
		}
		StringBuilder text = new StringBuilder("upstream ").append(name).append(" {\n");
		for (String server : json.getString("configure").split(";")) {
			text.append("    ").append(server.trim()).append(";\n");
		}
		text.append("}\nlocation ").append(json.getString("path")).append(" {\n    proxy_pass http://").append(name).append(";\n}\n");
		Files.write(conf.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return "proxy " + name + " written";
	}
}
