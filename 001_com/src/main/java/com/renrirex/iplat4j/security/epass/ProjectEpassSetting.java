/*
 * Holds epass project settings configured as a single Spring bean: comma- or line-separated lists
 * of boss and auth application systems, and a root organization label. getInstance fetches that
 * bean from the application context once and caches it for later callers. getRootOrganization
 * resolves the label and, through the security bridge, creates the matching authorization node if
 * it is missing before returning it.
 */
package com.renrirex.iplat4j.security.epass;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ProjectEpassSetting {
    public static final String VIRTUAL_ROOT = "$";
    
    private static ProjectEpassSetting SELF = null;    
    /**
     * Synchronized so that concurrent first calls perform the context lookup only once; throws
     * unless exactly one bean of this type is registered.
     */
    public synchronized static ProjectEpassSetting getInstance(){
        if (SELF == null){
            Map map = SpringApplicationContext.getBeansOfType(ProjectEpassSetting.class);
            if (map.size()!=1){
                throw new IllegalStateException("One and the only one ESPageSetting is needed in the context!");
            }
            Iterator it = map.values().iterator();
            SELF = (ProjectEpassSetting)it.next();            
        }
        return SELF;
    }
    
    private String bossAppSystems = null;
    private String authAppSystems = null;
    
    private String rootOrganization = null;
    
    
    public void setRootOrganizationLabel(String rootOrganization){
        this.rootOrganization = rootOrganization;
    }
    
    public void setBossSystemLabel(String bossAppSystems){
        this.bossAppSystems = bossAppSystems;
    }
    
    public void setAuthSystemLabel(String authAppSystems){
        this.authAppSystems = authAppSystems;
    }
    
    public String[] getBossAppSystemLabels(){
        return parseLabels(this.bossAppSystems);
    }
    
    public String[] getAuthAppSystemLabels(){
        return parseLabels(this.authAppSystems);
    }
    
    public String getRootOrganization(){
        // The "$" label means there is no real root, so null is returned and no node is created.
        if (VIRTUAL_ROOT.equals(this.rootOrganization)){
            return null;
        }
        
        String rootLabel = this.rootOrganization;
        // An unset label falls back to FrameworkInfo.getProjectEname().
        if (rootLabel == null){
            rootLabel = FrameworkInfo.getProjectEname();
        }
            
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        if (!b.isAuthzNodeExists(rootLabel)){
            b.createAuthzNode(null, 
                rootLabel, 
                rootLabel, 
                rootLabel, 
                "", "", "", "");            
        }

        return rootLabel;
    }
    
    private String[] parseLabels(String systems){
        List ret = new ArrayList();
        
        // Splits on commas, carriage returns and line feeds and trims each piece, so "A, B\r\nC"
        // gives "A", "B", "C"; runs of adjacent delimiters yield no empty tokens.
        StringTokenizer tokenizer = new StringTokenizer(systems,",\n\r");
        while(tokenizer.hasMoreTokens()){
            String s_token = tokenizer.nextToken().trim();
            ret.add(s_token);
        }
        
        return (String[])ret.toArray(new String[]{});
    }
}
