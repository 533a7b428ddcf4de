package com.renrirex.ieasyflow.pvm.env;

import com.renrirex.ieasyflow.engine.cmd.Environment;

/**
 * The environment that commands run in, made of contexts searched in order. It is the current
 * environment of its thread from creation until close, and the one before it comes back then.
 */
public class EnvironmentImpl implements Environment {

  private static ThreadLocal<EnvironmentImpl> currentEnvironment = new ThreadLocal<EnvironmentImpl>();

  protected Context[] contexts;
  protected EnvironmentImpl previous;

  public EnvironmentImpl(Context... contexts) {
    this.contexts = contexts;
    // The previous environment is kept so that nested environments unwind. Close them in the
    // reverse order of creation.
    this.previous = currentEnvironment.get();
    currentEnvironment.set(this);
  }

  public static EnvironmentImpl getCurrent() {
    return currentEnvironment.get();
  }

  public void close() {
    currentEnvironment.set(previous);
  }

  public Object get(String name) {
    for (Context context : contexts) {
      // Checking has first means a context holding null under a name still ends the search, giving
      // null.
      if (context.has(name)) {
        return context.get(name);
      }
    }
    return null;
  }

  public <T> T get(Class<T> type) {
    for (Context context : contexts) {
      T object = context.get(type);
      // By type, a null from a context means not found, and the next context is tried.
      if (object != null) {
        return object;
      }
    }
    return null;
  }
}
