/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.options;

public interface Options {
}
