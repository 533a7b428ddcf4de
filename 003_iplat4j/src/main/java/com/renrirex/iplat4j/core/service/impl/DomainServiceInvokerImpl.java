/*
 * Finds a named action on a domain service bean by reflection and runs it. Every entry point
 * collects the methods whose name matches the action, ignoring case, across the bean's class chain
 * with findAllMethods. It sorts them with compare and invokes the first one. Arguments come either
 * from a parameter map plus page status (getParameterObjects) or from one string key converted per
 * parameter type (getParameterObjectsByKey). Commands run inside the transaction template prepared
 * by init, and a DomainCommandInvokedEvent is published afterwards when a publisher is present.
 * Queries are invoked directly, outside the template, and their return value is wrapped in a
 * QueryResult under an inferred attribute name.
 */
package com.renrirex.iplat4j.core.service.impl;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.DomainServiceInvoker;
import com.renrirex.iplat4j.core.service.event.DomainCommandInvokedEvent;
import com.renrirex.iplat4j.core.service.soa.DomainQuery;
import com.renrirex.iplat4j.core.service.soa.DomainService;
import com.google.common.base.Defaults;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.core.Conventions;
import org.springframework.core.GenericTypeResolver;
import org.springframework.core.convert.ConversionService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.validation.DataBinder;

@Service
public class DomainServiceInvokerImpl implements DomainServiceInvoker,Comparator<Method>, ApplicationEventPublisherAware{
    private static final Logger logger = LoggerFactory.getLogger(DomainServiceInvokerImpl.class);

    @Autowired
    private PlatformTransactionManager transactionManager;       //用于执行查询和命令的事务管理器
    @Autowired
    @Qualifier("mvcConversionService")
    private ConversionService conversionService;                  //用于根据领域服务主键类型进行服务类型转换
    /**
     * Stays null until init runs unless a template is injected through the setter;
     * invokeCommandWithTxAndPublishEvent depends on it.
     */
    private TransactionTemplate transactionTemplate;              //用于执行查询和命令的事务模板
    /**
     * Filled by the container through ApplicationEventPublisherAware; while null, commands still
     * run but no event is published.
     */
    private ApplicationEventPublisher applicationEventPublisher;  //用于在命令发生时进行事件发布

