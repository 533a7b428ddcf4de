/*
 * Empty class with no fields or methods of its own.
 */
package com.renrirex.iplat4j.core.resource;

public class NullResource {
}
