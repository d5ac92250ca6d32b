package com.garlano.mytuner.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.api.MetadataAPI;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongMetadata;
import com.garlano.mytuner.dataprovider.api.apple.AppleSongsAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetadataAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void signedMetadataRequestGetsTheSongPlaying() {
        MetadataAPI.init(context, "local-metadata-secret");
        APIResponse.RadioMetadata metadata = MetadataAPI.getMetadataForRadio("radios", 102, 180, "token");
        assertEquals("Grupo Lempira", metadata.getArtistName());
        assertEquals("Punta Sampedrana", metadata.getTrackName());
        assertTrue(MetadataAPI.getMetadataForRadio("radios", 101, 0, "token").getNoMetadataAvailable());

        MetadataAPI.init(context, "another-secret");
        assertNull(MetadataAPI.getMetadataForRadio("radios", 102, 180, "token"));
    }

    @Test
    public void songSearchFindsTheTrack() throws Exception {
        AppleSongMetadata song = AppleSongsAPI.getSongInfo("Maria del Valle Noche en Copan", "hn");
        assertEquals(9002, song.getTrackId());
        assertEquals(StubServer.start() + "art/9002/400x400bb.jpg", song.getArtworkUrl());
        assertNull(AppleSongsAPI.getSongInfo("nothing like this", "hn"));
    }
}
