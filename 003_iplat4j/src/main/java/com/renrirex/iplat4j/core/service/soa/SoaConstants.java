/*
 * Holds the shared string keys, bean ids and default names used by the SOA entry points; the class
 * has only static constants. Keys wrapped in $$ are flags written into an EiInfo before it goes to
 * the router bean named by SOAROUTER: XServiceManager sets SERVICE_KEY, XEventManager sets
 * EVENT_KEY and ASYNC_KEY, and XLocalManager writes TRANSACTION_TYPE as an int propagation
 * constant. Bean-id values such as SOAROUTER and RESTINVOKER are looked up by name in
 * PlatApplicationContext, so changing one must match the bean definitions. SOACONFIG is the same
 * string as DEFAULT_SOACONFIG, and MSG_BUSINESS_KEY equals the "$ext3$" literal copied by
 * XEventManager.sendMessage.
 */
package com.renrirex.iplat4j.core.service.soa;

/**
 * SOA常量定义。
 * 
 * 
 */
public class SoaConstants {

    /**
     * 构造函数。
     */
    public SoaConstants() {
    }

    /**
     * 存放调用目标，可以是本地服务或远程URL。
     */
    public static final String TARGET = "target";

    /**
     * URL目录分隔符。
     */
    public static final String PATH_SEP = "/";

    /**
     * URL方法分隔符。
     */
    public static final String METHOD_SEP = ".";

    /**
     * 默认服务配置参数bean id。
     */
    public static final String DEFAULT_SOACONFIG = "serviceConfig";

    /**
     * 实际执行服务的Bean的ID。
     */
    public static final String SOAINVOKER = "xInvoker";

    /**
     * REST远程调用，实际执行远程服务的Bean的ID。
     */
    public static final String RESTINVOKER = "soaInvokerRestRemote";

    /**
     * 远程服务代理调用，实际执行远程服务的Bean的ID。
     */
    public static final String REMOTE_INVOKER = "soaInvokerRemoteServiceProxy";

    /**
     * 路由器组件的Bean ID。
     */
    public static final String SOAROUTER = "xRouter";

    /**
     * 默认服务配置参数bean id。
     */
    public static final String SOACONFIG = DEFAULT_SOACONFIG;

    /**
     * 渲染路径，用于渲染组件选择渲染时使用。
     */
    public static final String RENDER = "render";

    /**
     * 渲染的基础目录（位于ResourceRoot相对路径之下），即：xweb/render/路径。
     */
    public static final String BASE_RENDERPATH = "xweb/render/";

    /**
     * EI对象标识。
     */
    public static final String EI = "ei";

    /**
     * 指定服务BEAN的类名字段，默认为校验服务SERVICE_NAME的类名。
     */
    public static final String CLASSNAME = "className";

    /**
     * 指定服务的表名，用于按照一定规则挑剔字段进行持久化等操作。
     */
    public static final String TABLENAME = "tableName";

    /**
     * Plain attribute name without the $$ wrapping used by the routing flags, placed beside the
     * ordinary service parameter names such as TABLENAME.
     */
    public static final String AUTOCOUNT = "autoCount";

    /**
     * Plain attribute name, in the same style as AUTOCOUNT.
     */
    public static final String AUTOLIMIT = "autoLimit";

    /**
     * 默认的SOA调用器。
     */
    public static final String DEFAULT_SOAINVOKER = "soaInvokerSpringImpl";

    /**
     * 服务调用无渲染输出。
     */
    public static final String DEFAULT_SOARENDER = "soaRenderNothingImpl";

    /**
     * 默认的服务调用方法名称。
     */
    public static final String DEFAULT_METHODNAME = "execute";

    /**
     * 若<strong>$$isList$$</strong>为true时，服务调用方法名称;
     * 即DEFAULT_LISTMETHODNAME值定义的方法名称为分页查询服务。
     */
    public static final String DEFAULT_LISTMETHODNAME = "list";

    /**
     * 当callService第一个参数为空时以及DefaultService处理服务时候的默认服务后缀。
     */
    public static final String DEFAULT_SERVICESUFFIX = "service";

