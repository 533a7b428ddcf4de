/*
 * Stores a short widened to a Long and narrows it back to a Short on construct; a null value stays
 * null in both directions.
 */
package com.renrirex.ieasyflow.pvm.wire.descriptor;

import com.renrirex.ieasyflow.pvm.wire.Descriptor;
import com.renrirex.ieasyflow.pvm.wire.WireContext;

public class ShortDescriptor extends AbstractDescriptor implements Descriptor {

  private static final long serialVersionUID = 1L;

  protected Long longVal;

  public ShortDescriptor() {
  }

  public ShortDescriptor(Short value) {
    this.setValue(value);
  }

  public Object construct(WireContext factory) {
    if (longVal == null) {
      return null;
    }
    return new Short(longVal.shortValue());
  }

  public void setValue(Short value) {
    if (value == null) {
      longVal = null;
    } else {
      // The short range fits inside long, so shortValue() in construct returns exactly the stored
      // value; for example, -300 is stored as -300L and comes back as -300.
      longVal = new Long(value.shortValue());
    }
  }

}
