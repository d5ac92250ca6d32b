package com.garlano.ituner.media;

import static org.junit.Assert.assertEquals;

import com.garlano.ituner.media.service2.dependencies.streams.parser.MyTunerPlaylistParser;
import com.garlano.ituner.media.service2.dependencies.streams.parser.ParseResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTunerPlaylistParserTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/station.pls", "audio/x-scpls", "[playlist]\nNumberOfEntries=3\nFile1=http://127.0.0.1:1/live\n"
                + "File2=mms://127.0.0.1:1/old\nFile3=/backup.m3u\n");
        server.createContext("/moved.m3u", exchange -> {
            exchange.getResponseHeaders().add("Location", "/station.asx");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        reply("/station.asx", "video/x-ms-asf", "<asx version=\"3.0\"><entry><ref href=\"http://127.0.0.1:1/asx\"/></entry></asx>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void reply(String path, String type, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (type != null) exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void playlistGivesItsStreamsAndNestedPlaylists() {
        ParseResult result = new MyTunerPlaylistParser().parsePlaylist(base + "/station.pls");

        assertEquals(ParseResult.RESULT_SUCCESS, result.getResultType());
        assertEquals(Arrays.asList("http://127.0.0.1:1/live", "http://127.0.0.1:1/old"), result.getDirectStreams());
        assertEquals(Collections.singletonList(base + "/backup.m3u"), result.getPlaylistStreams());
    }

    @Test
    public void redirectsAreFollowedAndPlainStreamsSkipped() {
        ParseResult moved = new MyTunerPlaylistParser().parsePlaylist(base + "/moved.m3u");
        assertEquals(Collections.singletonList("http://127.0.0.1:1/asx"), moved.getDirectStreams());

        assertEquals(ParseResult.RESULT_SKIPPED, new MyTunerPlaylistParser().parsePlaylist(base + "/live.mp3").getResultType());
    }
}
