package com.renrirex.iplat4j.base.algorithm.graph;

import java.util.List;

/**
 * 
 * @Type GraphPath
 * @Desc 图的路径
 */
public interface GraphPath{
	/**
	 * @Name getSides
	 * @Desc 得到所有的边
	 * @return
	 */
	public List getSides();
	/**
	 * @Name addSide
	 * @Desc 增加一条边
	 * @param side
	 */
	public void addSide(DirectSide side);
	/**
	 * @Name getSideCount
	 * @Desc 获取边的条数
	 * @return
	 */
	public int getSideCount();
	/**
	 * The index runs from zero to getSideCount() minus one, in the order the sides were added.
	 */
	public DirectSide getSide(int index);
	public void printPath();
	/**
	 * 得到路径的总权重...
	 * @return
	 */
	public int getWeight();
	
}
