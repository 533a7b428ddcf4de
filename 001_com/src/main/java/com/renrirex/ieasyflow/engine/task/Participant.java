/*
 * Serializable value holder for one workflow participant subject, with an id, a display name, a
 * type and an optional sort index, set through constructors or setters. ParticipantSet keeps these
 * in a HashSet and uses the type to pick the AssignmentHandler that expands each one into users.
 */
package com.renrirex.ieasyflow.engine.task;

import java.io.Serializable;

public class Participant implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * descr:主体ID
     */
    private String subjectId;

    /**
     * descr:主体名称
     */
    private String subjectName;
    
    /**
     * descr:主体类型
     */
    private String subjectType;
    
    
    /**
     * Boxed so it can stay null; the three-argument and no-argument constructors leave it unset.
     */
    private Long  sortIndex;
    
    /**
     * Argument order is name, id, type, while the fields are declared id, name, type, so swapped
     * arguments at a call site still compile.
     */
    public Participant(String name,String id,String type)
	{
    	subjectName = name;
    	subjectId = id;
    	subjectType = type;
	}
    
    public Participant(String name,String id,String type,Long sortIndex)
	{
    	subjectName = name;
    	subjectId = id;
    	subjectType = type;
    	this.sortIndex = sortIndex;

	}

	public Participant()
	{
		
	}
	
    /**
     * descr: get subjectId property value.
     */
    public String getSubjectId() {
        return this.subjectId;
    }

    /**
     * descr: set subjectId property value.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * descr: get subjectName property value.
     */
    public String getSubjectName() {
        return this.subjectName;
    }

    /**
     * descr: set subjectName property value.
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectType()
    {
    	return subjectType;
    }
    
    public void setSubjectType(String type)
    {
    	this.subjectType = type;
    }
    
	public Long getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Long sortIndex) {
		this.sortIndex = sortIndex;
	}
    
    /**
     * Leaves out sortIndex; each of the three lines ends with a newline.
     */
    @Override
    public String toString() {
        String str = "";
        str += "subjectName:" + subjectName + "\n";
        str += "subjectId:" + subjectId + "\n";
        str += "subjectType:" + subjectType + "\n";
        return str;
    }
}
