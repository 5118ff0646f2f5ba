package app.config;

import app.result.Environment;

/**
 * Simple singleton class to hold application configuration details.
 * Currently this class only stores the environment.
 */
public class Config {

    public AuthListener environment;

    public static Config instance;

    private Config() {}

    /**
     * Synchronized so concurrent first calls still create a single instance; environment stays
     * null until set.
     */
    public static synchronized Config getInstance() {

        if(instance == null) {
            instance = new Config();
        }
        return instance;
    }


}
