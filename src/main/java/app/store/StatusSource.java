/*
 * Returns the items found under a root and takes SourceListener registrations.
 */
package app.store;

import java.util.List;

public interface StatusSource {
    void addListener(SourceListener listener);
    List loadItems(String root);
}
