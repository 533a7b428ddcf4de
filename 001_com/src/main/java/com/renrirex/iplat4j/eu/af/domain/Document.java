/*
 * Serializable carrier for one uploaded file's bytes, folder code, name, extension and document
 * id. The class assigns no field itself, so a newly constructed instance returns null from each
 * getter.
 */
package com.renrirex.iplat4j.eu.af.domain;

import java.io.Serializable;

/**
 * 批量上传时序列化传送的文件：内容、所属文件夹编码、文件名、扩展名及所属文档标识
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] in;

	private String fileCode;

	private String name;

	private String extName;

	private String docId;

	public byte[] getIn() {
		return in;
	}

	public String getFileCode() {
		return fileCode;
	}

	public String getName() {
		return name;
	}

	public String getExtName() {
		return extName;
	}

	public String getDocId() {
		return docId;
	}
}
