/*
 * Emits a container's own inherited code followed by every child's code in children order,
 * clearing each child's isShow flag once its code has been taken.
 */
package com.renrirex.iplat4m.entities.ios;

import com.renrirex.iplat4m.entities.ControlBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IOSContainerControlBase extends IOSControlBase{
	public List<IOSControlBase> children = new ArrayList<IOSControlBase>();

	
	
	public String generateCode()
	{
		// Grid cells skip the child loop because IOSEFGridCellBase has already folded its children
		// into context before calling up to here.
		if(type.equals("EFGridCell"))
		{
			return super.generateCode();
		}
		Iterator<IOSControlBase> iterator = this.children.iterator();
		StringBuilder stb = new StringBuilder(super.generateCode());
		
		while (iterator.hasNext()) {
			ControlBase cotrolBase = (ControlBase) iterator.next();
			stb.append(cotrolBase.generateCode());
			cotrolBase.isShow=false;
		}
		return stb.toString();
	}
}
