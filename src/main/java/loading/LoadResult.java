/*
 * Declares no methods, so an implementing class owes it nothing.
 */
package loading;

public interface LoadResult {
}
