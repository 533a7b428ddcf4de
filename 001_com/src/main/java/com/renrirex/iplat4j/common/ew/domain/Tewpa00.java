package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * The result rows of the process statistics query tewpa00.statistics.
 */
public class Tewpa00 extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Declares no fields and registers no column metadata of its own.
	 */
	public Tewpa00() {
	}
}
