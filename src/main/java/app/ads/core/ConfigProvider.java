/*
 * Marker type with no methods; ConfigManager keeps one and casts it to app.mediation.AdManager to
 * fetch entries.
 */
package app.ads.core;

public interface ConfigProvider {
}
