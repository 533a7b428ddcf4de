/*
 * A radio-button control built on the shared enum handler, using the EFRadio tag and reporting
 * single selection.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import net.sf.json.JSONObject;

public class EFInputRadio extends AbstractEnumControlHandler {

    public EFInputRadio(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    protected TagType getTagType() {
        return TagType.EFRadio;
    }

    public boolean isMultiple() {
        return false;
    }

}
