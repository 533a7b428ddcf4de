package com.renrirex.ieasyflow.rest.service.api.attachment;

/**
 * Answer to an upload: the id of the stored attachment and the document it belongs to.
 */
public class AttachmentResponse {

	/**
	 * Both fields stay null until set.
	 */
	protected String id;
	protected String documentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
}
