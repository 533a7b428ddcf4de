/*
 * Works bottom-up through the tree, replacing each binary node whose processed operands are both
 * non-binary with a ConditionSubstitutor. Because a substitutor is itself non-binary, its parent
 * can collapse in the same call. With no mixed ANDs, (a AND b) OR c becomes a substitutor wrapping
 * (substitutor(a AND b) OR c). The method returns null when nothing changed, which is the
 * no-change signal ConditionOptimizer expects.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize.rule;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryCondition;
import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.data.sql.condition.operator.AndOperator;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.AnalyzeRule;
import com.renrirex.iplat4j.core.data.sql.condition.optimize.ConditionSubstitutor;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

/**
 * Groups pairs of atomic conditions into a substitutor, unless they are an
 * AND of one SQL and one non-SQL condition.
 */
public class UniteAtomics implements AnalyzeRule {

	private static final Logger logger = LoggerFactory
			.getLogger(UniteAtomics.class);

	@Override
	public Condition deduce(Condition cond) {
		if (logger.isInfoEnabled()) {
			logger.info("UniteAtomics applied to " + cond);
		}
		if (!(cond instanceof BinaryCondition)) {
			if (logger.isInfoEnabled()) {
				logger.info("UniteAtomics return NULL");
			}
			return null;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator operator = bCond.getBinaryOperator();
		// Children are processed first; a leaf returns null, so it is kept as it is.
		Condition leftConcluded = deduce(left);
		Condition rightConcluded = deduce(right);
		boolean changed = false;
		if (leftConcluded == null) {
			leftConcluded = left;
		} else {
			changed = true;
		}
		if (rightConcluded == null) {
			rightConcluded = right;
		} else {
			changed = true;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Left : " + left + "->" + leftConcluded);

			logger.debug("Right: " + right + "->" + rightConcluded);
		}

		// The node is rebuilt from the processed children whether or not they changed.
		Condition concluded = leftConcluded.operate(operator, rightConcluded);
		// Both operands are now atomic: either leaves or substitutors produced by the recursive
		// calls.
		if (!(leftConcluded instanceof BinaryCondition)
				&& !(rightConcluded instanceof BinaryCondition)) {
			if (operator instanceof AndOperator
					&& (leftConcluded.supportSQL() && !rightConcluded
							.supportSQL() || !leftConcluded.supportSQL()
							&& rightConcluded.supportSQL())) {
				if (logger.isDebugEnabled()) {
					logger.debug("Final:" + concluded + "->" + concluded);
				}
				// An unchanged mixed AND must return null. Otherwise optimizeRound would report a
				// change on every pass and applyRules would keep looping.
				if (changed) {
					if (logger.isInfoEnabled()) {
						logger.info("UniteAtomics return " + concluded);
					}
					return concluded;
				}
				if (logger.isInfoEnabled()) {
					logger.info("UniteAtomics return NULL");
				}
				return null;
			}
			// Any other pair of atomic operands, including an OR or an AND of two SQL or two
			// non-SQL conditions, is collapsed into one substitutor.
			ConditionSubstitutor substitutor = new ConditionSubstitutor(
					concluded);
			if (logger.isInfoEnabled()) {
				logger.info("UniteAtomics return " + substitutor);
			}
			return substitutor;
		}
		// At least one operand is still binary, so this node stays binary; the rebuilt node is
		// returned only if a child was collapsed or rewritten.
		if (changed) {
			if (logger.isInfoEnabled()) {
				logger.info("UniteAtomics return " + concluded);
			}
			return concluded;
		}
		if (logger.isInfoEnabled()) {
			logger.info("UniteAtomics return NULL");
		}
		return null;

	}

}
