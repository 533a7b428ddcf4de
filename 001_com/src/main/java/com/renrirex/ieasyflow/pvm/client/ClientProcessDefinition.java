package com.renrirex.ieasyflow.pvm.client;

import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.pvm.model.CompositeElement;
import com.renrirex.ieasyflow.pvm.model.OpenProcessDefinition;

import java.util.Map;

/**
 * Process definition that can create instances. Being a CompositeElement, it contains the
 * activities that startActivityName names.
 */
public interface ClientProcessDefinition extends OpenProcessDefinition, CompositeElement {
	/**
	 * 创建一个挂在流程下的执行
	 * 
	 * @param businessKey
	 *            流程实例的业务标识，此标识可以用于业务查询
	 * @param superExecution
	 *            流程实例对应的流程上的执行实例，流程实例也称作流程上的根执行实例
	 * @param startActivityName
	 *            流程实例的入口活动节点 
	 * @param startTransitionName
	 *            流程实例运行的出发的活动节点出口序列线
	 * @param isConcurrent
	 *            是否是子流程并发执行，一般设置为true.
	 * @param variables
	 *            流程启动时的变量
	 * @return 流程实例对象
	 */
	ClientProcessInstance createProcessInstance(
			String businessKey, 
			Execution superExecution, 
			String startActivityName, 
			String startTransitionName, 
			Boolean isConcurrent,
			long planTime, 
			long realTime,
			Map<String, Object> variables);

}
