/*
 * Has no members; any class may implement it with no methods.
 */
package media;

public interface MediaItem {
}
