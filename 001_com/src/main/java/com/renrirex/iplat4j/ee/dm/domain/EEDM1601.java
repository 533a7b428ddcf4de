package com.renrirex.iplat4j.ee.dm.domain;

import com.renrirex.iplat4j.common.ee.domain.Teedm1601;

/**
 * The large-export example row as the EEDM1601 statements return it.
 */
public class EEDM1601 extends Teedm1601 {
}
