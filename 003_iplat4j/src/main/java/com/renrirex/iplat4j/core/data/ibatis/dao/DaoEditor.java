/*
 * Spring PropertyEditor that turns a text spec into a Dao instance. It looks up the spec's id in a
 * private DefaultListableBeanFactory whose parent is the application context's bean factory. If
 * the id is absent, it registers a child bean definition of a parent definition, "dao" unless
 * given, with the spec's properties. It then sets the editor value to getBean(id).
 * setApplicationContext must have received a ConfigurableApplicationContext first; otherwise
 * setAsText throws IllegalStateException. Definitions registered here live only in the private
 * factory, not in the application context.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.beans.PropertyEditorSupport;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 通过PropertyEditor将String类型转换为Dao类型，可以方便地在spring中配置Dao属性。<br>
 * <p/>
 * 可以通指定Dao所对应的BeanDefinition，也可以在spring配置中将PropertyEditor注册为自定义类型编辑器。
 * <pre>
 * &lt;bean id="userService" class="iplat4j.UserServiceImpl"&gt;
 *     &lt;property name="dao"&gt;uesrDao&lt;/property&gt;
 * &lt;/bean&gt;
 * &lt;bean id="userDao" parent="dao"&gt;
 *     &lt;property name="sqlMapId"&gt;userService&lt;/property&gt;
 *     &lt;property name="type"&gt;entity&lt;/property&gt;
 * &lt;/bean&gt;
 * &lt;bean class="org.springframework.beans.factory.config.CustomEditorConfigurer">
 *     &lt;property name="customEditors"&gt;
 *         &lt;map&gt;
 *             &lt;entry key="com.renrirex.iplat4j.core.data.ibatis.dao.Dao" value="com.renrirex.iplat4j.core.data.ibatis.dao.DaoEditor" /&gt;
 *         &lt;/map&gt;
 *     &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 * 此例中的userDao不必在配置中显示声明，因为其只为userService独有。<br>
 * <p/>
 * 使用配置如下
 * <pre>
 * &lt;bean id="userService" class="iplat4j.UserServiceImpl"&gt;
 *     &lt;property name="dao"&gt;uesrDao&lt;/property&gt;
 * &lt;/bean&gt;
 * &lt;bean class="org.springframework.beans.factory.config.CustomEditorConfigurer"&gt;
 * &lt;property name="customEditors"&gt;
 * &lt;map&gt;
 * &lt;entry key="com.renrirex.iplat4j.core.data.ibatis.dao.Dao" value="com.renrirex.iplat4j.core.data.ibatis.dao.DaoEditor" /&gt;
 * &lt;/map&gt;
 * &lt;/property&gt;
 * &lt;/bean&gt;
 * <p/></pre>
 *
 * @see org.springframework.beans.factory.config.CustomEditorConfigurer
 * @see java.beans.PropertyEditor
 */
public class DaoEditor extends PropertyEditorSupport implements
        ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(DaoEditor.class);
    private static final String DEFAULT_DAO_PARENT = "dao";
    /**
     * Stays null when the context is not a ConfigurableApplicationContext; it is replaced, with
     * its registered definitions, each time setApplicationContext runs.
     */
    private DefaultListableBeanFactory beanFactory;

    /**
     * 将指定text转换成Dao实例，如果该实例并不存在，则根据配置自动实例化出一个。
     *
     * @param text 以逗号分隔的“&lt;beanName&gt;,&lt;property1&gt;=&lt;value1&gt;,&lt;property2&gt;=&lt;value2&gt;&hellip;”格式的字符串
     *             <p/>beanName后可用“:&lt;parentName&gt;”指定父Dao，默认为dao。
     *             <br>例如：sqlMapId=sqlId,entityType=entity</p>
     */
    public void setAsText(String text) throws IllegalArgumentException {
        if (beanFactory == null) {
            throw new IllegalStateException(
                    "Can not convert text value["
                            + text
                            + "] to Dao instance, as the beanFactory has not been initiazlied.\r\nThis usually caused as there is not a customEditorConfigurer configured DaoEditor in applicationContext or the context is not an instance of ConfigurableApplicationContext.");
        }
        // Example: "userDao:baseDao,sqlMapId=user,cached" gives id "userDao", parent "baseDao",
        // sqlMapId="user" and cached="true". Only the whole first segment is trimmed, so spaces
        // around the colon stay in the id and the parent name.
        String[] splits = text.split(",");
        String id = splits[0].trim();
        String parent = DEFAULT_DAO_PARENT;
        int index = id.lastIndexOf(':');
        // The check requires index > 0, so a spec starting with ':' keeps the whole text as the id
        // and uses the default parent.
        if (index > 0) {
            parent = id.substring(index + 1);
            id = id.substring(0, index);
        }
        // containsBean also searches the parent factory, so a Dao already defined in the context
        // is reused as is.
        if (!beanFactory.containsBean(id)) {
            if (log.isDebugEnabled()) {
                log.debug("BeanFactory of DaoEditor does not contain dao[id="
                        + id + "], try to create it from parentDao[" + parent + "].");
            }
            BeanDefinitionBuilder builder = BeanDefinitionBuilder
                    .childBeanDefinition(parent);
            for (int i = 1; i < splits.length; i++) {
                // Limit 2 keeps any later '=' inside the value; a property with no '=' is set to
                // the string "true".
                String[] propertyValues = splits[i].trim().split("=", 2);
                String property = propertyValues[0];
                String value = propertyValues.length > 1 ? propertyValues[1]
                        : "true";
                builder.addPropertyValue(property, value);
            }
            // A definition is registered only the first time an id is seen. A later spec with the
            // same id but other properties gets the existing bean, and those properties are
            // ignored.
            beanFactory.registerBeanDefinition(id, builder.getBeanDefinition());
        }
        setValue(beanFactory.getBean(id));
    }

    @Autowired
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        if (!(applicationContext instanceof ConfigurableApplicationContext)) {
            log.warn("Can not get beanFactory from applicationContext, you may not use DaoEditor properly.");
            return;
        }
        ConfigurableApplicationContext configurableApplicationContext = (ConfigurableApplicationContext) applicationContext;
        BeanFactory parentBeanFactory = configurableApplicationContext
                .getBeanFactory();
        // Parenting to the context's factory lets child definitions resolve a parent such as "dao"
        // that is declared in the context.
        this.beanFactory = new DefaultListableBeanFactory(parentBeanFactory);
    }
}
