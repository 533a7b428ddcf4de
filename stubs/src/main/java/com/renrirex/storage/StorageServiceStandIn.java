/*
 * Stand-in for the cloud platform's storage service (the bean "StorageService" that
 * service/store/impl/CloudFileStoreService calls by reflection: storage, download, delete) and for its download
 * server (CloudFileStoreService reads "store" of cloudres.properties + file id over HTTP). No cloud platform can
 * be had here: a stored file is kept in a folder of its own under the store folder (setting iplat.cloud.store.dir),
 * <id>/<tenant>/<application>/<name><extension>, and served by the JDK's HTTP server on the address of the store
 * URL, started with this bean (made on first use of the cloud store).
 */
package com.renrirex.storage;

import com.renrirex.iplat4j.service.store.res.CloudRes;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class StorageServiceStandIn {

	private File storeDir;

	private HttpServer server;

	public void setStoreDir(String storeDir) {
		this.storeDir = new File(storeDir);
	}

	/** serves GET <store path><id>: the stored file, named in Content-Disposition */
	public void start() throws IOException {
		URI store = URI.create(CloudRes.getStoreUrl());
		server = HttpServer.create(new InetSocketAddress(store.getHost(), store.getPort()), 0);
		server.createContext(store.getPath(), exchange -> {
			File file = stored(exchange.getRequestURI().getPath().substring(store.getPath().length()));
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + file.getName());
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** keeps the stream as tenant/application/name+extension and answers the id of the stored file */
	public String storage(String tenantId, String appName, String userName, String fileName, String fileFormat, InputStream in)
			throws IOException {
		String id = UUID.randomUUID().toString().replace("-", "");
		File file = new File(storeDir, id + File.separator + tenantId + File.separator + appName + File.separator + fileName + fileFormat);
		file.getParentFile().mkdirs();
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return id;
	}

	/** the place of a stored file, \id\tenant\application\file; an unknown id is refused */
	public String download(String id) {
		File file = stored(id);
		if (file == null) {
			throw new IllegalArgumentException("no stored file " + id);
		}
		File app = file.getParentFile();
		return "\\" + id + "\\" + app.getParentFile().getName() + "\\" + app.getName() + "\\" + file.getName();
	}

	public void delete(String id) throws IOException {
		if (stored(id) != null) {
			FileUtils.deleteDirectory(new File(storeDir, id));
		}
	}

	private File stored(String id) {
		if (id.isEmpty() || !id.matches("[0-9a-f]+")) {
			return null;
		}
		File[] tenants = new File(storeDir, id).listFiles();
		File[] apps = tenants == null || tenants.length == 0 ? null : tenants[0].listFiles();
		File[] files = apps == null || apps.length == 0 ? null : apps[0].listFiles();
		return files == null || files.length == 0 ? null : files[0];
	}
}
