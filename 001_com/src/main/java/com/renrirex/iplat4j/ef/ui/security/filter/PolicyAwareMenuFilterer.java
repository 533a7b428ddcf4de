/*
 * Walks a menu tree and restricts the leaves whose command the validator rejects under a null
 * authentication. A result of -1 disables the leaf or removes it from its menu, according to
 * disableIfFiltered; other results keep it. Items that are not a MenuLeaf are cast to MenuNode and
 * their sub-menus are filtered recursively.
 */
package com.renrirex.iplat4j.ef.ui.security.filter;

import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.ef.ui.menu.MenuLeaf;
import com.renrirex.iplat4j.ef.ui.menu.MenuNode;
import com.renrirex.iplat4j.security.validator.Validator;

import org.apache.log4j.Logger;

public class PolicyAwareMenuFilterer  extends MenuFilterer{

	private static Logger logger =Logger.getLogger(PolicyAwareMenuFilterer.class) ; 
	
	private Validator validator;
	/**
	 * Defaults to disabling, so denied leaves remain in the menu unless this is set to false.
	 */
	private boolean disableIfFiltered = true;
	
	public void setValidator(Validator validator){
		this.validator = validator;
	}
	
	public void setDisableIfFiltered(boolean disable){ 
		this.disableIfFiltered = disable;
	}
	
	public void filter(Menu menu){ 
		filterOut(menu);
	}
	
	private void filterOut(Menu menu) {
		if(logger.isDebugEnabled()){ 
			logger.debug("Authorization is being checked on menu "+menu.getId());
		}
	    Control[] items = menu.getChildren();
		
		for(int i = 0 ; i<items.length ; i ++){ 
			 Control item = items[i] ; 
			 if(logger.isDebugEnabled()){ 
				logger.debug("Authorization is being chedked on menu item "+item.getId()) ;  
			 }
		
			 if(item instanceof MenuLeaf){ 
			 	 MenuLeaf leaf = (MenuLeaf)item ;  
				 // Validates the leaf's command; EFFormBasedMenuFilterer validates the leaf id
				 // instead. A leaf with no command reaches the validator as null.
				 int canAccess = validator.validate(leaf.getCommand(), null) ; 
				 // -1: access denied
				 if(canAccess == -1){ 
				 	if(logger.isInfoEnabled()){ 
				 		logger.info("Command ["+leaf.getCommand()+"] is denied, So remove related MenuItem "+leaf.getText()) ;
				 	}
					if(this.disableIfFiltered){
						leaf.enable(false);
					}else{
						// Removal takes the leaf out of the menu currently being walked, which may
						// be a nested sub-menu.
						menu.remove(leaf);
					}
				 }else{ 
				 	if(logger.isInfoEnabled()){ 
				 		logger.info("Command ["+leaf.getCommand()+"] is NOT denied, So keep related MenuItem "+leaf.getText()) ;
				 	} 
				 } 
			 }else{ 
				// Any other Control type throws ClassCastException here.
				MenuNode node = (MenuNode)item ; 
				filterOut(node.getMenu()) ; 
			 }
		}
	}

}
