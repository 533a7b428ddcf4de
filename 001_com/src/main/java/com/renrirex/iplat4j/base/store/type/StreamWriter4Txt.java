/*
 * Writes queued items as text lines. flushItems walks the items StreamWriterBase collected and
 * expands any Iterator entries, then addItem converts each element to a String and writes it
 * followed by a newline.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * txt输出流
 * 
 */
public class StreamWriter4Txt extends StreamWriterBase
{
    private static Logger logger = Logger.getLogger(StreamWriter4Txt.class);
    
	private OutputStream os;
	
	private ItemConverter converter;
	
	/**
	 * The constructor always overwrites this default with the given encoding.
	 */
	private String charset = "UTF-8";
	
	public StreamWriter4Txt(OutputStream output, ItemConverter c, String encoding, boolean append)
	{
		super(append);
		
		this.os = output;
		this.converter = c;
		this.charset = encoding;
	}
	
	/**
	 * 数据刷新(输出)
	 * 
	 */
	protected void flushItems()
	{
		try
		{
			Writer wr = new OutputStreamWriter(os,charset);
			
			Object obj = null;
			
			for(int i = 0;i < itemList.size();i++)
			{
				obj = itemList.get(i);
				
				// Entries queued by add(Iterator) are drained element by element, one line each;
				// any other entry is written as a single line.
				if(obj instanceof Iterator)
				{
					Iterator it = (Iterator)obj;
					while(it.hasNext())
					{
						Object itemObj = it.next();
						
						this.addItem(wr,itemObj);
					}
				}
				else
					this.addItem(wr,obj);
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	/**
	 * 新增单条数据
	 * @param wr
	 * @param item
	 */
	private void addItem(Writer wr, Object item)
	{
		try
		{
			String toPrint = null;
			
			Object target = item;
			
			if (converter != null)
			{
				target = converter.format(item);
			}			

			// With no converter the item itself must already be a String; otherwise the cast fails
			// and is rethrown as IllegalStateException carrying only the message.
			toPrint = (String)target;
			
			wr.write(toPrint+"\n");
			
			wr.flush();
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			
			throw new IllegalStateException(e.getMessage());
		}
	}
}
