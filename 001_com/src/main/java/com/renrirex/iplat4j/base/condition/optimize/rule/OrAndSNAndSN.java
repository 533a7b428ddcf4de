/*
 * Distributes an OR over the AND on its left when both OR operands are AND pairs that each mix one
 * SQL-capable and one non-SQL condition. deduce returns the rebuilt condition, or null when the
 * shape does not match. Only the left AND is split, and the whole right AND is repeated in both
 * new branches.
 */
package com.renrirex.iplat4j.base.condition.optimize.rule;

import com.renrirex.iplat4j.base.condition.BinaryCondition;
import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.ConditionGlobal;
import com.renrirex.iplat4j.base.condition.operator.AndOperator;
import com.renrirex.iplat4j.base.condition.operator.OrOperator;
import com.renrirex.iplat4j.base.condition.optimize.AnalyzeRule;

import org.apache.log4j.Logger;

public class OrAndSNAndSN implements AnalyzeRule {
	private static Logger logger = Logger.getLogger(OrAndSNAndSN.class);
	/**
	 * (X1 and Y1) or R
	 * = (X1 or R) and (Y1 or R),
	 * where R is (X2 and Y2) and each AND mixes an SQL and a non-SQL condition
	 */
	public Condition deduce(Condition cond)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("OrAndSNAndSN applied to " + cond);
		}
		if(!(cond instanceof BinaryCondition))
		{
			if(logger.isInfoEnabled())
			{
				logger.info("OrAndSNAndSN return NULL ");
			}
			return null;
		}
		
		BinaryCondition bCond = (BinaryCondition)cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator opt = bCond.getBinaryOperator();
		
		// All three type tests must hold; any other shape falls through to the null return at the
		// end.
		if(left instanceof BinaryCondition && right instanceof BinaryCondition && opt instanceof OrOperator)
		{
			BinaryCondition leftBinary = (BinaryCondition)left;
			BinaryCondition rightBinary = (BinaryCondition)right;
			
			BinaryOperator leftOpt = leftBinary.getBinaryOperator();
			BinaryOperator rightOpt = rightBinary.getBinaryOperator();
			
			if(leftOpt instanceof AndOperator && rightOpt instanceof AndOperator)
			{
				Condition leftLeft = leftBinary.getLeftCondition();
				Condition leftRight = leftBinary.getRightCondition();
				
				boolean leftLeftSql = leftLeft.supportSQL();
				boolean leftRightSql = leftRight.supportSQL();
				Condition rightLeft = rightBinary.getLeftCondition();
				Condition rightRight = rightBinary.getRightCondition();
				boolean rightLeftSql = rightLeft.supportSQL();
				boolean rightRightSql = rightRight.supportSQL();
				
				// Each pair must have exactly one SQL-capable side; a pair where both sides
				// support SQL or neither does is not rewritten.
				if(leftLeftSql ^ leftRightSql && rightLeftSql ^ rightRightSql)
				{
					// Example: (S1 and N1) or (S2 and N2) becomes (S1 or (S2 and N2)) and (N1 or
					// (S2 and N2)); the order follows leftLeft, not which member supports SQL.
					Condition newLeft = leftLeft.operate(ConditionGlobal.OR, right);
					Condition newRight = leftRight.operate(ConditionGlobal.OR, right);
					return newLeft.operate(ConditionGlobal.AND, newRight);
				}
			}
		}
		
		if(logger.isInfoEnabled())
		{
			logger.info("OrAndSNAndSN return NULL ");
		}
		return null;
	}
}
