/*
 * Executes a Command against the environment returned by EnvironmentImpl.getCurrent(), logging any
 * failure at info level with the command's string form. Runtime exceptions are rethrown unchanged,
 * while checked exceptions are wrapped in PlatbpmException with the original as cause.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.engine.cmd.Command;
import com.renrirex.ieasyflow.internal.log.Log;
import com.renrirex.ieasyflow.pvm.cmd.CommandService;
import com.renrirex.ieasyflow.pvm.env.EnvironmentImpl;

public class DefaultCommandService implements CommandService {
  
  private static final Log log = Log.getLog(DefaultCommandService.class.getName());
  

  @Override
  public <T> T  execute(Command<T> command) {
    EnvironmentImpl environment = EnvironmentImpl.getCurrent();

    try {
      return command.execute(environment);
    } catch (RuntimeException e) {
      log.info("exception while executing command "+command, e);
      throw e;
    } catch (Exception e) {
      log.info("exception while executing command "+command, e);
      throw new PlatbpmException("exception while executing command "+command, e);
    }
  }
}
