package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.engine.cmd.Command;
import com.renrirex.ieasyflow.pvm.env.EnvironmentImpl;

/**
 * Skips the rest of the interceptor chain when a command runs inside an environment that already
 * exists.
 */
public class SkipInterceptor extends Interceptor {
	/**
	 * One shared instance is used for every SkipInterceptor.
	 */
	static DefaultCommandService defaultCommandService = new DefaultCommandService();

	@Override
	public <T> T execute(Command<T> command) {
		EnvironmentImpl environment = EnvironmentImpl.getCurrent();
		// Inside an existing environment, run directly instead of passing down the chain
		if (environment != null)
			return defaultCommandService.execute(command);
		else
			return next.execute(command);

	}
}
