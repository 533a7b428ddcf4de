/*
 * Turns a menu tree into JavaScript statements that build an efmenuBar on the page.
 * getMenuCreationStatements wraps them in a script element and sets the image path,
 * getCreationCommands declares the bar and one button per top-level item, and
 * fillCreationCommands4SubMenu recurses into nested menus. All statements go into one shared list,
 * so the order they are added is the order the browser runs them.
 */
package com.renrirex.iplat4j.ef.ui.menu.adaptor;

import com.renrirex.iplat4j.ef.ui.command.SurfCommand;
import com.renrirex.iplat4j.ef.ui.common.Control;
import com.renrirex.iplat4j.ef.ui.menu.Menu;
import com.renrirex.iplat4j.ef.ui.menu.MenuItem;
import com.renrirex.iplat4j.ef.ui.menu.MenuLeaf;
import com.renrirex.iplat4j.ef.ui.menu.MenuNode;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class EFMenuAdaptor extends HtmlMenuAdaptor {

	public String[] getMenuCreationStatements(HttpServletRequest request,Menu menu, String action) {
		// With context path /app the directory is /app/EF/Images, and efmenuImagePath gets a
		// trailing slash.
		String imageDir = new StringBuilder().append(request.getContextPath()).append("/").append("EF/Images").toString();
		List commands = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		commands.add("<script type=\"text/javascript\">");
		commands.add(new StringBuilder().append("efmenuImagePath = \"").append(imageDir).append("/\";").toString());
		getCreationCommands(menu, action, commands);
		// The bar variable is named by the menu id, so that id must be a valid JavaScript
		// identifier; it is written only after every button is added.
		commands.add(new StringBuilder().append("document.write(").append(menu.getId()).append(");").toString());
		commands.add("</script>");
		return (String[])commands.toArray(new String[0]);
	}
	
	protected void getCreationCommands(Menu menu, String action,List commands) {
		commands.add(new StringBuilder().append("var ").
				append(menu.getId()).
				append(" = new efmenuBar;").toString());
		Control ctrls[] = menu.getChildren();
		for (int i = 0; i < ctrls.length; ++i) {
			// Names use the loop index, so with menu id main the third child is main_barButton2
			// even when an earlier node was skipped.
			String barButtonId = new StringBuilder().append(menu.getId()).append("_barButton").append(i).toString();
			MenuItem item = (MenuItem) ctrls[i];
			if (item instanceof MenuLeaf) {
				 MenuLeaf leaf = (MenuLeaf)item;
				 // The cast and startsWith need every leaf to hold a SurfCommand with a non-null
				 // path.
				 SurfCommand surfCommand = (SurfCommand)leaf.getCommand();
				 String clickAct = surfCommand.getPath();
				 // A path already starting with javascript: is kept; otherwise, with action go,
				 // leaf id a and path x.do, it becomes javascript:go('a','x.do').
				 if (!clickAct.startsWith("javascript:"))
				            clickAct = new StringBuilder().append("javascript:").append(action).append("('").append(leaf.getId()).append("','").append(clickAct).append("')").toString();
				 StringBuffer buffer = new StringBuffer();
				 buffer.append(new StringBuilder().append(barButtonId).append(" = new efmenuButton(\"").append(leaf.getText()).append("\",\"").append(clickAct).append("\",\"").append("").append("\");").toString());
				 commands.add(buffer.toString());
			} else {
	               MenuNode node = (MenuNode)item;
	               Menu subMenu = node.getMenu();
	               // A node with no submenu gets no button variable and is not added to the bar.
	               if (subMenu != null) {
	                   // The submenu takes the node's id, replacing any id it had.
	                   subMenu.setId(node.getId());
	                   String subMenuId = new StringBuilder().append(menu.getId()).append("_subMenu").append(i).toString();
	                   // The submenu variable is declared before the button that refers to it.
	                   fillCreationCommands4SubMenu(subMenuId, subMenu, action, commands);
	                   StringBuffer buffer = new StringBuffer();
	                   buffer.append(new StringBuilder().append(barButtonId).append(" = new efmenuButton(\"").append(node.getText()).append("\", null, null, ").append(subMenuId).append(");").toString());
	                   commands.add(buffer.toString());
	               } else {
	                   continue;
	               }
	           }
		  commands.add(new StringBuilder().append(menu.getId()).append(".add(").append(barButtonId).append(")").toString());

		}
	}
	
	/**
	 * Declares an efmenu named menuId, then one efmenuItem per child; a nested submenu's name is
	 * menuId plus the child index, so child 1 of main_subMenu0 is main_subMenu01.
	 */
	private void fillCreationCommands4SubMenu(String menuId, Menu menu, String action, List commands) {
        commands.add(new StringBuilder().append("var ").append(menuId).append(" = new efmenu;").toString());
        Control ctrls[] = menu.getChildren();
        for(int i=0; i<ctrls.length; i++) {
        	 MenuItem item = (MenuItem)ctrls[i];
        	 if(item instanceof MenuLeaf){
        		 MenuLeaf leaf = (MenuLeaf)item;
        		 SurfCommand surfCommand = (SurfCommand)leaf.getCommand();
        		 String clickAct = surfCommand.getPath();
        		 if (!clickAct.startsWith("javascript:"))
                     clickAct = new StringBuilder().append("javascript:").append(action).append("('").append(leaf.getId()).append("','").append(surfCommand.getPath()).append("')").toString();
        		 StringBuffer buffer = new StringBuffer();
        		 buffer.append(new StringBuilder().append(menuId).append(".add(new efmenuItem(\"").append(leaf.getText()).append("\",\"").append(clickAct).append("\",\"\"));").toString());
                 commands.add(buffer.toString());
        	 }else{
        		 MenuNode node = (MenuNode)item;
                 Menu subMenu = node.getMenu();
                 String subMenuId = new StringBuilder().append(menuId).append(i).toString();
                 // When the submenu is null its variable is never declared, so no item is added.
                 if (subMenu != null) {
                     subMenu.setId(node.getId());
                     // Recursion runs first so the nested variable exists before this item
                     // references it.
                     fillCreationCommands4SubMenu(subMenuId, subMenu, action, commands);
                     StringBuffer buffer = new StringBuffer();
                     buffer.append(new StringBuilder().append(menuId).append(".add(new efmenuItem(\"").append(node.getText()).append("\",\"\",\"\", ").append(subMenuId).append("));").toString());
                     commands.add(buffer.toString());
                 }
        	 }
        }
    }
	
}
