package com.renrirex.platform.core.security.authentication;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;
import java.util.Map;

/**
 * Contract for creating, looking up, refreshing and removing login tickets. Lookups by ticket
 * throw for unknown tickets, while the contains and isTokenExpired methods report through their
 * return values instead.
 */
public interface IAuthenticationManager
{
    /**
     * 根据指定用户标识、口令和其他参数创建身份票据，并将其封装到AuthenToken实体对象中。
     * 如果用户不存在或者口令不正确，則抛出相应错误。
     * 
     * @param userName
     *            用户标识。
     * @param userPassword
     *            用户口令。
     * @param properties
     *            其他参数对象。
     * @return 新创建的身份票据AuthenToken对象。
     */
    public AuthenToken createToken(String userName, String userPassword, Map properties);

    /**
     * 根据指定的用户标识和口令，创建身份票据，并将其封装到AuthenToken实体对象中。
     * 如果用户不存在或者口令不正确，則抛出相应错误。
     * 
     * @param userName
     *            用户标识。
     * @param userPassword
     *            用户口令。
     * @return 新创建的身份票据AuthenToken对象。
     */
    public AuthenToken createToken(String userName, String userPassword);

    /**
     * 根据指定的用户标识，创建身份票据，并将其封装到AuthenToken实体对象中。
     * 如果用户不存在，則抛出相应错误。
     * 
     * @param userName
     *            用户标识。
     * @return 新创建的身份票据AuthenToken对象。
     */
    public AuthenToken createToken(String userName);

    /**
     * 根据指定的用户标识和其他参数创建身份票据，并将其封装到AuthenToken实体对象中。
     * 如果用户不存在的话，則抛出相应错误。
     * 
     * @param userName
     *            用户标识。
     * @param properties
     *            其他参数对象。
     * @return 新创建的身份票据AuthenToken对象。
     */
    public AuthenToken createToken(String userName, Map properties);

    /**
     * 刷新指定的身份票据，将其LastActiveTime属性更新为当前系统时间，并返回更新后的身份票据对象。
     * 如果身份票据不存在或已过期，抛出相应错误。
     * 
     * @param token
     *            已存在的身份票据。
     * @return 指定的身份票据对象的封装AuthenToken对象。
     */
    public AuthenToken refreshToken(AuthenToken token);

    /**
     * 刷新指定的身份票据，将其LastActiveTime属性更新为当前系统时间，并返回更新后的身份票据对象。
     * 如果身份票据不存在或已过期，抛出相应错误。
     * 
     * @param ticket
     *            已存在的身份票据。
     * @return 指定的身份票据对象的封装AuthenToken对象。
     */
    public AuthenToken refreshToken(String ticket);

    /**
     * 将指定的身份票据登出，从数据库中删除身份票据实体。
     * 
     * @param token
     *            已存在的身份票据。
     */
    public void removeToken(AuthenToken token);

    /**
     * 根据身份票据，将其登出，从数据库中删除。
     * 如果身份票据不存在，则抛出相应错误。
     * 
     * @param ticket
     *            已存在的身份票据。
     */
    public void removeToken(String ticket);

    /**
     * 将指定用户的身份票据登出，从数据库中删除。
     * 如果用户不存在，则抛出相应错误。
     * 
     * @param userName
     *            已存在的用户标识。
     */
    public void removeTokenByUser(String userName);

    /**
     * 删除所有过期身份票据。
     * 
     */
    public void removeExpiredToken();

    /**
     * 删除所有身份票据。
     * 
     */
    public void removeAllTokens();

    /**
     * 指定用户存在身份票据返回true；否则返回false。
     * 
     * @param userName
     *            用户标识。
     * @return 指定用户存在身份票据返回true；否则返回false。
     */
    public boolean containsUser(String userName);

    /**
     * 指定的身份票据存在返回true；否则返回false。
     * 
     * @param ticket
     *            身份票据。
     * @return 存在返回true;否则返回false。
     */
    public boolean containsTicket(String ticket);

    /**
     * 通过指定的过滤器，获取身份票据对象列表。
     * 如果过滤器对象为空，则按照缺省过滤器进行查询。如果排序条件和分页信息参数为空，则使用缺省参数进行排序和分页。
     * 
     * @param filter
     *            身份票据过滤器。
     * @param offset
     *            分页偏移量。
     * @param limit
     *            分页大小。
     * @param sort
     *            排序条件。
     * @return 指定过滤、排序和分页条件的身份票据列表。
     */
    public List getTokens(Filter filter, int offset, int limit, SortCondition sort);

    /**
     * 通过指定的过滤器，获取身份票据个数。
     * 
     * @param filter
     *            身份票据过滤器。
     * @return 指定条件的身份票据个数。
     */
    public int getTokenCount(Filter filter);

    /**
     * 通过指定的过滤器，获取未过期身份票据对象列表。
     * 如果过滤器对象为空，则按照缺省过滤器进行查询。如果排序条件和分页信息参数为空，则使用缺省参数进行排序和分页。
     * 
     * @param filter
     *            身份票据过滤器。
     * @param offset
     *            分页偏移量。
     * @param limit
     *            分页大小。
     * @param sort
     *            排序条件。
     * @return 指定过滤、排序和分页条件的身份票据列表。
     */
    public List getNotExpiredTokens(Filter filter, int offset, int limit, SortCondition sort);

    /**
     * 通过指定的过滤器，获取未过期身份票据个数。
     * 如果过滤器对象为空，则按照缺省过滤器进行统计。
     * 
     * @param filter
     *            身份票据过滤器。
     * @return 指定条件的未过期身份票据个数。
     */
    public int getNotExpiredTokenCount(Filter filter);

    /**
     * 指定的身份票据过期返回true；否则返回false。
     * 
     * @param ticket
     *            身份票据。
     * @return 身份票据过期返回true;否则返回false。
     */
    public boolean isTokenExpired(AuthenToken ticket);

    /**
     * 指定的身份票据过期返回true；否则返回false。
     * 
     * @param ticket
     *            身份票据。
     * @return 身份票据过期返回true;否则返回false。
     */
    public boolean isTokenExpired(String ticket);

    /**
     * 通过过滤条件，删除所有的身份票据
     * 
     * @param filter
     *            身份票据过滤器。
     * 
     */
    public void removeTokens(Filter filter);

    /**
     * 设置指定的身份票据的上次活动时间
     * 
     * @param ticket
     *            身份票据。
     * @param lastActiveTime
     *            上次活动时间。
     */
    public void setLastActiveTime(String ticket, String lastActiveTime);

    /**
     * 根据指定的身份票据，获取用户登陆信息的封装对象，即AuthenToken对象；如果身份票据无效，则抛出相应错误。
     * 
     * @param ticket
     *            指定的身份票据。
     * @return 身份票据对应的用户登陆信息封装对象，AuthenToken对象。
     */
    public AuthenToken getToken(String ticket);

}
