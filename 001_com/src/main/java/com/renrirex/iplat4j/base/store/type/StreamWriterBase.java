/*
 * Collects single items and iterators in a list until flush, which hands them to the subclass's
 * flushItems and then replaces the list with an empty one. In non-append mode only the first flush
 * is allowed.
 */
package com.renrirex.iplat4j.base.store.type;

import com.renrirex.iplat4j.base.store.StreamWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *流写入通用类
 * 
 */
public abstract class StreamWriterBase implements StreamWriter
{
	private boolean notDone = true;
	
	protected List itemList = new ArrayList();
	
	public boolean append = true;
	
	public StreamWriterBase(boolean _append)
	{
		append = _append;
	}

	/**
	 * 新增(写入)单条数据
	 * @param obj
	 */
	public void add(Object obj)
	{
		itemList.add(obj);
	}

	/**
	 * 新增(写入)多条数据
	 * @param it
	 */
	public void add(Iterator it)
	{
		itemList.add(it);
	}

	/**
	 * 数据刷新
	 * 
	 */
	public void flush()
	{
		// notDone turns false after the first flush, so with append false a second flush throws
		// before anything is written.
		if (!append && !notDone)
		{
			throw new IllegalStateException();
		}

		this.flushItems();

		itemList = new ArrayList();
		notDone = false;
	}
	
	protected abstract void flushItems();
	
	/**
	 * 是否支持追加模式
	 * @return
	 */
	public boolean supportAppendMode()
	{
		return append;
	}
}
