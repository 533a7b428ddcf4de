package com.renrirex.iplat4j.core.develop.remote;

import com.renrirex.iplat4j.core.develop.IAuthorizationLoader;

/**
 * @describe: ET信息加载接口远程调用实现
 */
public class AuthorizationLoaderImpl implements IAuthorizationLoader {

}
