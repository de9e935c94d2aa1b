/*
 * Empty interface; it declares no callbacks and carries no state.
 */
package app.store;

public interface SourceListener {
}
