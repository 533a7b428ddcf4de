/*
 * Implements a loader interface that has no methods and adds no behaviour.
 */
package com.renrirex.iplat4j.core.develop.local;

import com.renrirex.iplat4j.core.develop.IAuthorizationLoader;

public class AuthorizationLoaderImpl implements IAuthorizationLoader {

}
