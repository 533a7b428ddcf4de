/*
 * Velocity event handler that strips leading and trailing whitespace from each non-null value
 * inserted for a reference.
 */
package com.renrirex.iplat4j.ed.util;

import org.apache.velocity.app.event.ReferenceInsertionEventHandler;

public class TrimReference implements ReferenceInsertionEventHandler {

    public Object referenceInsert(String reference, Object value) {

        if (value != null) {
            return value.toString().trim();
        }
        // Null values are returned unchanged.
        return value;
        
    }

}
