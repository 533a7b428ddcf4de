/*
 * Acegi granted authority that pairs a role name with an epass token, with value equality over
 * both fields so that it behaves consistently in hashed collections.
 */
package com.renrirex.iplat4j.security.epass;

import java.io.Serializable;

import org.acegisecurity.GrantedAuthority;

public class GrantedEpassAuthority implements GrantedAuthority, Serializable {
	private static final long serialVersionUID = 4334511196173594026L;
	
	private String roleName;
	private String token;
	
    public GrantedEpassAuthority(String role, String t) {
    	this.roleName = role;
    	this.token = t;
    }
    
    /**
     * Leaves roleName null, so getAuthority returns null for an authority built this way.
     */
    public GrantedEpassAuthority(String t) {
    	this.token = t;
    }


    public String getAuthority() {
        return roleName;
    }
    
    public String getEpassToken(){
    	return this.token;
    }
    
    /**
     * XORs each non-null field's hash into 17; equal objects share both fields and so share a
     * hash, though swapping role and token gives the same value.
     */
    public int hashCode(){
    	int code = 17;
        if (this.token != null){
        	code ^= this.token.hashCode();
        }
        if (this.roleName != null){
        	code ^= this.roleName.hashCode();
        }
        
        return code;
    }
    
    /**
     * Fields are compared null-safely, role first and then token; for null or another type the
     * Object fallback gives false.
     */
    public boolean equals(Object obj){
    	if (obj != null && (obj instanceof GrantedEpassAuthority)){
    		GrantedEpassAuthority a = (GrantedEpassAuthority)obj;
    		if (this.roleName == null){
    			if (a.roleName != null){
    				return false;
    			}
    		}else if (!this.roleName.equals(a.roleName)){
    			return false;
    		}
    		
    		if (this.token == null){
    			if (a.token != null){
    				return false;
    			}
    		}else{
    			return this.token.equals(a.token);
    		}
    		    		    		        		    		
    		return true;
    	}
    	return super.equals(obj);
    }

}
