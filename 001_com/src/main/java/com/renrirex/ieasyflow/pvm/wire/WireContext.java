package com.renrirex.ieasyflow.pvm.wire;

/**
 * The context in which descriptors construct their objects.
 */
public class WireContext {
}
