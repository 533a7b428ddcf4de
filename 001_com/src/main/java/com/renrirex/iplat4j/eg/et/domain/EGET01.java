package com.renrirex.iplat4j.eg.et.domain;

/**
 * One field of a document to index: its name and text, and how Lucene keeps it (stored: YES, NO or
 * COMPRESS; indexed and termVector: the names of Field.Index and Field.TermVector). EGUtils.createDoc
 * writes these as the attributes of a field element, ServiceEGEI01 reads them back into a Field.
 */
public class EGET01 {

	/**
	 * Every attribute but termVector starts as a single blank, not null. A blank names no
	 * Field.Store, Field.Index or Field.TermVector value, so stored and indexed must be set before
	 * a reader turns them into Lucene constants.
	 */
	private String name = " ";
	private String value = " ";
	private String type = " ";
	private String stored = " ";
	private String indexed = " ";
	// Field.TermVector.NO unless a field asks for term vectors
	private String termVector = "NO";

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStored() {
		return stored;
	}
	public void setStored(String stored) {
		this.stored = stored;
	}
	public String getIndexed() {
		return indexed;
	}
	public void setIndexed(String indexed) {
		this.indexed = indexed;
	}
	public String getTermVector() {
		return termVector;
	}
	public void setTermVector(String termVector) {
		this.termVector = termVector;
	}
}
