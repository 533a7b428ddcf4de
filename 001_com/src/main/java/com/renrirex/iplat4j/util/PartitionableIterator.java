/*
 * Copies a window of elements from an Iterator or a List into an internal list at construction,
 * then iterates over that snapshot while skipping null entries. hasNext looks ahead and caches the
 * next non-null element in m_nextElement, and next hands out that cached element before reading
 * further. m_currentIndex marks the last list position read.
 */
package com.renrirex.iplat4j.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 数值分页迭代器.
 */
public class PartitionableIterator implements Iterator {

	/**
	 * start 从多少索引开始查
	 */
	public PartitionableIterator(Iterator it, int start) {
		if (start < 0) {
			throw new IllegalArgumentException("start should be bigger than zero!");
		}

		// Elements before start are read and discarded, and the source iterator is exhausted.
		for (int i = 0; it.hasNext(); i++) {
			if (i >= start) {
				m_object_list.add(it.next());
			} else {
				it.next();
			}
		}
	}

	public PartitionableIterator(Iterator it, int start, int range) {
		if (start < 0) {
			throw new IllegalArgumentException("start should be bigger than zero!");
		}

		// Stops after index start+range-1, so start 2 with range 3 keeps source elements 2, 3 and
		// 4; a range of 0 or less keeps nothing.
		for (int i = 0; it.hasNext() && (i < (start + range)); i++) {
			if (i >= start) {
				m_object_list.add(it.next());
			} else {
				it.next();
			}
		}
	}

	public PartitionableIterator(List ls, int start, int range) {
		if (start < 0) {
			throw new IllegalArgumentException("start should be bigger than zero!");
		}
		// 最后一个元素的索引
		int lastIdx = ls.size() - 1;
		// 请求的最后一个索引
		int queryLast = start + range - 1;
		// Clamps the end to the list: a 5-element list with start 3 and range 10 yields indices 3
		// and 4, and a start past the end yields nothing.
		lastIdx = lastIdx < queryLast ? lastIdx : queryLast;
		for (int i = start; i <= lastIdx; i++) {
			m_object_list.add(ls.get(i));
		}
	}

	public int getElementCount() {
		return this.m_object_list.size();
	}

	public boolean hasNext() {
		// Returns false without scanning when no index remains and nothing is cached.
		if (((m_currentIndex + 1) >= m_object_list.size()) && (m_nextElement == null))
			return false;
		else if (m_nextElement == null) {
			m_nextElement = getNextElement();
			if (m_nextElement == null)
				return false;
		}
		return true;
	}

	private Object getNextElement() {
		Object element = null;

		// Skips null entries and returns null only once the end of the list is reached.
		while ((m_currentIndex + 1) < m_object_list.size()) {
			m_currentIndex++;
			element = m_object_list.get(m_currentIndex);
			if (element != null)
				break;
		}

		return element;
	}

	public Object next() {
		Object element = null;
		if (m_nextElement != null) {
			element = m_nextElement;
			m_nextElement = null;
		} else {
			element = getNextElement();
			if (element == null) {
				throw new NoSuchElementException();
			}
		}
		return element;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	private List m_object_list = new ArrayList();
	private int m_currentIndex = -1;
	private Object m_nextElement = null;
}
