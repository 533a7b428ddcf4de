/*
 * Rewrites a condition tree with the registered rules until no rule changes it, then unwraps the
 * substitutor nodes the rules introduced. deduce drives an outer loop over optimize. optimize
 * walks binary nodes bottom-up, rebuilds each node with operate and passes it to applyRules.
 * applyRules repeats optimizeRound until a full pass over the rules changes nothing. Null means
 * "no change" at every level, so each loop ends only when a pass returns null. register must be
 * called before deduce, and rules run in registration order, each seeing the previous rule's
 * output.
 */
package com.renrirex.iplat4j.core.data.sql.condition.optimize;

import com.renrirex.iplat4j.core.data.sql.condition.BinaryCondition;
import com.renrirex.iplat4j.core.data.sql.condition.BinaryOperator;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ConditionOptimizer implements AnalyzeRule {

	private static final Logger logger = LoggerFactory
			.getLogger(ConditionOptimizer.class);

	/**
	 * Raw list of AnalyzeRule instances kept in registration order; entries are cast back when
	 * read in optimizeRound.
	 */
	private List rules = new ArrayList();

	public void register(AnalyzeRule rule) {
		rules.add(rule);
	}

	/**
	 * Runs every rule once in order and feeds each non-null result to the next rule; returns the
	 * final result if any rule fired, otherwise null.
	 */
	private Condition optimizeRound(Condition cond) {
		Condition target = cond;
		boolean updated = false;
		for (int i = 0; i < rules.size(); i++) {
			AnalyzeRule rule = (AnalyzeRule) rules.get(i);
			Condition handled = rule.deduce(target);
			if (handled != null) {
				updated = true;
				target = handled;
			}
		}
		if (updated) {
			return target;
		}
		return null;
	}

	/**
	 * Repeats rounds and keeps the last non-null result, so it returns null only when the very
	 * first round changed nothing.
	 */
	private Condition applyRules(Condition cond) {
		Condition lastTarget = null;
		Condition target = cond;
		do {
			target = optimizeRound(target);
			if (target != null) {
				lastTarget = target;
			}
		} while (target != null);
		return lastTarget;
	}

	/**
	 * Leaves return null because rules only rewrite binary nodes. Children are optimized first, so
	 * the rules at this node see already rewritten subtrees.
	 */
	private Condition optimize(Condition cond) {
		if (!(cond instanceof BinaryCondition)) {
			return null;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator operator = bCond.getBinaryOperator();
		Condition optmizedLeft = optimize(left);
		Condition optmizedRight = optimize(right);
		// Records whether a child changed, so a rewritten subtree is still reported even when no
		// rule fires on this node.
		boolean changed = false;
		if (optmizedLeft == null) {
			optmizedLeft = left;
		} else {
			changed = true;
		}
		if (optmizedRight == null) {
			optmizedRight = right;
		} else {
			changed = true;
		}
		// The node is rebuilt even when neither child changed, because applyRules needs a node to
		// inspect. For example, a AND b over two leaves with no matching rule gives null from
		// applyRules and from this method.
		Condition toOptmize = optmizedLeft.operate(operator, optmizedRight);
		Condition optimized = applyRules(toOptmize);
		if (logger.isDebugEnabled()) {
			logger.debug("Deduce   Left  [" + left + "] to [" + optmizedLeft
					+ "]");
			logger.debug("Deduce   Right [" + right + "] to ["
					+ optmizedRight + "]");
			logger.debug("Combine Result [" + cond + "] to [" + toOptmize + "]");
			logger.debug("Optimized Final[" + cond + "] to [" + optimized
					+ "]");
		}
		if (optimized != null) {
			return optimized;
		} else if (changed) {
			return toOptmize;
		}
		return null;

	}

	/**
	 * Replaces every ConditionSubstitutor with its proxy, recursing so nested substitutors are
	 * unwrapped too, and rebuilds binary nodes around the restored children. Non-binary,
	 * non-substitutor conditions are returned as they are.
	 */
	private Condition restore(Condition cond) {
		if (cond instanceof ConditionSubstitutor) {
			Condition proxy = ((ConditionSubstitutor) cond).getProxy();
			return restore(proxy);
		}
		if (!(cond instanceof BinaryCondition)) {
			return cond;
		}
		BinaryCondition bCond = (BinaryCondition) cond;
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator operator = bCond.getBinaryOperator();
		Condition restoredLeft = restore(left);
		Condition restoredRight = restore(right);
		return restoredLeft.operate(operator, restoredRight);
	}

	@Override
	public Condition deduce(Condition cond) {
		if (logger.isInfoEnabled()) {
			logger.debug("Start to Optimize [" + cond + "]");
		}
		Condition lastTarget = null;
		Condition target = cond;
		// Re-optimizes the whole tree until a pass reports no change, since one rewrite can expose
		// new matches higher up in the tree.
		do {
			target = optimize(target);
			if (target != null) {
				lastTarget = target;
			}
		} while (target != null);
		if (logger.isInfoEnabled()) {
			logger.debug("Optimize to  [" + lastTarget + "]");
		}
		// Null tells the caller that no rule applied, so the original condition stands.
		if (lastTarget == null) {
			return null;
		}
		// Restoration runs once, after optimization has finished, so the rules can treat
		// substitutors as atoms for every pass.
		Condition restored = restore(lastTarget);
		if (logger.isInfoEnabled()) {
			logger.debug("Restore to  [" + restored + "]");
		}
		return restored;
	}

}
