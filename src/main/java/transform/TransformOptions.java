/*
 * Carries no methods; an implementing type takes on no obligations.
 */
package transform;

public interface TransformOptions {
}
