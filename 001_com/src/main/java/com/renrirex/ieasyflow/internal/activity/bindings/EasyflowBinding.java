/*
 * Base class for tag bindings that turn an Easyflow XML element into an activity object. The final
 * parse override narrows the generic Parser to EasyflowParser and hands the element to the
 * subclass's parseEasyflow. Helper methods read the name, id, display name and description
 * attributes into an ActivityImpl. They report empty or slash-containing values to the Parse as
 * problems but still store those values. isNameRequired decides whether the Parse is passed when
 * reading name, id and display name, and subclasses may override it.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.constants.ActivitySchemaConstants;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.model.ActivityImpl;
import com.renrirex.ieasyflow.pvm.util.TagBinding;
import com.renrirex.ieasyflow.pvm.util.XmlUtil;
import com.renrirex.ieasyflow.pvm.xml.Parse;
import com.renrirex.ieasyflow.pvm.xml.Parser;

import org.w3c.dom.Element;

public abstract class EasyflowBinding extends TagBinding {

	/**
	 * Subclass hook that builds the activity for one element; parse returns its result unchanged.
	 */
	public abstract Object parseEasyflow(Element element, Parse parse, EasyflowParser parser);

	public EasyflowBinding(String tagName) {
		// Passes only the tag name; the other two TagBinding arguments are left null.
		super(tagName, null, null);
	}

	/** delegates to parseEasyflow with the parser cast to EasyflowParser */
	public final Object parse(Element element, Parse parse, Parser parser) {
		// A Parser that is not an EasyflowParser fails here with ClassCastException.
		return parseEasyflow(element, parse, (EasyflowParser) parser);
	}

	public void parseName(Element element, ActivityImpl activity, Parse parse) {
		// The Parse is passed only when isNameRequired is true; a binding that returns false reads
		// the name without it.
		String name = XmlUtil.attribute(element, ActivitySchemaConstants.Name, isNameRequired() ? parse : null);
		if (name != null) {
			// An empty name is reported as a problem but is still set; a null name leaves the
			// activity untouched.
			if (name.length() == 0) {
				parse.addProblem(
						XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.Name, name, "is empty"), element);
			}
			activity.setName(name);
		}
	}

	/** parses the id attribute into {@link ActivityImpl#setDbid(String)} */
	public void parseId(Element element, ActivityImpl activity, Parse parse) {
		String id = XmlUtil.attribute(element, ActivitySchemaConstants.Id, isNameRequired() ? parse : null);
		if (id != null) {
			// Empty ids and ids containing '/' are reported, yet the id is still stored, e.g.
			// "a/b" adds a problem and sets dbid "a/b".
			if ("".equals(id)) {
				parse.addProblem(XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.Id, id, "is empty"),
						element);
			} else if (id.indexOf('/') != -1) {
				parse.addProblem(
						XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.Id, id, "contains slash (/)"),
						element);
			}
			activity.setDbid(id);
		}
	}

	/** parses the display name attribute into {@link ActivityImpl#setDisplayName(String)} */
	public void parseDisplayName(Element element, ActivityImpl activity, Parse parse) {
		// Same checks as parseId, applied to the display name attribute.
		String displayName = XmlUtil.attribute(element, ActivitySchemaConstants.DisplayName, isNameRequired() ? parse
				: null);
		if (displayName != null) {
			if ("".equals(displayName)) {
				parse.addProblem(XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.DisplayName,
						displayName, "is empty"), element);
			} else if (displayName.indexOf('/') != -1) {
				parse.addProblem(XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.DisplayName,
						displayName, "contains slash (/)"), element);
			}
			activity.setDisplayName(displayName);
		}
	}

	/** parses the description attribute into {@link ActivityImpl#setDescription(String)} */
	public void parseDescription(Element element, ActivityImpl activity, Parse parse) {
		// Description is read without the Parse whatever isNameRequired returns.
		String description = XmlUtil.attribute(element, ActivitySchemaConstants.Description, null, null);
		if (description != null) {
			// An empty description is accepted; only a slash is reported.
			if (!"".equals(description) && description.indexOf('/') != -1) {
				parse.addProblem(XmlUtil.errorMessageAttribute(element, ActivitySchemaConstants.Description,
						description, "contains slash (/)"), element);
			}
			activity.setDescription(description);
		}
	}

	/**
	 * Defaults to true; CounterSignatureBinding overrides it to false.
	 */
	public boolean isNameRequired() {
		return true;
	}
}
