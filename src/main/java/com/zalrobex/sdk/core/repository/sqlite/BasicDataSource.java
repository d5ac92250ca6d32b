/*
 * Storage contract for one raw entity type: counting, emptiness check, single and batch saves,
 * reading the first row, deleting and clearing.
 */
package com.zalrobex.sdk.core.repository.sqlite;

import java.util.List;

public interface BasicDataSource<Raw> {
    long getCount();
    boolean isEmpty();
    void saveRaw(Raw raw);
    void saveRawBatch(List<? extends Raw> rawList);
    Raw getFirst();
    void delete(Raw raw);
    void deleteBatch(List<Integer> indexes);
    void clear();
}
