package com.renrirex.iplat4j.ep.monitor;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 一个线程内的诊断记录：任务编号计数、进行中的任务栈、已完成的任务、诊断类型及本次诊断的序列号
 */
public class DiagnosticJobs {
	/** 已分配的最大任务编号 */
	int idMark;
	/** 已经开始、尚未结束的任务 */
	public LinkedList<DiagnosticJob> jobs;
	/** 执行完毕的任务，为null时不收集 */
	List<DiagnosticJob> finishedJobs;
	/** 需要诊断的任务类型，为null或空时诊断全部类型 */
	Set<DiagnosticJobType> types;
	/** 最近开始的任务类型 */
	DiagnosticJobType lastJobType;
	/** 本次诊断的序列号 */
	String seqId;
}
