package com.garlano.mytunerlib.data.store.prefs;

import android.content.SharedPreferences;

import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.common.items.StoredItem;
import com.garlano.mytunerlib.storage2.EntityDao;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class PrefsItemStore implements EntityDao {
    public SharedPreferences prefs;

    // A non-positive stored id falls back to the "opened" value.
    public static StoredItem parseItem(String str) {
        JsonObject asJsonObject = JsonParser.parseString(str).getAsJsonObject();
        long asLong = asJsonObject.get("action_alarm_notification_dismiss").getAsLong();
        return new StoredItem(asLong <= 0 ? asJsonObject.get("opened").getAsInt() : asLong, asJsonObject.get("burst").getAsLong(), asJsonObject.get("purchase").getAsLong(), asJsonObject.get("opened").getAsInt(), asJsonObject.get("local").getAsInt(), asJsonObject.get("artists").getAsString(), asJsonObject.get("artist").getAsString());
    }

    public final long saveItem(StoredItem item) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action_alarm_notification_dismiss", Long.valueOf(item.id));
        jsonObject.addProperty("burst", Long.valueOf(item.burst));
        jsonObject.addProperty("opened", Integer.valueOf(item.opened));
        jsonObject.addProperty("local", Integer.valueOf(item.local));
        jsonObject.addProperty("purchase", Long.valueOf(item.purchase));
        jsonObject.addProperty("artists", item.artists);
        jsonObject.addProperty("artist", item.artist);
        String jsonObject2 = jsonObject.toString();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        sharedPreferences.edit().putString(String.valueOf(item.id), jsonObject2).commit();
        return item.id;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public int countById(long j) {
        return -1;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public int deleteById(long j) {
        return 0;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public KeyedItem findByNameAndId(String name, long id) {
        return null;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public KeyedItem findFirstById(long id) {
        return null;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public final KeyedItem findByNameAndType(String str, int i) {
        return (StoredItem) CollectionsKt.firstOrNull(findByType(1));
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public final List findByType(int i) {
        ArrayList arrayList = new ArrayList();
        Iterator<Integer> it = new IntRange(1, 5).iterator();
        while (it.hasNext()) {
            int nextInt = ((IntIterator) it).nextInt();
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences == null) {
                sharedPreferences = null;
            }
            String string = sharedPreferences.getString(String.valueOf(nextInt), null);
            if (string != null) {
                arrayList.add(parseItem(string));
            }
        }
        return arrayList;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public long insert(KeyedItem keyedItem) {
        return saveItem((StoredItem) keyedItem);
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public long insertOrReplace(KeyedItem keyedItem) {
        StoredItem storedItem = (StoredItem) keyedItem;
        String valueOf = String.valueOf(storedItem.id);
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            sharedPreferences = null;
        }
        String string = sharedPreferences.getString(valueOf, null);
        return (string != null ? parseItem(string) : null) == null ? saveItem(storedItem) : storedItem.id;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public List getAllByType(int i) {
        return findByType(i);
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public List getAllByTypeAndName(int i, String str) {
        return findByType(1);
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public List findAllByIds(List keyedItems) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : keyedItems) {
            StoredItem storedItem = (StoredItem) obj;
            String valueOf = String.valueOf(storedItem.id);
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences == null) {
                sharedPreferences = null;
            }
            String string = sharedPreferences.getString(valueOf, null);
            StoredItem parseItem = string != null ? parseItem(string) : null;
            if (parseItem == null) {
                saveItem(storedItem);
            }
            arrayList.add(Long.valueOf(storedItem.id));
        }
        return arrayList;
    }

    @Override // com.garlano.mytunerlib.storage2.EntityDao
    public int updateAll(ArrayList arrayList) {
        return 0;
    }
}
