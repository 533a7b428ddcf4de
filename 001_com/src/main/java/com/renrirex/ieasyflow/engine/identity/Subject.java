/*
 * Serializable holder for a named subject with an id, a type, a sort index and a free tag; it has
 * plain getters and setters and a toString for logging.
 */
package com.renrirex.ieasyflow.engine.identity;

import java.io.Serializable;

public class Subject implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String subjectName;
    protected String subjectId;
    protected String subjectType;
    /**
     * Protected with no accessor in this class, so only subclasses and same-package code can read
     * or set it.
     */
    protected Object tag;
    /**
     * Boxed, so it stays null until set.
     */
    protected Long sortIndex;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public Long getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Long sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Indents with three spaces and ends with a newline, and leaves out tag and sortIndex.
     * Example: name a, id 1, type u gives "   this.subjectName:a   this.subjectId:1
     * this.subjectType:u" and then a newline.
     */
    public String toString() {
        String str = "   ";
        str += "this.subjectName:" + subjectName + "   ";
        str += "this.subjectId:" + subjectId + "   ";
        str += "this.subjectType:" + subjectType + "\n";
        return str;
    }
}
