/*
 * Turns a grid cell's children into one code block. Child code is concatenated and reshaped into
 * plain assignments, and the cell's own id is rewritten to self.contentView. The result goes into
 * context as code before the inherited generateCode runs.
 */
package com.renrirex.iplat4m.entities.ios;

import com.renrirex.iplat4m.entities.ControlBase;

import net.sf.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IOSEFGridCellBase extends IOSContainerControlBase {


	
	public void parseNode(JSONObject rec)
	{
		super.parseNode(rec);
		context.put("children", this.children);
	}
	public String generateCode()
	{
		StringBuilder innerCode = new StringBuilder("");
				
		for(int i=0;i<this.children.size();i++)
		{
			innerCode.append(this.children.get(i).generateCode());
			this.children.get(i).isShow=false;
		}
		
		String preCode = innerCode.toString();
		
		// Example: "EFLabel* l1=[[[EFLabel alloc] init] autorelease];" becomes "l1=[[EFLabel
		// alloc] init];".
		for(int i=0;i<this.children.size();i++)
		{
			ControlBase control = (ControlBase)this.children.get(i);
			preCode = preCode.replace("[[[", "[[");
			preCode = preCode.replace(" autorelease]", "");
			preCode = preCode.replace(control.type + "* " + control.eId,control.eId);
		}
		// The lookarounds keep a longer id such as cell10 from matching cell1, so "[cell1
		// addSubview:l1]" becomes "[self.contentView  addSubview:l1]".
		preCode = preCode.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(this.eId) + "(?![A-Za-z0-9_])",
				Matcher.quoteReplacement("self.contentView "));
		
		this.context.put("code",preCode);
		
		String code = super.generateCode();
	
		return code;
	}
}
