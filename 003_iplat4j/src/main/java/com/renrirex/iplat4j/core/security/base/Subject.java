/*
 * Entity whose no-arg form sets name and category to empty strings rather than leaving them
 * absent.
 */
package com.renrirex.iplat4j.core.security.base;

public class Subject extends Entity {

    private static final long serialVersionUID = 1L;
    
    public Subject() {
    	super();
    	setName("");
		setCategory("");
    }

	public Subject(String name, String category) {
		super(name, category);
	}

}
