/*
 * Filters an object array down to the elements that the validator explicitly permits for the given
 * authentication, and returns a new array of the same component type.
 */
package com.renrirex.iplat4j.security.filter;

import com.renrirex.iplat4j.security.validator.Validator;

import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Set;

import org.acegisecurity.Authentication;

public class PolicyAwareArrayFilterer extends
		AuthenticationBasedObjectFilterer {

	private Validator validator;
	public void setValidator(Validator v) {
		validator = v;
	}
	public boolean supports(Object obj) {
		return obj.getClass().isArray();
	}

	public Object filter(Object original, Authentication authentication) {
		if (!supports(original)) {
			throw new IllegalArgumentException("Array only supported:"
					+ original);
		}
		// The cast means only arrays of reference types are accepted here.
		Object[] array = (Object[]) original;
		Set removeList = new HashSet();
		int removedCount = 0;
		for (int i = 0; i < array.length; i++) {
			Object obj = array[i];
			int ret = validator.validate(obj, authentication);
			// only elements explicitly permitted (1) are kept
			if (ret != 1) {
				removeList.add(obj);
				removedCount++;
			}
		}
		
		// The first pass counts rejections to size the result and the second copies the kept
		// elements in order; for example, five elements with two rejected give an array of three.
		int sizeOfResultingList = array.length - removedCount;
		Object[] filtered = (Object[]) Array.newInstance(array.getClass()
				.getComponentType(), sizeOfResultingList);
		for (int i = 0, j = 0; i < array.length; i++) {
			Object object = array[i];
			if (!removeList.contains(object)) {
				filtered[j] = object;
				j++;
			}
		}
		
		return filtered;
	}

}
