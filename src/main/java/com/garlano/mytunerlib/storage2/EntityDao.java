package com.garlano.mytunerlib.storage2;

import com.garlano.mytunerlib.common.KeyedItem;

import java.util.ArrayList;
import java.util.List;

/** The operations that each of the SDK's stores (its Room DAOs and its preference store) offers on its records. */
public interface EntityDao<T extends KeyedItem> {
    int countById(long id);

    int deleteById(long id);

    T findFirstById(long id);

    T findByNameAndId(String name, long id);

    T findByNameAndType(String name, int type);

    List<T> findByType(int type);

    List<T> getAllByType(int type);

    List<T> getAllByTypeAndName(int type, String name);

    List<Long> findAllByIds(List<T> items);

    long insert(T item);

    long insertOrReplace(T item);

    default long save(T item) {
        return insertOrReplace(item);
    }

    int updateAll(ArrayList<Long> ids);
}
