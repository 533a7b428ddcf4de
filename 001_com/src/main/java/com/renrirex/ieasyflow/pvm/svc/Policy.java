/*
 * Declares a two-constant enum, with values REQUIRES and REQUIRES_NEW.
 */
package com.renrirex.ieasyflow.pvm.svc;

public enum Policy
{
    /**
     * Declaration order fixes ordinals: REQUIRES is 0, REQUIRES_NEW is 1.
     */
    REQUIRES, REQUIRES_NEW
}
