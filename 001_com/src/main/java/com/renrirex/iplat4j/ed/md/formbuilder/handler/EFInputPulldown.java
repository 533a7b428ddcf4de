/*
 * A select (pulldown) list control built on the shared enum handler, which chooses the EFSelect
 * tag.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import net.sf.json.JSONObject;

public class EFInputPulldown extends AbstractEnumControlHandler {

    public EFInputPulldown(JSONObject global, JSONObject settings) {
        super(global, settings);
    }

    protected TagType getTagType() {
        return TagType.EFSelect;
    }


}
