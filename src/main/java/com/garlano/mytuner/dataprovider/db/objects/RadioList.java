/*
 * Wraps greenDAO radio-list rows as navigation items and provides static lookups for them. Query
 * results pass through convertList, which drops null rows. Both list queries order by the rank
 * column, and getAllWithRadios keeps only lists that are joined through their detail rows to at
 * least one radio that is not hidden.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class RadioList implements NavigationEntityItem {

    private final GDAORadioList mDbRadioList;

    private RadioList(GDAORadioList dbRadioList) {
        mDbRadioList = dbRadioList;
    }

    public long getId() {
        return mDbRadioList.getId();
    }

    public String getName() {
        return mDbRadioList.getName();
    }

    public long getRank() {
        return mDbRadioList.getRank().intValue();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Returns null for a null input and skips null elements; every other row is wrapped as a
     * RadioList.
     */
    private static List<RadioList> convertList(List<GDAORadioList> list) {
        if (list == null) return null;
        List<RadioList> output = new ArrayList<>();
        for (GDAORadioList rl : list) {
            if (rl != null) {
                output.add(new RadioList(rl));
            }
        }
        return output;
    }

    public static List<RadioList> getAll(@NonNull DaoSession session) {
        return convertList(
                session.getGDAORadioListDao().queryBuilder()
                        .orderAsc(GDAORadioListDao.Properties.Rank)
                        .list()
        );
    }

    public static List<RadioList> getAllWithRadios(@NonNull DaoSession session) {
        // distinct makes a list appear once, however many visible radios it contains.
        QueryBuilder queryBuilder = session.getGDAORadioListDao()
                        .queryBuilder()
                        .orderAsc(GDAORadioListDao.Properties.Rank)
                        .distinct();
        // Joins radio list to detail rows to radio, so the hidden filter applies to the radios
        // that belong to each list.
        Join detailJoin = queryBuilder
                .join(GDAORadioListDao.Properties.Id,
                        GDAORadioListDetail.class,
                        GDAORadioListDetailDao.Properties.Radio_list);

        queryBuilder
                        .join(detailJoin,
                                GDAORadioListDetailDao.Properties.Radio,
                                GDAORadio.class,
                                GDAORadioDao.Properties.Id)
                        .where(GDAORadioDao.Properties.Hidden.eq(false));

        return convertList(queryBuilder.list());
    }

    @Nullable
    public static RadioList get(@NonNull DaoSession session, long id) {
        GDAORadioList result = session.getGDAORadioListDao().loadByRowId(id);
        return result == null ? null : new RadioList(result);
    }

    public static boolean hasStates(@NonNull DaoSession session) {
        // Returns true only when more than one radio list exists; with zero or one list it returns
        // false.
        return (session.getGDAORadioListDao().count() > 1);
    }
}
