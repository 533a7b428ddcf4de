/*
 * Rewrites a condition tree bottom-up. deduce first applies itself to both children of a binary
 * node, keeps a child unchanged when its result is null, and rejoins the results with the node's
 * own operator. A pair of non-binary children joined by AND with exactly one SQL-capable side is
 * kept as it is. Any other pair of non-binary children is wrapped in a ConditionSubstitutor. A
 * null return tells the caller that nothing changed.
 */
package com.renrirex.iplat4j.base.condition.optimize.rule;

import com.renrirex.iplat4j.base.condition.BinaryCondition;
import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.operator.AndOperator;
import com.renrirex.iplat4j.base.condition.optimize.AnalyzeRule;
import com.renrirex.iplat4j.base.condition.optimize.ConditionSubstitutor;

import org.apache.log4j.Logger;

/**
 * Simplify the condition : x and N + N
 */
public class UniteAtomics implements AnalyzeRule {
	private static Logger logger = Logger.getLogger(UniteAtomics.class);

	public Condition deduce(Condition cond)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("UniteAtomics applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition)) {
			if(logger.isInfoEnabled())
			{
				logger.info("UniteAtomics return NULL");
			}

			return null;
		} else {
			boolean changed = false;
			BinaryCondition bCond = (BinaryCondition) cond;
			Condition left = bCond.getLeftCondition();
			Condition right = bCond.getRightCondition();
			BinaryOperator operator = bCond.getBinaryOperator();

			// The recursion ends at non-binary conditions, which return null at once and so stay
			// as they are.
			Condition leftConcluded =  deduce(left) ;
			Condition rightConcluded =  deduce(right);
			if(leftConcluded == null )
			{
				leftConcluded = left;
			}
			else
			{
				changed = true;
			}
			
			if(rightConcluded == null)
			{
				rightConcluded = right;
			}
			else
			{
				changed = true;
			}
		
			if(logger.isDebugEnabled())
			{
				logger.debug("Left : " + left + "->" +leftConcluded);
				logger.debug("Right: " + right + "->" + rightConcluded);
			}
			
			// Built before the checks because every non-null return below uses it.
			Condition concluded = leftConcluded.operate(operator, rightConcluded);
			if(  ! ( (leftConcluded instanceof BinaryCondition)  || (rightConcluded instanceof BinaryCondition))) 
			{
				// The two clauses together form an XOR of the children's SQL support, the same
				// mixed-pair test the other rules use.
				if(operator instanceof AndOperator 
				   && ((leftConcluded.supportSQL() && !rightConcluded.supportSQL())
							|| ((!leftConcluded.supportSQL()) && rightConcluded.supportSQL()) ) )
				{
					if(logger.isDebugEnabled())
					{
						logger.debug("Final:" + concluded + "->" + concluded);
					}
					
					if(changed )
					{
						if(logger.isInfoEnabled())
						{
							logger.info("UniteAtomics return " + concluded);
						}	
						return concluded;
					}
					else
					{
						if(logger.isInfoEnabled())
						{
							logger.info("UniteAtomics return NULL");
						}		
						return null;
					}						
				}
				else
				{
					// Reached whether or not a child changed; for example, S1 and S2, both atomic
					// and SQL-capable, is wrapped, and the caller sees a change.
					ConditionSubstitutor substitutor = new ConditionSubstitutor(concluded);
					if(logger.isInfoEnabled())
					{
						logger.info("UniteAtomics return " + substitutor);
					}	
					return substitutor;
				}
			}
			else if(changed )
			{
				// At least one child is binary here, so the rebuilt node is returned only when a
				// child's own deduction produced something new.
				if(logger.isInfoEnabled())
				{
					logger.info("UniteAtomics return " + concluded);
				}	
				return concluded;				
			}
			else
			{
				if(logger.isInfoEnabled())
				{
					logger.info("UniteAtomics return NULL");
				}	
				return null;
			}
		}
	}

}
