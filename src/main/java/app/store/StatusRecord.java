/*
 * Declares nothing, so any class may implement it at no cost.
 */
package app.store;

public interface StatusRecord {
}
