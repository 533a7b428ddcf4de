/*
 * Negates another condition's result and keeps its type support. It inherits the base defaults, so
 * it reports no SQL support and the optimizer treats it as a leaf.
 */
package com.renrirex.iplat4j.base.condition.operator;

import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.ConditionBase;

public class NotCondition extends ConditionBase
{

    private Condition cond;

    public NotCondition(Condition aCond)
    {
        cond = aCond;
    }

    public boolean satisfy(Object obj)
    {
        return !cond.satisfy(obj);
    }

    public boolean support(Class clazz)
    {
        return cond.support(clazz);
    }
}
