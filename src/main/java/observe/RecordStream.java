/*
 * Declares nothing, so implementers need not provide any method at all.
 */
package observe;

public interface RecordStream {
}
