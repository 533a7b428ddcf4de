/*
 * Regroups a conjunction in which one operand is itself an AND of one SQL-capable and one non-SQL
 * condition, so that conditions with the same SQL support are joined to each other. deduce checks
 * that the outer node is a binary AND and uses isAndSN to find which operand holds the mixed pair.
 * It then rebuilds the tree with operate and ConditionGlobal.AND. A null result means the rule
 * does not apply.
 */
package com.renrirex.iplat4j.base.condition.optimize.rule;

import com.renrirex.iplat4j.base.condition.BinaryCondition;
import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.condition.ConditionGlobal;
import com.renrirex.iplat4j.base.condition.operator.AndOperator;
import com.renrirex.iplat4j.base.condition.optimize.AnalyzeRule;

import org.apache.log4j.Logger;

public class AndAndSNX implements AnalyzeRule {
	private static Logger logger = Logger.getLogger(AndAndSNX.class);
	/**
	 * (X and Y) and Z, or Z and (X and Y), where exactly one of X, Y supports SQL
	 * 
	 */
	public Condition deduce(Condition cond)
	{
		if(logger.isInfoEnabled())
		{
			logger.info("AndAndSNX applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition))
		{
			if(logger.isInfoEnabled())
			{
				logger.info("AndAndSNX return NULL [0]");
			}
			return null;
		}

		BinaryCondition bCond = (BinaryCondition) cond;
		BinaryOperator opt = bCond.getBinaryOperator();

		if (!(opt instanceof AndOperator))
		{
			if(logger.isInfoEnabled())
			{
				logger.info("AndAndSNX return NULL [10]");
			}
			return null;
		}

		// The left operand is tested first, so when both operands are mixed pairs only the left
		// one is regrouped.
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		
		/**
		 * 对于表达式(A and B) and C
		 */
		if (isAndSN(left))
		{
			// The cast holds because isAndSN returns true only for a BinaryCondition.
			BinaryCondition leftBinary = (BinaryCondition) left;
			Condition leftLeft = leftBinary.getLeftCondition();
			Condition leftRight = leftBinary.getRightCondition();
			
			// Exactly one of leftLeft and leftRight supports SQL, so this test tells which member
			// is the SQL one.
			if(leftLeft.supportSQL())
			{
				/**
				 * A and (B and C)
				 */
				if ( right.supportSQL())
				{
					// Example: (S1 and N) and S2 becomes (S1 and S2) and N, which joins both SQL
					// parts before the non-SQL one.
					Condition newLeft = leftLeft.operate(ConditionGlobal.AND, right);
					Condition ret = newLeft.operate(ConditionGlobal.AND, leftRight);
					if(logger.isInfoEnabled())
					{
						logger.info("AndAndSNX return " + ret);
					}
					return ret;
				}
				/**
				 * A and (X and C)
				 */
				else
				{
					// With right also non-SQL, (S1 and N1) and N2 becomes S1 and (N1 and N2),
					// which gathers the non-SQL parts on one side.
					Condition newRight = leftRight.operate(ConditionGlobal.AND, right);
					Condition ret = leftLeft.operate(ConditionGlobal.AND, newRight);
					if(logger.isInfoEnabled())
					{
						logger.info("AndAndSNX return " + ret);
					}
					return ret;
				}
			}
			else
			{
				if(right.supportSQL())
				{
					// Here leftRight is the SQL member, so (N and S1) and S2 becomes (S1 and S2)
					// and N.
					Condition newLeft = leftRight.operate(ConditionGlobal.AND, right);
					Condition ret = newLeft.operate(ConditionGlobal.AND, leftLeft);
					
					if(logger.isInfoEnabled())
					{
						logger.info("AndAndSNX return " + ret);
					}
					return ret;					
				}
				/**
				 * X and C
				 */
				else
				{
					// (N1 and S) and N2 becomes S and (N1 and N2).
					Condition newRight = leftLeft.operate(ConditionGlobal.AND, right);
					Condition ret = leftRight.operate(ConditionGlobal.AND, newRight);
					if(logger.isInfoEnabled())
					{
						logger.info("AndAndSNX return " + ret);
					}
					return ret;
				}
			}
		}
		else if (isAndSN(right))
		{
			// Mirrors the left-hand case for Z and (X and Y): the outer operand is paired with
			// whichever inner member shares its SQL support.
			BinaryCondition rightBinary = (BinaryCondition) right;
			Condition rightLeft = rightBinary.getLeftCondition();
			Condition rightRight = rightBinary.getRightCondition();
			
			if(rightLeft.supportSQL())
			{
				if (left.supportSQL())
				{
					Condition newLeft = left.operate(ConditionGlobal.AND, rightLeft);
					return newLeft.operate(ConditionGlobal.AND, rightRight);
				}
				else
				{
					Condition newRight = left.operate(ConditionGlobal.AND, rightRight);
					return rightLeft.operate(ConditionGlobal.AND, newRight);
				}
			}
			else
			{
				if (left.supportSQL())
				{
					Condition newLeft = left.operate(ConditionGlobal.AND, rightRight);
					return newLeft.operate(ConditionGlobal.AND, rightLeft);
				}
				else
				{
					Condition newRight = left.operate(ConditionGlobal.AND, rightLeft);
					return rightRight.operate(ConditionGlobal.AND, newRight);
				}
			}
		}
		else
		{
			// Neither operand is a mixed AND pair, so there is nothing to regroup.
			if(logger.isInfoEnabled())
			{
				logger.info("AndAndSNX return NULL [20]");
			}
			return null;
		}
	}

	/**
	 * 判断一个条件是否是X and Y形式，X和Y中一个支持SQL，而另外一个不支持SQL(NOSQL)
	 */
	public boolean isAndSN(Condition cond)
	{
		// True only for a binary AND whose two operands differ in SQL support; the XOR below is
		// false when both sides support SQL or neither does.
		if (!(cond instanceof BinaryCondition))
		{
			return false;
		}

		BinaryCondition bCond = (BinaryCondition) cond;
		BinaryOperator opt = bCond.getBinaryOperator();

		if (!(opt instanceof AndOperator))
		{
			return false;
		}

		boolean leftSql = bCond.getLeftCondition().supportSQL();
		boolean rightSql = bCond.getRightCondition().supportSQL();

		return (leftSql ^ rightSql);
	} 
}
