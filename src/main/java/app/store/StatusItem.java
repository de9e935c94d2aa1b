/*
 * Marker type with no members, usable for typing and instanceof checks.
 */
package app.store;

public interface StatusItem {
}
