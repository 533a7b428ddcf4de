package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.Subject;

/**
 * A Subject of entity type USERSET. Its fields live as key/value entries through put and the
 * getters, not as Java fields.
 */
public class Userset extends Subject {

	private static final long serialVersionUID = 1L;

	/**
	 * These key strings are what the getters read back. Renaming one leaves values stored under
	 * the old key unreachable.
	 */
	private static final String KEY_USERSET_DISPLAYNAME = "DisplayName";
	/**
	 * description
	 */
	private static final String KEY_USERSET_DESC = "Desc";
	/**
	 * index
	 */
	private static final String KEY_USERSET_INDEX = "Index";
	/**
	 * usersettype
	 */
	private static final String KEY_USERSET_TYPE = "UsersetType";
	/**
	 * userset object type
	 */
	public static final String ENTITY_USERSET = "USERSET";
	
	/**
	 * Default constructor.do not use and be careful.
	 */
	public Userset() {
	}
	
	/**
	 * Constructor
	 * @param name userset name
	 * 
	 */
	public Userset(String name) {
		// Tags the subject with ENTITY_USERSET. The no-argument constructor sets neither a name
		// nor a type.
		super(name,ENTITY_USERSET);
	}
	
	
	/**
	 * 
	 * @return display name
	 */
	public String getDisplayName(){
		return getStringValue(KEY_USERSET_DISPLAYNAME);
	}
	/**
	 * 
	 * @param displayName
	 */
	public void setDisplayName(String displayName){
		put(KEY_USERSET_DISPLAYNAME, displayName);
	}
	

	/**
	 * 
	 * @return desc
	 */
	public String getDesc(){
		return getStringValue(KEY_USERSET_DESC);
	}
	/**
	 * 
	 * @param desc
	 */
	public void setDesc(String desc){
		put(KEY_USERSET_DESC, desc);
	}
	

	/**
	 * 
	 * @return index
	 */
	public int getIndex(){
		return getIntValue(KEY_USERSET_INDEX);
	}
	/**
	 * 
	 * @param index
	 */
	public void setIndex(int index){
		// The index is stored as decimal text and parsed back by getIntValue. For example, 7 is
		// stored as "7".
		put(KEY_USERSET_INDEX, Integer.toString(index));
	}
	
    /**
     * 
     * @param usersetType
     */
    public void setUsersetType(String usersetType){
    	put(KEY_USERSET_TYPE,usersetType);
    }
    /**
     * 
     * @return userset type
     */
    public String getUsersetType(){
    	return getStringValue(KEY_USERSET_TYPE);
    }

	
	
}
