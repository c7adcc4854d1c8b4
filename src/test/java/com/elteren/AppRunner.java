package com.elteren;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.Server;

/**
 * Robolectric's runner with the stand-in server started (and the proxy properties set) before Robolectric creates the
 * app's Application, which asks the server for its resources at once. The server's classes (and Gson, which they
 * hand to the tests) are shared with the sandbox, so tests reach the same server and store.
 */
public class AppRunner extends RobolectricTestRunner {
	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			Server.shared();
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.").doNotAcquirePackage("com.google.gson.").build();
	}
}
