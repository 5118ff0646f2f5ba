/*
 * Lists the target environments, with Korea variants of three of them.
 */
package app.result;

/**
 * The target environment
 */
public enum Environment {
    STAGING,
    PRODUCTION,
    QA,
    DEV,
    STAGING_KOREA,
    PRODUCTION_KOREA,
    QA_KOREA;
}
