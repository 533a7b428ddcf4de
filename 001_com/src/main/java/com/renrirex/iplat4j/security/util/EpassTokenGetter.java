package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.security.epass.GrantedEpassAuthority;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.context.SecurityContextHolder;

/**
 * Get Epass security-system token out of a Authentication object
 */
public class EpassTokenGetter {
    public static final String ADMIN = "admin";
    
    /**
     * Get the epass token out of a authentication object.
     * @param authen the authentication.
     * @return epass token.
     */
    public static String getEpassToken(Authentication authen) {
        String token = null;
        
        GrantedAuthority[] authorities = authen.getAuthorities();
        for(int i = 0; i < authorities.length && token == null; i++) {
            GrantedAuthority authority = authorities[i];
            if (authority instanceof GrantedEpassAuthority) {
                token = ((GrantedEpassAuthority)authority).getEpassToken();
            }
        }
        return token;
    }
    

    /**
     * Get the sessioned epass token.
     * @return epass token.
     */
    public static String getSessionToken() {
        Authentication authen = SecurityContextHolder.getContext().getAuthentication();
        if (authen == null) return null;
        return getEpassToken(authen);
    }
    
}
