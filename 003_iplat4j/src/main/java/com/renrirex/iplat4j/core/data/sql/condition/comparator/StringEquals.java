/*
 * Empty class: it declares no members and implements no interface.
 */
package com.renrirex.iplat4j.core.data.sql.condition.comparator;

public class StringEquals {
}
