/*
 * Reassociates an AND whose left or right operand is itself an AND of one SQL-capable and one
 * non-SQL condition. The three operands are regrouped so that SQL-capable operands sit together on
 * the left of the outer AND and non-SQL ones on the right. For example, (a_sql AND x) AND b_sql
 * becomes (a_sql AND b_sql) AND x. It returns null when the node is not an AND or neither operand
 * is such a mixed AND.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize.rule;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryCondition;
import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.ConditionGlobal;
import com.renrirex.iplat4j.core.data.sql.condition.operator.AndOperator;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.AnalyzeRule;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

public class AndAndSNX implements AnalyzeRule {

	private static final Logger logger = LoggerFactory
			.getLogger(AndAndSNX.class);

	private static final String AND_SNX_RETURN = "AndAndSNX return ";

	@Override
	public Condition deduce(Condition cond) {
		Condition ret = null;
		if (logger.isInfoEnabled()) {
			logger.info("AndAndSNX applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition)) {
			if (logger.isInfoEnabled()) {
				logger.info("AndAndSNX return NULL [0]");
			}
			return null;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		BinaryOperator opt = bCond.getBinaryOperator();
		if (!(opt instanceof AndOperator)) {
			if (logger.isInfoEnabled()) {
				logger.info("AndAndSNX return NULL [10]");
			}
			return null;
		}
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		// The left operand is checked first; when it matches, the right operand is not tested for
		// the same shape.
		if (isAndSN(left)) {
			BinaryCondition leftBinary = (BinaryCondition) left;
			Condition leftLeft = leftBinary.getLeftCondition();
			Condition leftRight = leftBinary.getRightCondition();
			// isAndSN guarantees that exactly one of leftLeft and leftRight supports SQL, so this
			// test also tells which of the two is the non-SQL one.
			if (leftLeft.supportSQL()) {
				if (right.supportSQL()) {
					// Both SQL-capable operands are grouped first: (LL AND R) AND LR.
					Condition newLeft = leftLeft.operate(ConditionGlobal.AND,
							right);
					ret = newLeft.operate(ConditionGlobal.AND, leftRight);
					if (logger.isInfoEnabled()) {
						logger.info(AND_SNX_RETURN + ret);
					}
				} else {
					// Only LL supports SQL, so it stays alone on the left: LL AND (LR AND R).
					Condition newRight = leftRight.operate(ConditionGlobal.AND,
							right);
					ret = leftLeft.operate(ConditionGlobal.AND, newRight);
					if (logger.isInfoEnabled()) {
						logger.info(AND_SNX_RETURN + ret);
					}
				}
			} else if (right.supportSQL()) {
				// Here LR is the SQL operand; with an SQL right side this gives (LR AND R) AND LL,
				// otherwise LR AND (LL AND R).
				Condition newLeft = leftRight.operate(ConditionGlobal.AND,
						right);
				ret = newLeft.operate(ConditionGlobal.AND, leftLeft);
				if (logger.isInfoEnabled()) {
					logger.info(AND_SNX_RETURN + ret);
				}
			} else {
				Condition newRight = leftLeft.operate(ConditionGlobal.AND,
						right);
				ret = leftRight.operate(ConditionGlobal.AND, newRight);
				if (logger.isInfoEnabled()) {
					logger.info(AND_SNX_RETURN + ret);
				}
			}
		} else if (isAndSN(right)) {
			// The mirror case L AND (RL AND RR) follows the same placement: the SQL operands are
			// grouped on the left and the non-SQL ones on the right.
			BinaryCondition rightBinary = (BinaryCondition) right;
			Condition rightLeft = rightBinary.getLeftCondition();
			Condition rightRight = rightBinary.getRightCondition();
			if (rightLeft.supportSQL()) {
				if (left.supportSQL()) {
					Condition newLeft = left.operate(ConditionGlobal.AND,
							rightLeft);
					ret = newLeft.operate(ConditionGlobal.AND, rightRight);
				} else {
					Condition newRight = left.operate(ConditionGlobal.AND,
							rightRight);
					ret = rightLeft.operate(ConditionGlobal.AND, newRight);
				}
			} else if (left.supportSQL()) {
				Condition newLeft = left.operate(ConditionGlobal.AND, rightRight);
				ret = newLeft.operate(ConditionGlobal.AND, rightLeft);
			} else {
				// Neither L nor RL supports SQL, so RR alone goes left: RR AND (L AND RL).
				Condition newRight = left.operate(ConditionGlobal.AND, rightLeft);
				ret = rightRight.operate(ConditionGlobal.AND, newRight);
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info("AndAndSNX return NULL [20]");
		}
		// Still null when neither operand is a mixed AND.
		return ret;
	}

	/**
	 * True only for an AND node whose two operands differ in supportSQL; the XOR is false when
	 * both or neither support SQL, and non-binary conditions are never a match.
	 */
	public boolean isAndSN(Condition cond) {
		if (!(cond instanceof BinaryCondition)) {
			return false;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		BinaryOperator opt = bCond.getBinaryOperator();
		if (!(opt instanceof AndOperator)) {
			return false;
		}
		boolean leftSql = bCond.getLeftCondition().supportSQL();
		boolean rightSql = bCond.getRightCondition().supportSQL();
		return leftSql ^ rightSql;
	}

}
