package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.City;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.RadioList;
import com.garlano.mytuner.dataprovider.db.objects.State;
import com.garlano.mytuner.dataprovider.db.objects.UserLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueQueriesTest {

    private final DaoSession session = DatabaseManager.INSTANCE.initialize(RuntimeEnvironment.getApplication());

    private static List<Long> ids(List<Radio> radios) {
        List<Long> ids = new ArrayList<>();
        for (Radio r : radios) ids.add(r.getId());
        return ids;
    }

    @Test
    public void stationsByCountryStateLocationListAndGenre() {
        assertEquals(List.of(101L, 102L, 103L), ids(Radio.getTopForCountry(session, 1, 3)));
        UserLocation sanPedroSula = new UserLocation(15.5, -88.0);
        assertEquals(List.of(102L, 105L), ids(Radio.getTopForNearestState(session, 1, sanPedroSula, -1)));
        assertEquals("San Pedro Sula, Cortes", City.getClosest(session, sanPedroSula).getFullName());
        List<Radio> closest = Radio.getClosest(session, new UserLocation(14.08, -87.2), 2);
        assertEquals(List.of(101L, 102L), ids(closest));
        assertEquals("Tegucigalpa - 99.3 FM", closest.get(1).getSubTitle(null));
        assertEquals(List.of(102L, 101L, 103L), ids(Radio.getAllForRadioList(session, 1, -1)));
        assertEquals(List.of(103L, 104L), ids(Radio.getRelated(session, 102, 1, 5)));
        assertEquals(2, RadioList.getAllWithRadios(session).size());
        assertEquals(3, State.getAllWithRadiosForCountry(session, 1).size());
    }

    @Test
    public void lookupsSearchAndStreamUrls() {
        Country honduras = Country.getByCountryCode(session, "hn");
        assertEquals("Honduras", honduras.getName());
        assertEquals(103, Radio.getBySlug(session, "tropical-ceibena").getId());
        assertEquals(104, Radio.searchRadio(session, "pop capital", honduras).getId());
        assertNull(Radio.searchRadio(session, "chapina", honduras));
        assertEquals("http://127.0.0.1:8080/streams/104?app=radios",
                Radio.get(session, 104).getUrls().get(0).popNextUnresolvedOrNull().getSingleURL());
        assertEquals(2, Radio.get(session, 101).getUrls().size());
    }
}
