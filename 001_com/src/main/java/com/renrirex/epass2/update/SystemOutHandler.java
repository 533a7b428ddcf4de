/*
 * Prints the collected statements to standard output in category order, with a block-comment
 * header per category and a semicolon after each statement. It omits the closing commit that the
 * file handler adds.
 */
package com.renrirex.epass2.update;

import java.util.Iterator;
import java.util.Map;

/**
 * 定义一个更变操作控制器
 * 
 */
public class SystemOutHandler extends CommonHandler
{	
	public void out()
	{
		Iterator iter1 = this.categories.keySet().iterator();
		
		while (iter1.hasNext())
		{
			String category = (String) iter1.next();
			System.out.println("/* " + category + " */");
			
			Map cat = (Map) this.categories.get(category);
			Iterator iter2 = cat.keySet().iterator();

			while (iter2.hasNext())
			{
				Object key = iter2.next();
				System.out.println(cat.get(key) + ";");
			}
		}
	}
}
