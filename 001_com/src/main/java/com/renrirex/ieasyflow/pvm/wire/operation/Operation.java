/*
 * A serializable action that applies itself to a given process object using the supplied wire
 * context.
 */
package com.renrirex.ieasyflow.pvm.wire.operation;

import com.renrirex.ieasyflow.pvm.wire.WireContext;

import java.io.Serializable;

public interface Operation extends Serializable {

  void apply(Object process, WireContext context);

}
