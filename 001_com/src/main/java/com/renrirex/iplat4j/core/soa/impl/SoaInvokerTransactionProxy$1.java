package com.renrirex.iplat4j.core.soa.impl;

class SoaInvokerTransactionProxy$1 {
}