    /**
     * 如果本地服务配置.xml中找不到渲染，则默认输出JSON。
     */
    public static final String DEFAULT_RENDER = "json";

    /**
     * 默认的事务管理器。
     */
    public static final String DEFAULT_TXM = "transactionManager";

    /**
     * service中的配置事务名，默认值与DEFAULT_TXM一致。
     */
    public static final String TX_NAME = "txName";

    /**
     * Service 数据源名称。
     */
    public static final String DATA_SOURCE_NAME = "dataSourceName";

    /**
     * 事务类型业务标识。
     */
    public static final String TRANSACTION_TYPE = "iplat_transactionType";

    /**
     * 事务隔离级别业务标识。
     */
    public static final String ISOLATION_LEVEL = "iplat_isolationLevel";

    /**
     * 异步调用标识。
     */
    public static final String ASYNC_KEY = "$$async$$";

    /**
     * 异步请求客户端。
     */
    public static final String ASYNC_CLIENT_KEY = "$$asyncClient$$";

    /**
     * 远程调用标识。
     */
    public static final String REMOTE_KEY = "$$remote$$";

    /**
     * EVENT调用标识。
     */
    public static final String EVENT_KEY = "$$event$$";

    /**
     * Local调用标识。
     */
    public static final String SERVICE_KEY = "$$service$$";

    /**
     * 分布式事务使用XA标识。
     */
    public static final String XA_TRANSACTION = "$$xaTransaction$$";

    /**
     * 业务指定使用两阶段分布式事务标识。
     */
    public static final String XA_TRANSACTION_2PC = "$$xaTransaction2pc$$";

    /**
     * 业务指定两阶段分布式事务key。
     */
    public static final String XA_TRANSACTION_2PC_KEY = "$$xaTransaction2pcKey$$";

    /**
     * Event-Transaction调用标识。
     */
    public static final String EVENT_TRANSACTION = "$$eventTransaction$$";

    /**
     * URL调用标识。
     */
    public static final String URL_KEY = "$$url$$";

    /**
     * 调用服务时public调用标识。
     * 对应于connection表中type字段。
     * 调用服务时如果传入，则跳过安全校验，直接调用服务。
     */
    public static final String PUBLIC_KEY = "$$public$$";

    /**
     * 返回处理中消息体。
     */
    public static final String UNDER_PROCESSING = "{\"msg\":\"event under processing\"}";

    /**
     * 业务唯一键.
     */
    public static final String MSG_BUSINESS_KEY = "$ext3$";

    /**
    * 异步业务唯一消息键，用于保证同一业务不能被并发调用，业务端可自行控制
    * 如不传递此参数，则根据方法参数eiinfo的id调用相关的同步锁保证
    * 异步业务调用安全。
    */
    public static final String ASYNC_BUSINESS_KEY = "$$asyncBusinessKey$$";

    /**
     * 服务同步锁唯一消息键，用于保证同一业务不能被并发调用，业务端可自行控制
     * 如不传递此参数，则根据服务id调用相关的同步锁保证
     * 同一服务调用安全。
     * 使用callServiceWithLock方法进行同步调用时使用。
     */
    public static final String SERVICE_LOCK_BUSINESS_KEY = "$$serviceLockBusinessKey$$";

    /**
     * 事务超时时间（单位：秒）。
     * 根据具体服务类型存放包含的对应的数据源
     * 存放在EiConstant的attr中以便一层层传递到最深层使用
     * *注意：适用于service和event类型的服务。
     */
    public static final String TRANSACTION_TIMEOUT = "transactionTimeout";

    /**
     * 消息传递方式为body方式时，存放的消息体。
     * *注意：适用于service和event类型的服务。
     */
    public static final String MESSAGE_BODY_HEADER = "$$messageBody$$";

    /**
     * Spring Context中的属性 __resProjectEname__
     * 即：组件工程（项目）
     */
    public static final String RES_PROJECT_ENMAE = "__resProjectEname__";

    /**
     * Spring Context中的属性 __resAppEname__
     * 即：组件APP
     */
    public static final String RES_APP_ENMAE = "__resAppEname__";
}
