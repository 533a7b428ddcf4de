package com.renrirex.dexpt.ext.leiimpl;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the XCOM simulator, the receiving side of the Lei
 * transport; it receives as LeiReceiverAdaptor does, in the container the subclass gives.
 */
public abstract class LeiXcomSimulater extends LeiReceiverAdaptor {
}
