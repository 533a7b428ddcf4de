package com.renrirex.iplat4j.core.develop;

/**
 * @describe:  ET信息加载接口
 */
public interface IAuthorizationLoader {

}
