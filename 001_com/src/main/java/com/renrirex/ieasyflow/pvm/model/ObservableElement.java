package com.renrirex.ieasyflow.pvm.model;

/**
 * is implemented by all model classes post parsing.
 */
public interface ObservableElement {
    /**
     * The database id is a String here, unlike the long dbid of Chop.
     */
    String getDbid();

    String getName();

    OpenProcessDefinition getProcessDefinition();

    ObservableElement getParent();

    String getDisplayName();
}
