package com.renrirex.iplat4j.core.id;

/**
 * The UUID hex ids of core.data.id.UUIDHexIdGenerator, as the older line's id generator.
 */
public class UUIDHexIdGenerator extends com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator
		implements StringIdGenerator {

	/**
	 * Created once; getInstance always returns this same object.
	 */
	private static final UUIDHexIdGenerator INSTANCE = new UUIDHexIdGenerator();

	public static UUIDHexIdGenerator getInstance() {
		return INSTANCE;
	}
}
