/*
 * Distributes an OR over its left AND when both operands of the OR are ANDs that each mix one
 * SQL-capable and one non-SQL condition. (LL AND LR) OR R becomes (LL OR R) AND (LR OR R), with
 * the right AND kept whole inside each new disjunction. Any other shape returns null.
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

public class OrAndSNAndSN implements AnalyzeRule {

	private static final Logger logger = LoggerFactory
			.getLogger(OrAndSNAndSN.class);

	@Override
	public Condition deduce(Condition cond) {
		if (logger.isInfoEnabled()) {
			logger.info("OrAndSNAndSN applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition)) {
			if (logger.isInfoEnabled()) {
				logger.info("OrAndSNAndSN return NULL ");
			}
			return null;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator opt = bCond.getBinaryOperator();
		// Requires an OR node whose two operands are both binary; leaves and substitutors on
		// either side make the rule inapplicable.
		if (left instanceof BinaryCondition && right instanceof BinaryCondition
				&& opt instanceof OrOperator) {
			BinaryCondition leftBinary = (BinaryCondition) left;
			BinaryCondition rightBinary = (BinaryCondition) right;
			BinaryOperator leftOpt = leftBinary.getBinaryOperator();
			BinaryOperator rightOpt = rightBinary.getBinaryOperator();
			// Both binary operands must be ANDs for the distribution to apply.
			if (leftOpt instanceof AndOperator
					&& rightOpt instanceof AndOperator) {

				Condition leftLeft = leftBinary.getLeftCondition();
				Condition leftRight = leftBinary.getRightCondition();
				boolean leftLeftSql = leftLeft.supportSQL();
				boolean leftRightSql = leftRight.supportSQL();

				Condition rightLeft = rightBinary.getLeftCondition();
				Condition rightRight = rightBinary.getRightCondition();
				boolean rightLeftSql = rightLeft.supportSQL();
				boolean rightRightSql = rightRight.supportSQL();

				// Both AND operands mix one SQL and one non-SQL condition
				if (leftLeftSql ^ leftRightSql
						&& rightLeftSql ^ rightRightSql) {
					// Worked case: (a_sql AND x) OR (b_sql AND y) yields (a_sql OR (b_sql AND y))
					// AND (x OR (b_sql AND y)). Unlike OrAndSNS, LL and LR keep their original
					// order whichever of them supports SQL.
					Condition newLeft = leftLeft.operate(ConditionGlobal.OR, right);
					Condition newRight = leftRight.operate(ConditionGlobal.OR,
							right);
					return newLeft.operate(ConditionGlobal.AND, newRight);
				}
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info("OrAndSNAndSN return NULL ");
		}
		// Null signals no change to ConditionOptimizer.
		return null;
	}

}
