/*
 * Unchecked exception that carries the denied action and target and builds its message from their
 * descriptions, in Chinese, saying there is no permission to perform the action on the target.
 */
package com.renrirex.ieasyflow.pvm.repository;

public class PermissionException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private final SecurityManager.Action action;
	private final SecurityManager.Target target;

	public PermissionException(SecurityManager.Action action, SecurityManager.Target target) {
		super();
		this.action = action;
		this.target = target;
	}

	@Override
	public String getMessage() {
		return "无权限对" + target.getDescription() + "进行" + action.getDescription() + "操作！";
	}

}
