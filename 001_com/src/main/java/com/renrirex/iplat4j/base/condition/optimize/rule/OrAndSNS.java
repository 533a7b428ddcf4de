/*
 * Distributes an OR across an AND when one OR operand is a non-binary condition that supports SQL
 * and the other is an AND of one SQL-capable and one non-SQL condition. deduce finds which side
 * holds the AND and checks the shape. It then builds (SQL member or other) and (non-SQL member or
 * other) with operate. Any mismatch yields null, meaning the rule does not apply.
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

public class OrAndSNS implements AnalyzeRule {
	private static Logger logger = Logger.getLogger(OrAndSNS.class);
	/**
	 * N or (S1 and S2)
	 * = (N or s1) and (N or S2)
	 */
	public Condition deduce(Condition cond)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("OrAndSNS applied to " + cond);
		}
		if(! (cond instanceof BinaryCondition))
		{
			return null;
		}
		BinaryCondition bCond = (BinaryCondition)cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator opt = bCond.getBinaryOperator();

		if( !(opt instanceof OrOperator))
		{
			return null;
		}
		
		boolean leftIsBinary = left instanceof  BinaryCondition;
		boolean rightIsBinary = right instanceof BinaryCondition;
		// Exactly one operand must be binary; when both are or neither is, the method falls
		// through to the final null.
		if(leftIsBinary ^ rightIsBinary)
		{
			/**
			 * (s1 and s2) or N
			 */
			if(leftIsBinary)
			{
				BinaryCondition leftBinary = (BinaryCondition)left;
				Condition leftLeft = leftBinary.getLeftCondition();
				Condition leftRight = leftBinary.getRightCondition();
				BinaryOperator leftOpt = leftBinary.getBinaryOperator();
				// The lone operand must support SQL and the binary operand must be an AND;
				// otherwise the rule does not apply.
				if(!(right.supportSQL() && leftOpt instanceof AndOperator))
				{
					return null;
				}
				boolean leftLeftSql = leftLeft.supportSQL();
				boolean leftRightSql = leftRight.supportSQL();
				/**
				 * (X and N) or N
				 */
				if((leftLeftSql ^ leftRightSql))
				{
					// The SQL-capable member is always distributed first, so (S1 and N) or S2 and
					// (N and S1) or S2 both give (S1 or S2) and (N or S2).
					if(leftLeftSql)
					{
						Condition newLeft = leftLeft.operate(ConditionGlobal.OR, right);
						Condition newRight = leftRight.operate(ConditionGlobal.OR, right);
						return newLeft.operate(ConditionGlobal.AND, newRight);
					}
					else
					{
						Condition newLeft = leftRight.operate(ConditionGlobal.OR, right);
						Condition newRight = leftLeft.operate(ConditionGlobal.OR, right);
						return newLeft.operate(ConditionGlobal.AND, newRight);						
					}
				}	
			}
			/**
			 * N1 or (S11 and S12)
			 */
			else
			{
				BinaryCondition rightBinary = (BinaryCondition) right;
				Condition rightLeft = rightBinary.getLeftCondition();
				Condition rightRight = rightBinary.getRightCondition();
				
				BinaryOperator rightOpt = rightBinary.getBinaryOperator();
				
				// Same requirements as the left-hand case, with the roles of the two operands
				// swapped.
				if(!(left.supportSQL() && rightOpt instanceof AndOperator))
				{
					return null;
				}
				
				boolean rightLeftSql = rightLeft.supportSQL();
				boolean rightRightSql = rightRight.supportSQL();			
				/**
				 * N or (X and N)
				 */
				if(rightLeftSql ^ rightRightSql)
				{
					// Here the lone operand stays on the left of each OR: S2 or (N and S1) becomes
					// (S2 or S1) and (S2 or N).
					if(rightLeftSql )
					{
						Condition newLeft = left.operate(ConditionGlobal.OR,  rightLeft);
						Condition newRight = left.operate(ConditionGlobal.OR, rightRight);
						return newLeft.operate(ConditionGlobal.AND, newRight);
					}	
					else
					{
						Condition newLeft = left.operate(ConditionGlobal.OR, rightRight);
						Condition newRight = left.operate(ConditionGlobal.OR, rightLeft);
						return newLeft.operate(ConditionGlobal.AND, newRight);
					}
				}	
			}
		}
		return null;		
	}
	
	
}
