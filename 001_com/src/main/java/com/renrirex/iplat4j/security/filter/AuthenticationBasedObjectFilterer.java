/*
 * Base filterer that keeps an Authentication set in advance and passes it to the two-argument
 * filter; if setAuthentication was never called, null is passed.
 */
package com.renrirex.iplat4j.security.filter;

import org.acegisecurity.Authentication;

public  abstract class  AuthenticationBasedObjectFilterer implements
        ObjectFilterer {
    private Authentication authentication;
    public void setAuthentication(Authentication authen) {
        this.authentication = authen;
    }

    public Object filter(Object original) {
        return filter(original, authentication);
    }

    public abstract Object filter(Object original,
            Authentication authentication);

    public abstract boolean supports(Object obj);

}
