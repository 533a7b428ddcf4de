/*
 * Spring application event that records which domain service bean ran a command, the reflected
 * method it ran and the argument list, with the bean also serving as the event source.
 */
package com.renrirex.iplat4j.core.service.event;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.context.ApplicationEvent;

/**
 * 当执行领域服务命令时激发此事件
 */
public class DomainCommandInvokedEvent extends ApplicationEvent{
    private Object serviceBean;
    private Method commnadMethod;
    private List<Object> args;

    /**
     * This constructor leaves the bean, method and argument fields null; only the source is set.
     */
    public DomainCommandInvokedEvent(Object source) {
        super(source);
    }

    public DomainCommandInvokedEvent(Object serviceBean,Method commandMethod,List<Object> args){
        // Passing the bean as source makes getSource() return the same object as getServiceBean().
        this(serviceBean);
        this.serviceBean = serviceBean;
        this.commnadMethod = commandMethod;
        this.args = args;
    }


    /**
     * 调用的领域服务
     */
    public Object getServiceBean() {
        return serviceBean;
    }

    /**
     * 执行领域服务的方法
     */
    public Method getCommnadMethod() {
        return commnadMethod;
    }

    /**
     * 领域服务方法传入的参数
     */
    public List<Object> getArgs() {
        return args;
    }
}
