/*
 * Declares storage operations on status records: counts, lookups by key, name, path, title,
 * status, type and directory, and paging. It also covers inserts, updates, timestamp and flag
 * changes, deletions, saving work data and a settings stream. List results are raw, so callers
 * must cast the elements.
 */
package app.store;

import androidx.work.Data;

import model.RecordState;
import observe.RecordStream;

import java.util.List;

public interface StatusDao {
    int count();

    void deleteByName(String name);

    StatusRecord findByKey(String key);

    RecordState findById(String key);

    List getAll();

    int countByName(String name);

    List getByPath(String name);

    List getByTitle(String keyword);

    List getByStatus(int query);

    void insert(StatusRecord record);

    int countAll();

    void update(StatusRecord record);

    List getByDirectory(String query);

    int indexOf(RecordState parent, String dir);

    List getPage(int page);

    void saveWork(String key, Data data);

    List listAll();

    List listAllCached();

    int countIn(String projectRoot);

    List getByType(String videoType);

    int countOf(String kVideoType);

    void setTimestamp(String path, long lastModified);

    int updateTimestamp(String key, long time);

    List getOlderThan(long time);

    void setFlag(String path, int flag);

    void deleteByPath(String path);

    void updateState(String key, int value);

    RecordStream getSettings();
}
