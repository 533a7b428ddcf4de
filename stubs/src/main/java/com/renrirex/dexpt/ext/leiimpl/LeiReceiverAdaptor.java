package com.renrirex.dexpt.ext.leiimpl;

import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the Lei receiver, which looks up
 * its handlers in the container the subclass gives. No transport delivers to it here.
 */
public abstract class LeiReceiverAdaptor {

	protected abstract ApplicationContext getAppContext();
}
