/*
 * Removes in place every collection element that the validator does not explicitly permit for the
 * given authentication. It returns the same collection instance, so callers see the change in
 * their own collection.
 */
package com.renrirex.iplat4j.security.filter;

import com.renrirex.iplat4j.security.validator.Validator;

import java.util.Collection;
import java.util.Iterator;

import org.acegisecurity.Authentication;
import org.apache.log4j.Logger;

public class PolicyAwareCollectionFilterer extends
		AuthenticationBasedTypeFilterer {

	private static Logger logger = Logger.getLogger (PolicyAwareCollectionFilterer.class);
	
	private Validator validator;
	public void setValidator(Validator v) {
		validator = v;
	}

	public Class supportedType() {
		return Collection.class;
	}

	public Object filter(Object original, Authentication authentication) {
		if (!supports(original)) {
			throw new IllegalArgumentException("Collection only supported:" + original);
		}
		if (logger.isInfoEnabled()){
			logger.info("filtering Collection " + original);
		}
		Collection collection = (Collection) original;
		Iterator collectionIter = collection.iterator();
		while (collectionIter.hasNext()) {
			Object obj = collectionIter.next();
			int ret = validator.validate(obj, authentication);
			// only elements explicitly permitted (1) are kept
			if (ret != 1) {
				// Removing through the iterator keeps the iteration valid; a collection that does
				// not support removal throws here.
				collectionIter.remove();
			}
		}
		return collection;
	}

}
