/*
 * Wraps an Iterator so that next returns each underlying element passed through the
 * ItemConverter's format, while hasNext and remove act directly on the wrapped iterator.
 */
package com.renrirex.iplat4j.base.utils;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.util.Iterator;

public class ConversionIterator implements Iterator
{
	private Iterator iterator;
	
	private ItemConverter converter;
	
	public ConversionIterator(Iterator it, ItemConverter conv)
	{
		this.iterator = it;
		this.converter = conv;
	}
	
	/**
	 * 判断是否有下一条记录
	 * @return
	 */
	public boolean hasNext()
	{
		return this.iterator.hasNext();
	}
	
	/**
	 * 获取下一条记录
	 * @return
	 */
	public Object next()
	{
		Object ori = this.iterator.next();
		
		return converter.format(ori);
	}
	
	/**
	 * 删除当前记录
	 * 
	 */
	public void remove()
	{
		this.iterator.remove();
	}
}
