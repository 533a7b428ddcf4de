/*
 * Checkbox enum control: it renders with the checkbox tag and stores a comma-joined list of
 * checked keys whatever the tagtype and multiple settings say.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import net.sf.json.JSONObject;

public class EFInputCheckbox extends AbstractEnumControlHandler {

	public EFInputCheckbox(JSONObject global, JSONObject settings) {
		super(global, settings);
	}

	@Override
	protected TagType getTagType() {
		return TagType.EFCheckBox;
	}

	@Override
	public boolean isMultiple() {
		return true;
	}
}
