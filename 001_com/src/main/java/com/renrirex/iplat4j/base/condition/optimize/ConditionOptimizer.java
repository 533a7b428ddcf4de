/*
 * Rewrites a condition tree into a simpler equivalent by applying the registered rules bottom-up
 * until nothing changes. deduce runs _optimize passes until a pass returns null. restore then
 * unwraps any ConditionSubstitutor left in the tree and rebuilds binary nodes through their own
 * operators. Within a pass, the children of each binary node are optimized first, the node is
 * rebuilt from them, and applyRules runs rounds of every rule over it until a round changes
 * nothing. Throughout, null means unchanged, so deduce returns null when no rule fired at all.
 */
package com.renrirex.iplat4j.base.condition.optimize;

import com.renrirex.iplat4j.base.condition.BinaryCondition;
import com.renrirex.iplat4j.base.condition.BinaryOperator;
import com.renrirex.iplat4j.base.condition.Condition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConditionOptimizer implements AnalyzeRule {

	private static Logger logger = Logger.getLogger(ConditionOptimizer.class);

	/**
	 * Applied in registration order within each round.
	 */
	private List rules = new ArrayList();

	public void register(AnalyzeRule rule) {
		rules.add(rule);
	}

	/**
	 * Passes the condition through every rule in order, and each rule sees the previous result. A
	 * rule's null means no change. The round returns null only when no rule changed anything.
	 */
	private Condition optimizeRound(Condition cond) {
		Condition target = cond;
		boolean updated = false;
		for(int i=0;i<rules.size();i++) {
			AnalyzeRule rule = (AnalyzeRule)rules.get(i);
			Condition handled = rule.deduce(target);
			if(handled != null) {
				updated = true;
				target = handled;
			}
		}
		if(updated) return target;
		else return null;
	}

	/**
	 * 优化整体的表达式
	 * @param cond
	 * @return 优化完毕后，如果没有更多的机会去处理，返回null，否则返回优化后的表达式
	 */
	private Condition applyRules(Condition cond) {
		// Repeats rounds until one makes no change. It returns the last changed form, or null when
		// the first round already changes nothing.
		Condition lastTarget = null;
		Condition target = cond;
		while(true)
		{
			target = optimizeRound(target);
			if(target == null)
				break;
			lastTarget = target;
		}
		return lastTarget;
	}

	private Condition _optimize(Condition cond) {
		// Leaves such as field conditions, NOT nodes and substitutors are not rewritten here; null
		// marks them unchanged.
		if(!(cond instanceof BinaryCondition))
			return null;
		BinaryCondition bCond = (BinaryCondition)cond;
		// 1. 联立获取我们的表达式的两个元素
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator operator = bCond.getBinaryOperator();

		// 2. 递归的去优化表达式的两个元素
		Condition optmizedLeft = _optimize(left);
		Condition optmizedRight = _optimize(right);
		boolean changed = false;
		// A child's null means it was unchanged, so the original child is reused and does not
		// count as a change.
		if(optmizedLeft == null) optmizedLeft = left;
		else changed=true;
		if(optmizedRight == null) optmizedRight = right;
		else changed = true;

		// 3. 用优化后的元素合并为表达式
		Condition toOptmize = optmizedLeft.operate(operator, optmizedRight);
		//到此为止，已经将一个复合表达式按照递归的方式
		//讲左右两端的子多项式全部处理完毕
		//即，子多项式中的最大优化已经完成,对于这个复合表达式
		//还有进一步缩小的机会
		// 4. 对于合并回来的表达式进一步优化，如果还不能优化就最后返回
		Condition optimized = applyRules(toOptmize);

		if(logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("Deduce   Left  [").append(left).append("] to [").append(optmizedLeft).append("]").toString());
			logger.debug(new StringBuilder("Deduce   Right [").append(right).append("] to [").append(optmizedRight).append("]").toString());
			logger.debug(new StringBuilder("Combine Result [").append(cond).append("] to [").append(toOptmize).append("]").toString());
			logger.debug(new StringBuilder("Optimized Final[").append(cond).append("] to [").append(optimized).append("]").toString());
		}

		// If neither child changed and no rule fired, null tells deduce that this pass made no
		// progress. If only a child changed, the rebuilt node is still returned.
		if(optimized != null)
			return optimized;
		else if(changed)
			return toOptmize;
		else
			return null;
	}

	private Condition restore(Condition cond) {
		// Unwraps recursively, because a proxy may itself be a substitutor.
		if(cond instanceof ConditionSubstitutor){
			Condition proxy = (((ConditionSubstitutor)cond).getProxy());
			return restore(proxy);
		}
		else if (!(cond instanceof BinaryCondition))
			return cond;
		// Binary nodes are always rebuilt, even when nothing inside was wrapped, so the result is
		// a newly assembled tree.
		BinaryCondition bCond = (BinaryCondition)cond;
		// 1. 联立获取我们的表达式的两个元素
		Condition left = bCond.getLeftCondition();
		Condition right = bCond.getRightCondition();
		BinaryOperator operator = bCond.getBinaryOperator();
		// 2. 递归的去还原表达式的两个元素
		Condition restoredLeft = restore(left);
		Condition restoredRight = restore(right);
		// 3. 用还原后的元素合并为表达式
		return restoredLeft.operate(operator, restoredRight);
	}

	public Condition deduce(Condition cond) {
		if(logger.isInfoEnabled())
			logger.debug(new StringBuilder("Start to Optimize [").append(cond).append("]").toString());
		Condition lastTarget = null;
		Condition target = cond;
		while(true)
		{
			target = _optimize(target);
			if(target == null)
				break;
			lastTarget = target;
		}
		if(logger.isInfoEnabled())
			logger.debug(new StringBuilder("Optimize to  [").append(lastTarget).append("]").toString());
		// When no pass changed the condition, null is returned instead of the input, so callers
		// must keep the original themselves.
		if(lastTarget == null) return null;
		Condition restored = restore(lastTarget);
		if(logger.isInfoEnabled())
			logger.debug(new StringBuilder("Restore to  [").append(restored).append("]").toString());
		return restored;
	}
}
