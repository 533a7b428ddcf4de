/*
 * Static type tests for usersets. Each method looks the name up through the userset manager and
 * returns true only when a set with that name exists and its type string equals "Group",
 * "Roletype" or "Role". A null name, a missing set or a null type all give false.
 */
package com.renrirex.platform.core.security.userset;

import com.renrirex.platform.core.security.base.SecurityFactory;

public class UsersetUtil {
	
	public static boolean isGroup(String name) {
		if (name == null) { return false; }
		if (SecurityFactory.getInstance().getUsersetManager().isUsersetExist(
				name)) {
			Userset userset = SecurityFactory.getInstance().getUsersetManager()
					.getUserset(name);
			// The comparison is case-sensitive, so a type stored as "group" is not a group.
			if (userset.getUsersetType() == null||!userset.getUsersetType().equals("Group")) { return false; }
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isRoleType(String name){
		if(name==null) return false;
		if(SecurityFactory.getInstance().getUsersetManager().isUsersetExist(name)){
			Userset userset = SecurityFactory.getInstance().getUsersetManager().getUserset(name);
			if(userset.getUsersetType()==null||!userset.getUsersetType().equals("Roletype")) return false;
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isRole(String name){
		if(name==null) return false;
		if(SecurityFactory.getInstance().getUsersetManager().isUsersetExist(name)){
			Userset userset = SecurityFactory.getInstance().getUsersetManager().getUserset(name);
			if(userset.getUsersetType()==null||!userset.getUsersetType().equals("Role")) return false;
			return true;
		}else{
			return false;
		}
	}
	
}
