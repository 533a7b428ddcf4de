/*
 * Wraps a condition in a NotCondition, which gives its negation.
 */
package com.renrirex.iplat4j.base.condition.operator;

import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.UnaryOperator;

public class NotOperator implements UnaryOperator
{

    public Condition calculate(Condition cond)
    {
        return new NotCondition(cond);
    }
}
