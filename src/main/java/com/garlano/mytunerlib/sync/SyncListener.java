/*
 * Declares the calls a server sync implementation offers for country codes, city settings,
 * played-station updates and reads of stored events by timestamp, table and type.
 */
package com.garlano.mytunerlib.sync;

import com.garlano.mytunerlib.events.entities.settings.CitiesConfig;
import com.garlano.mytunerlib.model.StoredEvent;
import com.garlano.mytunerlib.model.items.registry.EventTable;

import java.util.List;

/** The SDK's sync with its server (UserDataSyncer; RemoteApi is one). */
public interface SyncListener {
    Integer getCountryCode(long countryCode);

    CitiesConfig getCities();

    void updatePlayedStations(List<? extends StoredEvent> stationItems);

    StoredEvent getStoredItem(long timestamp, EventTable table, String type);
}
