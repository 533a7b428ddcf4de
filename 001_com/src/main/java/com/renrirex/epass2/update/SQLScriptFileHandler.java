/*
 * Writes the collected statements as one SQL script to the file named at construction. Each
 * category becomes a block-comment header followed by its statements, each ending in a semicolon.
 * The script ends with a commit line.
 */
package com.renrirex.epass2.update;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * sql脚步控制
 * 
 */
public class SQLScriptFileHandler extends CommonHandler
{
	/**
	 * 构造器
	 * 
	 * @param file
	 */
	public SQLScriptFileHandler(String file)
	{
		this.fileName = file;
	}
	
	/**
	 * 文件名
	 */
	private String fileName;

	public void out()
	{
		File file = new File(this.fileName);
		FileWriter writer = null;
		
		try
		{
			file.createNewFile();
			// FileWriter truncates an existing file, so each out() call replaces the previous
			// script.
			writer = new FileWriter(file);
		
			Iterator iter1 = this.categories.keySet().iterator();
		
			while (iter1.hasNext())
			{
				String category = (String) iter1.next();
				writer.write("/* " + category + " */\n");
			
				Map cat = (Map) this.categories.get(category);
				Iterator iter2 = cat.keySet().iterator();

				while (iter2.hasNext())
				{
					Object key = iter2.next();
					writer.write(cat.get(key) + ";\n");
				}
			}
		
			writer.write("commit;");
			writer.flush();
			
			System.out.println("write " + this.fileName + " ok!");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
