/*
 * Distributes an SQL-capable atomic operand of an OR over a mixed AND on the other side. s OR
 * (a_sql AND x) becomes (s OR a_sql) AND (s OR x), and likewise when the AND is on the left. The
 * disjunction holding the AND's SQL operand is always placed on the left of the new AND. The
 * atomic operand keeps its original side inside each new OR. Every other shape returns null.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize.rule;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryCondition;
import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.ConditionGlobal;
import com.renrirex.iplat4j.core.data.sql.condition.operator.AndOperator;
import com.renrirex.iplat4j.core.data.sql.condition.operator.OrOperator;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.AnalyzeRule;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

public class OrAndSNS implements AnalyzeRule {

	private static final Logger logger = LoggerFactory.getLogger(OrAndSNS.class);

	@Override
	public Condition deduce(Condition cond) {
		Condition ret = null;
		if (logger.isInfoEnabled()) {
			logger.info("OrAndSNS applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition)) {
			return null;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator opt = bCond.getBinaryOperator();
		// Only OR nodes are distributed.
		if (!(opt instanceof OrOperator)) {
			return null;
		}
		boolean leftIsBinary = left instanceof BinaryCondition;
		boolean rightIsBinary = right instanceof BinaryCondition;

		// Exactly one side may be binary; when both or neither are binary, the rule returns null.
		// The non-binary side can be a leaf or a ConditionSubstitutor.
		if (!(leftIsBinary ^ rightIsBinary)) {
			return null;
		}
		if (leftIsBinary) {
			BinaryCondition leftBinary = (BinaryCondition) left;
			Condition leftLeft = leftBinary.getLeftCondition();
			Condition leftRight = leftBinary.getRightCondition();
			BinaryOperator leftOpt = leftBinary.getBinaryOperator();
			// The atomic side must support SQL and the binary side must be an AND
			if (!right.supportSQL() || !(leftOpt instanceof AndOperator)) {
				return null;
			}

			boolean leftLeftSql = leftLeft.supportSQL();
			boolean leftRightSql = leftRight.supportSQL();
			// The AND must mix one SQL and one non-SQL condition
			if (!(leftLeftSql ^ leftRightSql)) {
				return null;
			}
			// Chooses the order so the SQL-capable half of the AND forms the left disjunction: (LL
			// OR R) AND (LR OR R) when LL supports SQL, otherwise (LR OR R) AND (LL OR R).
			if (leftLeftSql) {
				Condition newLeft = leftLeft.operate(ConditionGlobal.OR, right);
				Condition newRight = leftRight.operate(ConditionGlobal.OR,
						right);
				ret = newLeft.operate(ConditionGlobal.AND, newRight);
			} else {
				Condition newLeft = leftRight.operate(ConditionGlobal.OR, right);
				Condition newRight = leftLeft.operate(ConditionGlobal.OR, right);
				ret = newLeft.operate(ConditionGlobal.AND, newRight);
			}
		} else {
			BinaryCondition rightBinary = (BinaryCondition) right;
			Condition rightLeft = rightBinary.getLeftCondition();
			Condition rightRight = rightBinary.getRightCondition();
			BinaryOperator rightOpt = rightBinary.getBinaryOperator();
			// The atomic side must support SQL and the binary side must be an AND
			if (!left.supportSQL() || !(rightOpt instanceof AndOperator)) {
				return null;
			}

			boolean rightLeftSql = rightLeft.supportSQL();
			boolean rightRightSql = rightRight.supportSQL();
			// The AND must mix one SQL and one non-SQL condition
			if (!(rightLeftSql ^ rightRightSql)) {
				return null;
			}
			// Same ordering with the atomic operand on the left: (L OR RL) AND (L OR RR) when RL
			// supports SQL, otherwise (L OR RR) AND (L OR RL).
			if (rightLeftSql) {
				Condition newLeft = left.operate(ConditionGlobal.OR, rightLeft);
				Condition newRight = left.operate(ConditionGlobal.OR, rightRight);
				ret = newLeft.operate(ConditionGlobal.AND, newRight);
			} else {
				Condition newLeft = left.operate(ConditionGlobal.OR, rightRight);
				Condition newRight = left.operate(ConditionGlobal.OR, rightLeft);
				ret = newLeft.operate(ConditionGlobal.AND, newRight);
			}
		}
		// Every path that reaches this point has assigned ret in one of the four branches above.
		return ret;
	}

}