    /**
     * init reads this manager only when it has to build the default template, so a replacement
     * must be set before init runs.
     */
    public void setTransactionManager(
            PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setConversionService(ConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * A template set before init is kept unchanged, and the read-committed and REQUIRED defaults
     * are then not applied.
     */
    public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
    }

    /**
     * With PROPAGATION_REQUIRED, a command joins a transaction already active on the calling
     * thread and otherwise starts its own.
     */
    @PostConstruct
    public void init(){
        if(transactionTemplate == null){
            transactionTemplate = new TransactionTemplate(transactionManager);
            transactionTemplate.setIsolationLevel(TransactionDefinition.ISOLATION_READ_COMMITTED);
            transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        }
    }

    /**
     * Recurses to the root class first, so in each list ancestor methods come before subclass
     * methods. Slot i holds the methods accepted by filter[i], and a method accepted by several
     * filters goes into several lists. Returns null when nothing in the hierarchy matched, and a
     * slot stays null when its filter matched nothing. Only superclasses are walked, not
     * interfaces, and an overridden method appears once per declaring class.
     */
    protected List<Method>[] findAllMethods(Class<?> clazz,final ReflectionUtils.MethodFilter... filter) {
        List<Method>[] methods = null;
        Class<?> superClass = clazz.getSuperclass();
        if(superClass != null){
            methods = findAllMethods(superClass,filter);
        }
        for(Method m:clazz.getDeclaredMethods()){
            for(int i=0;i<filter.length;i++){
                if(filter[i].matches(m)){
                    // The array is allocated lazily on the first match, sized to the number of
                    // filters.
                    if(methods == null) methods = new List[filter.length];
                    if(methods[i] == null)methods[i] = new ArrayList<Method>();
                    methods[i].add(m);
                }
            }
        }
        return methods;
    }



    @Override
    public int compare(Method m1, Method m2) {
        Class<?>[] types1 = m1.getParameterTypes();
        Class<?>[] types2 = m2.getParameterTypes();
        if(types1.length != types2.length){
            // For example, m1(Map, PageStatus) against m2(Map) returns -1, so the two-parameter
            // method is tried first.
            return types1.length > types2.length ? -1:1;
        }
        boolean m1MoreSpecific = true;
        boolean m2MoreSpecific = true;
        for(int i=0;i<types1.length;i++){
            // Types are checked position by position; unrelated types at a position clear both
            // flags, so the result does not depend on argument order.
            if(!types1[i].equals(types2[i])){   //如果参数类型不同,则判断谁更具体
                if(types1[i].isAssignableFrom(types2[i])){  //如果参数1的类型是参数2的父类,则参数2更具体
                    m1MoreSpecific = false;
                }else if(types2[i].isAssignableFrom(types1[i])){
                    m2MoreSpecific = false;
                }else{
                    m1MoreSpecific = false;
                    m2MoreSpecific = false;
                }
            }
        }
        // If both flags stay true, every type is equal; if both are false, neither method
        // dominates. Either way the result is 0.
        if(m1MoreSpecific != m2MoreSpecific){   //非等同的前提下,谁更具体谁优先
            return m1MoreSpecific ? -1:1;
        }
        return 0;
    }



    /**
     * Slot 0 of the lookup holds the query candidates and slot 1 the count candidates. The query
     * runs before the count method is looked up, so a missing count action throws only after the
     * query has executed. The count method receives no page status, so its bean arguments are
     * bound from the map alone.
     */
    @Override
    public QueryResult invokeQuery(Object serviceBean, final String action, Map<String, ?> parameter, DomainQuery.PageStatus pageStatus, final boolean invokeCount,final String countAction) {
        DomainService domainService = (DomainService)serviceBean;   //查询领域服务必须实现DomainService接口
        // The bean's class must bind the type arguments of DomainService; the first one is the
        // entity type, used only to name collection results.
        Class<?>[] typesOfService = GenericTypeResolver.resolveTypeArguments(domainService.getClass(), DomainService.class);  //解析领域服务类型参数
        Class<?> beanType = typesOfService[0]; //第一个参数是领域服务实体类型

        ReflectionUtils.MethodFilter[] methodFilters = null;
        if(invokeCount){
            methodFilters = new ReflectionUtils.MethodFilter[]{
                    new ReflectionUtils.MethodFilter(){
                        @Override
                        public boolean matches(Method method) {
                            return action.equalsIgnoreCase(method.getName());
                        }
                    },new ReflectionUtils.MethodFilter(){
                        @Override
                        public boolean matches(Method method) {
                            return countAction.equalsIgnoreCase(method.getName());
                        }
                    }
            };
        }else{
            methodFilters = new ReflectionUtils.MethodFilter[]{
                    new ReflectionUtils.MethodFilter(){
                        @Override
                        public boolean matches(Method method) {
                            return action.equalsIgnoreCase(method.getName());
                        }
                    }
            };
        }

        List<Method>[] methods = findAllMethods(serviceBean.getClass(),methodFilters);
        if(methods != null && methods[0] != null && !methods[0].isEmpty()) {
            List<Method> queryMethods = methods[0];
            // Collections.sort is stable, so methods the comparator ranks equal keep
            // findAllMethods order, ancestors first. Invoking an ancestor's Method still
            // dispatches to the bean's override.
            Collections.sort(queryMethods, this);   //对反射到的方法根据方法参数进行排序
            Method queryMethod = queryMethods.get(0);   //选取排序后的第一个方法执行

            //构造领域服务方法的参数集合
            List<Object> args = getParameterObjects(queryMethod,parameter,pageStatus);
            // Checked exceptions thrown by the target are rethrown unchecked by ReflectionUtils,
            // and no transaction template wraps this call.
            Object returnObj = ReflectionUtils.invokeMethod(queryMethod,serviceBean,args.toArray(new Object[args.size()]));

            QueryResult result = new QueryResult();
            String propertyName = null;
            try {
                // Names the value by its class: a User becomes "user" and a non-empty List of User
                // becomes "userList". A null value or an empty collection makes it throw, which
                // leads to the fallback. There, entity User with a List return type gives
                // "userList", and a User return type gives "user".
                propertyName = Conventions.getVariableName(returnObj);
            }catch(Exception e){    //如果智能推断数据对象属性名的方法失败,则使用方法的返回类型来确定数据对象的属性名
                Class<?> returnType = queryMethod.getReturnType();
                if(Collection.class.isAssignableFrom(returnType)){  //查询方法返回集合
                    propertyName = ClassUtils.getShortNameAsProperty(beanType) + "List";
                }else{  //使用简要的方法返回值类型作为数据对象属性名
                    propertyName = ClassUtils.getShortNameAsProperty(returnType);
                }
            }
            // When no name is found, the value is not stored in the result either.
            if(propertyName!=null){
                result.setResultAttrName(propertyName);
                result.setResultValue(returnObj);
            }else{
                logger.warn("can not resolve attribute name from return object["+returnObj+"].");
            }
            if(invokeCount){
                if(methods == null || methods[1] == null || methods[1].isEmpty()){
                    throw new PlatException("can not find count action["+countAction+"] of service["+serviceBean.getClass()+"]!");
                }
                List<Method> countMethods = methods[1];
                Collections.sort(countMethods, this);   //对反射到的方法根据方法参数进行排序
                Method countMethod = countMethods.get(0);   //选取排序后的第一个方法执行

                //构造领域服务方法的参数集合
                List countArgs = getParameterObjects(countMethod,parameter,null);
                Object countObj = ReflectionUtils.invokeMethod(countMethod,serviceBean,countArgs.toArray(new Object[countArgs.size()]));
                // The count attribute takes the result name plus "Count", for example
                // "userListCount".
                result.setCountAttrName(propertyName+"Count");
                result.setCountValue(countObj);
            }
            return result;
        }else{
            throw new PlatException("can not find query action["+action+"] of service["+serviceBean.getClass()+"]!");
        }
    }

    @Override
    public void invokeCommand(final Object serviceBean,final String action, Map<String, ?> parameter) {
        ReflectionUtils.MethodFilter[] methodFilters = new ReflectionUtils.MethodFilter[]{
                new ReflectionUtils.MethodFilter(){
                    @Override
                    public boolean matches(Method method) {
                        return action.equalsIgnoreCase(method.getName());
                    }
                }
        };

        List<Method>[] methods = findAllMethods(serviceBean.getClass(),methodFilters);
        if(methods != null && methods[0] != null && !methods[0].isEmpty()) {
            List<Method> commandMethods = methods[0];
            Collections.sort(commandMethods, this);   //对反射到的方法根据方法参数进行排序
            Method commandMethod = commandMethods.get(0);   //选取排序后的第一个方法执行

            List<Object> args = getParameterObjects(commandMethod,parameter,null);
            invokeCommandWithTxAndPublishEvent(serviceBean, commandMethod, args);
        }else{
            throw new PlatException("can not find command action["+action+"] of service["+serviceBean.getClass()+"]!");
        }
    }

    /**
     * 使用给定的领域服务方法和参数以事务模板方式进行相应执行
     * @param serviceBean
     * @param commandMethod
     * @param args
     */
    @Override
    public void invokeCommandWithTxAndPublishEvent(final Object serviceBean,final Method commandMethod,final List<Object> args){
        // A runtime exception from the command rolls the transaction back and propagates out of
        // execute, so no event is published for a failed command.
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                ReflectionUtils.invokeMethod(commandMethod,serviceBean,args.toArray(new Object[args.size()]));
            }
        });
        // The event is published only after execute returns, so for a newly started transaction it
        // follows the commit.
        if(applicationEventPublisher != null){
            DomainCommandInvokedEvent event = new DomainCommandInvokedEvent(serviceBean, commandMethod, args);
            applicationEventPublisher.publishEvent(event);
        }
    }

    /**
     * Builds one argument per parameter, in order. Map parameters get the whole parameter map.
     * Primitives get their zero value even if the map holds a value, so int id receives 0. Any
     * other type is created with its no-arg constructor, bound from the map when it is not a
     * simple value type, and merged with page status when it is a PageStatus. If any step fails,
     * null is added so positions stay aligned.
     */
    protected List<Object> getParameterObjects(final Method method, Map<String,?> parameter, DomainQuery.PageStatus pageStatus){
        Class<?>[] paramTypes = method.getParameterTypes();
        List<Object> args = new ArrayList<Object>(paramTypes.length);
        List<String> paramNames = new ArrayList<String>();
        for(Class<?> paramType:paramTypes){
            if(Map.class.isAssignableFrom(paramType)){
                args.add(parameter);
            }else{
                // Guava returns the zero value for primitive types, such as 0 for int and false
                // for boolean, and null for reference types, which sends them to the bean branch.
                Object defaultValue = Defaults.defaultValue(paramType);
                if(defaultValue != null){
                    args.add(defaultValue);
                }else{
                    try{
                        // Needs an instantiable class with a no-arg constructor; interfaces and
                        // abstract types fail here and get null. Simple value types such as String
                        // are created but never bound, so they do not receive a map value.
                        Object bean = BeanUtils.instantiate(paramType);
                        if(!BeanUtils.isSimpleValueType(paramType)){
                            DataBinder binder = new DataBinder(bean);
                            // Map keys are matched to bean property names. Values that fail
                            // conversion are recorded in the binder's binding result instead of
                            // being thrown, and those fields keep their defaults.
                            binder.bind(new MutablePropertyValues((Map<?, ?>) parameter));
                        }
                        // Copying is done after binding, so page number, size and orders from
                        // pageStatus override any values bound from the map.
                        if(pageStatus != null && bean instanceof DomainQuery.PageStatus){   //若目标bean是分页状态,则会merge页码,页尺寸和排序信息
                            DomainQuery.PageStatus status = (DomainQuery.PageStatus)bean;
                            status.setPageNumber(pageStatus.getPageNumber());
                            status.setPageSize(pageStatus.getPageSize());
                            status.setOrders(pageStatus.getOrders());
                        }
                        args.add(bean);
                    }catch(Exception e){
                        logger.error(e);
                        args.add(null);
                    }
                }
            }
        }
        return args;
    }



    @Override
    public QueryResult invokeQueryByKey(Object serviceBean, final String action, String key) {
        DomainService domainService = (DomainService)serviceBean;   //查询领域服务必须实现DomainService接口
        Class<?>[] typesOfService = GenericTypeResolver.resolveTypeArguments(domainService.getClass(), DomainService.class);  //解析领域服务类型参数
        Class<?> beanType = typesOfService[0]; //第一个参数是领域服务实体类型
        ReflectionUtils.MethodFilter[] methodFilters = new ReflectionUtils.MethodFilter[]{
                new ReflectionUtils.MethodFilter(){
                    @Override
                    public boolean matches(Method method) {
                        return action.equalsIgnoreCase(method.getName());
                    }
                }
        };

        List<Method>[] methods = findAllMethods(serviceBean.getClass(),methodFilters);
        if(methods != null && methods[0] != null && !methods[0].isEmpty()) {
            List<Method> queryMethods = methods[0];
            Collections.sort(queryMethods, this);   //对反射到的方法根据方法参数进行排序
            Method queryMethod = queryMethods.get(0);   //选取排序后的第一个方法执行

            //构造领域服务方法的主键参数集合
            List<Object> args = getParameterObjectsByKey(queryMethod, key);
            Object returnObj = ReflectionUtils.invokeMethod(queryMethod,serviceBean,args.toArray(new Object[args.size()]));

            QueryResult result = new QueryResult();
            String propertyName = null;
            try {
                propertyName = Conventions.getVariableName(returnObj);
            }catch(Exception e){    //如果智能推断数据对象属性名的方法失败,则使用方法的返回类型来确定数据对象的属性名
                Class<?> returnType = queryMethod.getReturnType();
                if(Collection.class.isAssignableFrom(returnType)){  //查询方法返回集合
                    propertyName = ClassUtils.getShortNameAsProperty(beanType) + "List";
                }else{  //使用简要的方法返回值类型作为数据对象属性名
                    propertyName = ClassUtils.getShortNameAsProperty(returnType);
                }
            }
            if(propertyName != null){
                result.setResultAttrName(propertyName);
                result.setResultValue(returnObj);
            }else{
                logger.warn("can not resolve attribute name from return object["+returnObj+"].");
            }
            return result;
        }else{
            throw new PlatException("can not find query action["+action+"] of service["+serviceBean.getClass()+"]!");
        }
    }

    @Override
    public void invokeCommandByKey(final Object serviceBean, final String action, String key) {
        ReflectionUtils.MethodFilter[] methodFilters = new ReflectionUtils.MethodFilter[]{
                new ReflectionUtils.MethodFilter(){
                    @Override
                    public boolean matches(Method method) {
                        return action.equalsIgnoreCase(method.getName());
                    }
                }
        };

        List<Method>[] methods = findAllMethods(serviceBean.getClass(),methodFilters);
        if(methods != null && methods[0] != null && !methods[0].isEmpty()) {
            List<Method> commandMethods = methods[0];
            Collections.sort(commandMethods, this);   //对反射到的方法根据方法参数进行排序
            Method commandMethod = commandMethods.get(0);   //选取排序后的第一个方法执行

            List<Object> args = getParameterObjectsByKey(commandMethod,key);
            invokeCommandWithTxAndPublishEvent(serviceBean, commandMethod, args);
        }else{
            throw new PlatException("can not find command action["+action+"] of service["+serviceBean.getClass()+"]!");
        }
    }


    /**
     * Every parameter receives the key converted to its own type, or null when the conversion
     * service has no converter. With key "42", load(Long id) receives 42L, and (Long id, String
     * note) receives 42L and "42".
     */
    protected List<Object> getParameterObjectsByKey(final Method method, String key){
        Class<?>[] paramTypes = method.getParameterTypes();
        List<Object> args = new ArrayList<Object>(paramTypes.length);
        for(Class<?> paramType:paramTypes){
            if(conversionService.canConvert(key.getClass(),paramType)){
                args.add(conversionService.convert(key,paramType));
            }else{
                args.add(null);
            }
        }
        return args;
    }

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }
}
