package com.renrirex.iplat4j.core.data.id;

import java.util.UUID;

/**
 * Ids made of a random UUID as 32 hex digits.
 */
public class UUIDHexIdGenerator implements StringIdGenerator {

	private static final UUIDHexIdGenerator INSTANCE = new UUIDHexIdGenerator();

	protected UUIDHexIdGenerator() {
	}

	public static UUIDHexIdGenerator getInstance() {
		return INSTANCE;
	}

	/** A new id: 32 lower-case hex digits. */
	public static String generate() {
		// Removing the four hyphens from the 36-character form leaves 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A new id after the prefix (none when null). */
	public String nextStringId(String prefix) {
		// With a null prefix the id is the bare 32 digits.
		return (prefix == null ? "" : prefix) + generate();
	}

	public Object nextId(String prefix) {
		return nextStringId(prefix);
	}
}
