package com.here.hereautomobilecompanion;

import org.junit.rules.ExternalResource;

import syncserver.SyncServer;

/** The sync server on loopback for each test (the app finds it by scbe.url), then what the test starts on it. */
public class SyncServerRule extends ExternalResource {
    /** Runs once the server is up, e.g. the repository's start. */
    public interface Start {
        void run() throws Exception;
    }

    private final Start start;

    public SyncServerRule(Start start) {
        this.start = start;
    }

    public SyncServerRule() {
        this(() -> { });
    }

    @Override
    protected void before() throws Throwable {
        SyncServer.start();
        System.setProperty("scbe.url", SyncServer.getUrl());
        start.run();
    }

    @Override
    protected void after() {
        SyncServer.stop();
        System.clearProperty("scbe.url");
    }
}
