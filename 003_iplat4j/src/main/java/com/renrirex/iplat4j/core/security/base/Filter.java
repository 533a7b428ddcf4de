/*
 * Raw HashMap of filter key to value pairs, checked by Validator.checkFilter.
 */
package com.renrirex.iplat4j.core.security.base;

import java.util.HashMap;

public class Filter extends HashMap {

    private static final long serialVersionUID = 1L;
    
}
