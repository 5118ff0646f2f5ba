package app.catalog.loader;

/**
 * Different types of storage locations are available.
 */
public enum StorageLocation {
    // SD Card
    SD_CARD,
    /* Internal memory */
    INTERNAL
}
