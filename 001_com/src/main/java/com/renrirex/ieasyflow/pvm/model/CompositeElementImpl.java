package com.renrirex.ieasyflow.pvm.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Element that holds nested activities, looked up by name.
 */
public class CompositeElementImpl extends ScopeElementImpl implements CompositeElement {
	private static final long serialVersionUID = 1L;

	protected List<ActivityImpl> activities = new ArrayList<ActivityImpl>();

	/** creates a nested activity belonging to this element's process definition */
	public ActivityImpl createActivity() {
		ActivityImpl activity = new ActivityImpl();
		// A process definition is its own definition; nested elements inherit the one of their
		// container.
		activity.processDefinition = (this instanceof ProcessDefinitionImpl) ? (ProcessDefinitionImpl) this : processDefinition;
		if (this instanceof ActivityImpl) {
			// The parent is always this element; parentActivity is set only under an activity and
			// stays null at top level.
			activity.parent = this;
			activity.parentActivity = (ActivityImpl) this;
		} else {
			activity.parent = this;
		}
		activities.add(activity);
		return activity;
	}

	public boolean hasActivities() {
		return !activities.isEmpty();
	}

	public List<ActivityImpl> getActivities() {
		return activities;
	}

	public boolean hasActivity(String activityName) {
		return getActivity(activityName) != null;
	}

	/** the nested activity with the given name, searched recursively; null if there is none */
	public ActivityImpl getActivity(String activityName) {
		for (ActivityImpl activity : activities) {
			// Depth-first: each child is checked before its nested activities, and earlier
			// children before later ones. A null name never matches.
			if (activityName != null && activityName.equals(activity.getName())) {
				return activity;
			}
			ActivityImpl nested = activity.getActivity(activityName);
			if (nested != null) {
				return nested;
			}
		}
		return null;
	}

	/** as getActivity: callers check the result for null */
	public ActivityImpl findActivity(String activityName) {
		return getActivity(activityName);
	}

	public Map<String, ActivityImpl> getActivitiesMap() {
		Map<String, ActivityImpl> map = new LinkedHashMap<String, ActivityImpl>();
		for (ActivityImpl activity : activities) {
			// Direct children only. With a duplicate name the later activity wins, at the first
			// one's position.
			map.put(activity.getName(), activity);
		}
		return map;
	}

	/** whether the given activity is nested in this element, at any depth */
	public boolean contains(ActivityImpl activity) {
		for (ActivityImpl nested : activities) {
			// Compares by identity, not by name.
			if (nested == activity || nested.contains(activity)) {
				return true;
			}
		}
		return false;
	}
}
