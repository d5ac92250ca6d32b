package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static com.tordato.countryradios.AppStart.idle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.repositories.CountryContentRepository;
import com.garlano.ituner.repositories.UserContentRepository;
import com.garlano.ituner.usecases.location.GetLastLocationAny;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.tordato.countryradios.screens.main.MainActivity;
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import radios.de.honduras.gratis.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoritesTest {

    private CountryRadiosApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.startApp();
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "BETA_REGIONALS_ENABLED=true\nBETA_REGIONALS_MENU_ORDER=1,3,2,5\n");
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void aDeletedFavoriteComesBackWithUndoAndTheReorderedListIsSaved() throws Exception {
        UserContentRepository favorites = new UserContentRepository();
        for (Radio radio : new CountryContentRepository(GetLastLocationAny.INSTANCE).getStationsWithIdsSorted(List.of(101L, 102L, 104L))) {
            favorites.setIsFavorite(radio, true);
        }
        PreferencesHelpers.setBooleanSetting(app, R.string.pref_key_best_list_is_grid, false);
        MainActivity main = openMain();
        main.findViewById(R.id.tab_favorites).performClick();
        idle(() -> main.findViewById(R.id.resultsShortList) != null && titles(list(main)).size() == 3);
        List<String> shown = titles(list(main));

        // delete the first favorite, then undo
        list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_icon_fav).performClick();
        idle(() -> titles(list(main)).size() == 2);
        idle(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(() -> titles(list(main)).equals(shown));

        // reorder: drag the first below the second, delete the last, save
        main.findViewById(R.id.editList).performClick();
        idle(() -> main.findViewById(R.id.rv_list) != null && ((RecyclerView) main.findViewById(R.id.rv_list)).getChildCount() == 3);
        RecyclerView reorder = main.findViewById(R.id.rv_list);
        // the list redraws whole when replaced: emptied, then filled again
        ReorderFavoritesAdapter adapter = (ReorderFavoritesAdapter) reorder.getAdapter();
        List<UserSelectedEntity> items = adapter.getItems();
        adapter.setItems(List.of());
        idle(() -> reorder.getChildCount() == 0);
        adapter.setItems(items);
        idle(() -> reorder.getChildCount() == 3);
        drag(reorder, 0, 1);
        reorder.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).performClick();
        main.findViewById(R.id.save).performClick();
        idle(() -> main.findViewById(R.id.rv_list) == null);
        List<String> saved = new ArrayList<>();
        for (UserSelectedEntity entity : favorites.getFavorites()) saved.add(entity.getSelectable().getTitle());
        assertEquals(List.of(shown.get(1), shown.get(0)), saved);
    }

    /** Holds the drag handle of one row and moves it down over the next one. */
    private static void drag(RecyclerView list, int from, int to) throws InterruptedException {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.drag_handle);
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        list.dispatchTouchEvent(down);
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        float dy = list.findViewHolderForAdapterPosition(to).itemView.getTop() - row.getTop();
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4 + 5, 0));
            idle(() -> true);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy + 5, 0));
        idle(() -> true);
    }

    private static RecyclerView list(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment tab = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return tab.getChildFragmentManager().findFragmentByTag("favorites").requireView().findViewById(R.id.resultsShortList);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private MainActivity openMain() throws Exception {
        return AppStart.openMain(app);
    }
}
