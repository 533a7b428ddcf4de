package com.renrirex.ieasyflow.pvm.svc;

/**
 * Base of the engine services.
 */
public abstract class AbstractServiceImpl {
}
