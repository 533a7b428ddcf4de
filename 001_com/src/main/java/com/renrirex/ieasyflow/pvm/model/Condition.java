/*
 * Serializable predicate evaluated to true or false against a raw variables map.
 */
package com.renrirex.ieasyflow.pvm.model;

import java.io.Serializable;
import java.util.Map;

public interface Condition extends Serializable {

    boolean evaluate(Map variables);

}
