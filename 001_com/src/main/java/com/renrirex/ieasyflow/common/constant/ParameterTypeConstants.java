package com.renrirex.ieasyflow.common.constant;

/**
 * 参数类型的取值 可以是输入（In）、输出(Out)或者输入输出(InOut)
 */
public class ParameterTypeConstants {

	/**
	 * 输入类型，向某个节点或子流程传递某个变量的值
	 */
	public static final String IN = "In";

	/**
	 * 输出类型， 某个节点或子流程执行结束，将他们产生的变量设置到流程变量中
	 */
	public static final String OUT = "Out";

	/**
	 * 输入输出类型，向某个节点或传递变量的值，(一般用于调用的节点或子流程需要改变变量的值)
	 */
	public static final String INOUT = "InOut";

}
