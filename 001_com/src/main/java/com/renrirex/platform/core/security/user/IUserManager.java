/*
 * Declares the operations for managing user accounts keyed by name: creating, updating and
 * deleting users, changing passwords, checking a user's state, and listing or counting users that
 * match a Filter. It gives no implementation, so what happens for unknown names is left to each
 * implementer.
 */
package com.renrirex.platform.core.security.user;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

public abstract interface IUserManager
{
  public abstract User createUser(User user);

  public abstract User createUser(String name, String displayName, String password);

  public abstract void deleteUser(String name);

  public abstract User updateUser(User user);

  public abstract void updatePassword(String name, String password);

  public abstract User getUser(String name);

  /**
   * The result is a raw List, so its element type is not checked and callers must cast.
   */
  public abstract List getUsers(Filter filter, int start, int count, SortCondition sortCondition);

  public abstract int getUserCount(Filter filter);

  public abstract boolean isPasswordCorrect(String name, String password);

  public abstract boolean isPasswordExpired(String name);

  public abstract boolean isUserExist(String name);

  public abstract boolean isUserValid(String name);

  public abstract boolean isUserExpired(String name);
}
