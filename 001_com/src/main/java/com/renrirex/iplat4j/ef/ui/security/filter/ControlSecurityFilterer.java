/*
 * Hands a control to the first configured object filter that reports support for it. It returns
 * that filter's result cast to Control, or the control unchanged when no filter applies.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.security.filter.ObjectFilterer;

import java.util.List;

import org.apache.log4j.Logger;

public class ControlSecurityFilterer extends ControlFilterer{

    private static Logger logger =Logger.getLogger(ControlSecurityFilterer.class) ; 
    /**
     * An ordered list of ObjectFilterer entries. The order decides which filter wins, since no
     * later entry is consulted once one matches.
     */
    private List filterList ; 

    public void setControlFilters(List list){ 
            this.filterList = list ; 
    }

    public Control filter(Control ctrl){ 
        for(int i = 0 ; i<filterList.size() ; i++){ 
            ObjectFilterer filter = (ObjectFilterer)filterList.get(i) ; 
            if(filter.supports(ctrl)){ 
                if(logger.isInfoEnabled()){ 
                    logger.info("ObjectFilter "+filter+ " acted on Control:"+ctrl) ; 
                }
                
                // At most one filter runs per control. A result that is not a Control fails the
                // cast.
                return (Control)filter.filter(ctrl) ;
            }else{ 
                if(logger.isDebugEnabled()){ 
                    logger.debug("ObjectFilter "+filter+ " NOT support "+ctrl) ; 
                }
            }
            
        }
        return ctrl; 
    }

}
