package com.renrirex.iplat4j.ep.util;

/**
 * 查询信息：查询条件及分页的偏移量、记录数(同core.service.util.QueryInfo)
 * 
 */
public class QueryInfo extends com.renrirex.iplat4j.core.service.util.QueryInfo {
}
