/*
 * Declares the ways to draw numbers from a named sequence, either as a long or as a String built
 * from a length and a prefix and suffix. Each family has a full form taking three append-type
 * strings and shorter forms that leave them out. Every method throws a checked Exception, so
 * callers must catch it or declare it.
 */
package com.renrirex.iplat4j.ed.md.api;

public interface SeqGeneraterFacade {
	public long getNextValue(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3) throws Exception;

	public long getNextValue(String seqName) throws Exception;

	/**
	 * This is the widest String form; the other String overloads of getNextValue each take a
	 * subset of these parameters.
	 */
	public String getNextValue(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int seqLength,
			String preAppender, String lastAppender) throws Exception;

	public String getNextValue(String seqName, int seqLength,
			String preAppender, String lastAppender) throws Exception;

	public String getNextValue(String seqName, int seqLength) throws Exception;

	public String getNextValue(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int seqLength)
			throws Exception;

	/**
	 * These six overloads repeat the getNextValue signatures one for one, under a separate name.
	 */
	public long getNextValueNotLinked(String seqName) throws Exception;

	public long getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3) throws Exception;

	public String getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int seqLength,
			String preAppender, String lastAppender) throws Exception;

	public String getNextValueNotLinked(String seqName, int seqLength,
			String preAppender, String lastAppender) throws Exception;

	public String getNextValueNotLinked(String seqName, int seqLength)
			throws Exception;

	public String getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int seqLength)
			throws Exception;

	/**
	 * The getSequenceValue overloads take only the sequence name, with no append-type parameters.
	 */
	public long getSequenceValue(String seqName) throws Exception;

	public String getSequenceValue(String seqName, int seqLength,
			String preAppender, String lastAppeder) throws Exception;

	public String getSequenceValue(String seqName, int seqLength)
			throws Exception;

}
