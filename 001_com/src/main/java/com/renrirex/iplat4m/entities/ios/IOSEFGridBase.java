/*
 * Generates a grid's own code and then appends its single cell's code, after exposing the cell's
 * eName and height to context as cellName and cellHeight.
 */
package com.renrirex.iplat4m.entities.ios;

import net.sf.json.JSONObject;

public class IOSEFGridBase extends IOSControlBase {
	
	public String eBlockName = "";
	public IOSEFGridCellBase cell;
	public void parseNode(JSONObject rec)
	{
		super.parseNode(rec);
		eBlockName = rec.getString("eBlockName");
		
		context.put("eBlockName", eBlockName);
			
	}
	
	public String generateCode()
	{
		// cell must already be set; the parser sets it when an EFGridCell row names this grid as
		// eParent.
		String cellName= cell.eName;
		context.put("cellName", cellName);
		int height = cell.height;
		context.put("cellHeight", height);
		
		StringBuilder stb = new StringBuilder(super.generateCode());
			stb.append(cell.generateCode());
			cell.isShow = false;
		return stb.toString();
	}
	
}
