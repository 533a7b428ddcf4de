package com.renrirex.eqrd.regulation;

/**
 * Stand-in for the rule repository client's factory (the rule repository is part of the rules
 * engine product, not in this tree and served by no registry).
 */
public class EqrdFactory {

	public static EqrdProxy createProxy() {
		return new EqrdProxy();
	}
}
