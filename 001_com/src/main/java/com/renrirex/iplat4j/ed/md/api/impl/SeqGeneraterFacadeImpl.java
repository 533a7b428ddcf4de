/*
 * Exposes sequence-number generation through the SeqGeneraterFacade interface by forwarding every
 * call unchanged to an injected SeqGenerater. The facade holds no state of its own besides that
 * delegate, adds no logic, and lets any exception from the delegate propagate to the caller as is.
 * Overloads come in three families: getNextValue, getNextValueNotLinked and getSequenceValue, each
 * with long-returning forms and String-returning forms that take a length and optional prefix and
 * suffix strings.
 */
package com.renrirex.iplat4j.ed.md.api.impl;

import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.common.SeqGenerater;

public class SeqGeneraterFacadeImpl implements SeqGeneraterFacade {
	/**
	 * The only state of the facade; it is not null-checked, so every method below throws
	 * NullPointerException if the setter was never called.
	 */
	private SeqGenerater seqGenerater;
	
	
	public SeqGenerater getSeqGenerater() {
		return seqGenerater;
	}

	/**
	 * Must be called with a non-null generator before any sequence method is used; replacing it
	 * later redirects all subsequent calls.
	 */
	public void setSeqGenerater(SeqGenerater seqGenerater) {
		this.seqGenerater = seqGenerater;
	}

	

	/**
	 * The three optional append-type strings are passed straight through; how they alter the
	 * sequence key is decided by the generator.
	 */
	@Override
	public  long getNextValue(String seqName, String seqAppendType1, String seqAppendType2,String seqAppendType3) throws Exception{
		return seqGenerater.getNextValue(seqName, seqAppendType1,seqAppendType2,seqAppendType3);
	}
	
	@Override
	public long getNextValue(String seqName) throws Exception{
		return seqGenerater.getNextValue(seqName);
	}
	
	/**
	 * String-returning overloads hand length, preAppender and lastAppender to the generator, which
	 * builds the formatted value.
	 */
	@Override
	public String getNextValue(String seqName, String seqAppendType1, String seqAppendType2, String seqAppendType3, int length, String preAppender, String lastAppender) throws Exception {
		return seqGenerater.getNextValue(seqName, seqAppendType1, seqAppendType2, seqAppendType3, length, preAppender, lastAppender);
	}

	@Override
	public String getNextValue(String seqName, int length, String preAppender, String lastAppender) throws Exception {
		return seqGenerater.getNextValue(seqName, length, preAppender, lastAppender);
	}

	@Override
	public String getNextValue(String seqName, int length) throws Exception {
		return seqGenerater.getNextValue(seqName, length);
	}

	@Override
	public String getNextValue(String seqName,String seqAppendType1, String seqAppendType2, String seqAppendType3, int length) throws Exception {
		return seqGenerater.getNextValue(seqName, seqAppendType1, seqAppendType2, seqAppendType3, length);
	}

	
	/**
	 * Each NotLinked overload mirrors a getNextValue overload with the same parameters and differs
	 * only in the generator method it calls.
	 */
	@Override
	public long getNextValueNotLinked(String seqName)
			throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName);
	}

	@Override
	public long getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3) throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName, seqAppendType1,
				seqAppendType2, seqAppendType3);
	}

	@Override
	public String getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int length,
			String preAppender, String lastAppender) throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName, seqAppendType1,
				seqAppendType2, seqAppendType3, length, preAppender,
				lastAppender);
	}



	@Override
	public String getNextValueNotLinked(String seqName, int length,
			String preAppender, String lastAppender) throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName, length, preAppender,
				lastAppender);
	}

	@Override
	public String getNextValueNotLinked(String seqName, int length)
			throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName, length);
	}

	@Override
	public String getNextValueNotLinked(String seqName, String seqAppendType1,
			String seqAppendType2, String seqAppendType3, int length)
			throws Exception {
		return seqGenerater.getNextValueNotLinked(seqName, seqAppendType1, seqAppendType2, seqAppendType3, length);
	}
	
	/**
	 * getSequenceValue has only the seqName-based forms, without the append-type parameters.
	 */
	@Override
	public long getSequenceValue(String seqName) throws Exception {
		return seqGenerater.getSequenceValue(seqName);
	}

	@Override
	public String getSequenceValue(String seqName,int length, String preAppender, String lastAppeder) throws Exception {
		return seqGenerater.getSequenceValue(seqName, length, preAppender, lastAppeder);
	}

	@Override
	public String getSequenceValue(String seqName, int length) throws Exception {
		return seqGenerater.getSequenceValue(seqName, length);
	}

}
