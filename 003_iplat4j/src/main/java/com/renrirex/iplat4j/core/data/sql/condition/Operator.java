package com.renrirex.iplat4j.core.data.sql.condition;

/**
 * @title: 操作定义文件, 包含基本的三种处理操作, 与/或/非	
 * 
 */
public interface Operator {

	
}
