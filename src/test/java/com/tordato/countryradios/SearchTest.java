package com.tordato.countryradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tordato.countryradios.AppStart.idle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.mytuner.dataprovider.StubServer;
import com.google.gson.JsonObject;
import com.tordato.countryradios.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import radios.de.honduras.gratis.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTest {

    private CountryRadiosApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.startApp();
    }

    @Test
    public void aTypedQueryShowsStationsAndPodcastsAPlayedResultIsReportedAndAPodcastOpensItsEpisodes() throws Exception {
        MainActivity main = openMain();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        main.findViewById(R.id.search_bar).performClick();
        idle(() -> nav.getCurrentDestination().getId() == R.id.searchFragment);

        EditText query = main.findViewById(R.id.etSearch);
        query.setText("capital");
        View stations = main.findViewById(R.id.cr_search_list_stations);
        View podcasts = main.findViewById(R.id.cr_search_list_podcasts);
        idle(() -> texts(podcasts).contains("Historias de Honduras"));
        assertEquals(List.of("Radio Capital Noticias", "Pop Capitalina"), texts(((ViewGroup) stations).findViewById(R.id.results_short_list)));

        // the second station is played; the server learns which result of this search was taken
        RecyclerView list = stations.findViewById(R.id.results_short_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(() -> feedbackCount() > 0);
        JsonObject feedback = StubServer.recorded().getAsJsonArray("search_feedback").get(0).getAsJsonObject();
        assertEquals(104, feedback.get("clicked_object_id").getAsLong());
        assertEquals(2, feedback.get("clicked_result_number").getAsInt());

        // one report per search: a second choice from the same results is not sent
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        assertEquals(1, feedbackCount());

        // a podcast of the short list opens its detail screen with its episodes from the server
        ((RecyclerView) podcasts.findViewById(R.id.results_short_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(() -> nav.getCurrentDestination().getId() == R.id.podcastDetailFragment);
        idle(() -> main.findViewById(R.id.rvEpisodes) != null && texts(main.findViewById(R.id.rvEpisodes)).contains("La ruta del banano"));
        assertEquals("Historias de Honduras", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(texts(main.findViewById(R.id.nav_host_fragment)).contains("Stories of the country.")); // the podcast's info
    }

    @Test
    public void moreThanTenResultsOfATypeOpenTheFullList() throws Exception {
        MainActivity main = openMain();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        main.findViewById(R.id.search_bar).performClick();
        idle(() -> nav.getCurrentDestination().getId() == R.id.searchFragment);
        ((EditText) main.findViewById(R.id.etSearch)).setText("cuentos");
        View podcasts = main.findViewById(R.id.cr_search_list_podcasts);
        idle(() -> texts(podcasts).contains("Cuentos Salvadorenos 10"));
        View more = podcasts.findViewById(R.id.show_more_results);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cr_search_list_stations).findViewById(R.id.show_more_results).getVisibility());

        more.performClick();
        idle(() -> nav.getCurrentDestination().getId() == R.id.searchResultsFullFragment);
        idle(() -> main.findViewById(R.id.results_full_list) != null);
        RecyclerView full = main.findViewById(R.id.results_full_list);
        idle(() -> texts(full).contains("Cuentos Salvadorenos 1"));
        full.scrollToPosition(full.getAdapter().getItemCount() - 1);
        idle(() -> texts(full).contains("Cuentos Salvadorenos 11"));
    }

    private static int feedbackCount() {
        try {
            return StubServer.recorded().getAsJsonArray("search_feedback").size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MainActivity openMain() throws Exception {
        return AppStart.openMain(app);
    }

    /** The texts that a view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getId() != R.id.list_title && view.getId() != R.id.show_more_results
                && view.getId() != R.id.tv_request_message && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
