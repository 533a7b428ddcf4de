package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.Activity;

import java.util.List;
import java.util.Map;

/**
 * is implemented by the different types of activities that can contain nested
 * activities.
 */
public interface CompositeElement extends ObservableElement {

  /**
   * Reports whether this element has any nested activity.
   */
  boolean hasActivities();

  /**
   * @return the activities that are embedded in this process element
   */
  List<? extends Activity> getActivities();

  /**
   * Checks by id whether a nested activity exists, as a boolean alternative to getActivity and
   * findActivity.
   */
  boolean hasActivity(String activityId);

  /**
   * @return the embedded activity with the given id (recursively). null if no
   * activity
   * with the given id was found in this activity scope (recursively)
   */
  Activity getActivity(String activityId);

  /**
   * @return the embedded activity with the given id (recursively)
   *
   * @throws com.renrirex.ieasyflow.engine.EasyflowException if no activity with the given id is found
   *                         in
   *                         this process (recursively) definition.
   */
  Activity findActivity(String activityId);

  /**
   * The nested activities as a map with String keys.
   */
  Map<String, ? extends Activity> getActivitiesMap();

}
