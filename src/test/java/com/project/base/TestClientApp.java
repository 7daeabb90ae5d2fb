package com.project.base;

import stubserver.StubServer;

/** The app under test: starts the stub server and points piaowu.server at it before the app's classes load. */
public class TestClientApp extends ClientApp {
	public static final StubServer SERVER = StubServer.start();

	static {
		System.setProperty("piaowu.server", SERVER.url());
	}
}
