package com.server;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The app's one Otto bus. HttpPlusbeHandler registers and posts on it from the HTTP worker
 * threads, so it accepts any thread, and it registers its one instance again with every request,
 * so a second registration of an object is let pass.
 */
public final class BusProvider {

	private static final Bus BUS = new Bus(ThreadEnforcer.ANY) {
		private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

		@Override
		public synchronized void register(Object object) {
			if (registered.add(object)) {
				super.register(object);
			}
		}

		@Override
		public synchronized void unregister(Object object) {
			if (registered.remove(object)) {
				super.unregister(object);
			}
		}
	};

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}

}
