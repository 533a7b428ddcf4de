package com.renrirex.iplat4j.ee.pt.domain;

import com.renrirex.iplat4j.common.ee.domain.Teept01;

/**
 * The print template example row as the EEPT02 statements return it.
 */
public class EEPT02 extends Teept01 {
}
