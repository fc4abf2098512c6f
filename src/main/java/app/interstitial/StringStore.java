/*
 * Lookup of string values by key, with or without a fallback default.
 */
package app.interstitial;

public interface StringStore {
  String getValue(String key);

  String get(String key, String defaultValue);
}
