/*
 * Builds a closure chain with num internal closures, one per slot. Each closure shares the same
 * request info and starts in state 0. The second constructor also stores the given thread-local
 * object in each closure's object field.
 */
package com.mivotro.vbroker.interceptor;

class InternalClosureChain extends ClosureChain {
	InternalClosureChain(int num, RequestInfo reqInfo) {
		closures = new InternalExtendedClosure[num];
		for (int counter = 0; counter < num; counter++) {
			closures[counter] = new InternalExtendedClosure();
			((InternalExtendedClosure) closures[counter]).reqInfo = reqInfo;
			((InternalExtendedClosure) closures[counter]).state = 0;
		}
	}

	InternalClosureChain(int num, RequestInfo reqInfo, com.mivotro.vbroker.orb.ThreadLocal tLocal) {
		closures = new InternalExtendedClosure[num];
		for (int counter = 0; counter < num; counter++) {
			closures[counter] = new InternalExtendedClosure();
			((InternalExtendedClosure) closures[counter]).reqInfo = reqInfo;
			((InternalExtendedClosure) closures[counter]).object = tLocal;
			((InternalExtendedClosure) closures[counter]).state = 0;
		}
	}
}
