/*
 * Adapts the generic object filter contract to controls. It declares Control as the supported type
 * and casts each incoming object before handing it to the typed filter that subclasses implement.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.security.filter.TypeFilterer;

public abstract class ControlFilterer extends TypeFilterer {

    public Class supportedType() {
        return Control.class ;
    }

    public Object filter(Object original) {
        Control ctrl = (Control) original ; 
        return filter(ctrl);
    }
    
    public abstract Control filter(Control ctrl) ; 


}
