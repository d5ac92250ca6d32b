package com.tordato.countryradios;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The README's start command, run as given: a tapped station plays, and a text typed into the search field is searched. */
public class AppStartTest {

    @Test
    public void aTappedStationPlaysAndATypedQueryShowsItsResults() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setProperty("start.tap", "Do not consent,tab_stations,Estereo Sampedrano,search_bar,etSearch=capital");
        System.setProperty("start.out", "target/app-start-test");
        System.setProperty("start.wait.ms", "24000"); // 8 s a step: time for the station to connect on a busy machine
        System.setOut(new PrintStream(printed, true));
        Result result;
        try {
            result = new JUnitCore().run(AppStart.class);
        } finally {
            System.setOut(console);
        }
        String out = printed.toString();
        console.print(out);
        assertTrue(result.getFailures().toString(), result.wasSuccessful());
        assertTrue(out.contains("session: Estereo Sampedrano, playing"));
        assertTrue(out.substring(out.indexOf("== MainActivity after etSearch=capital")).contains("  Pop Capitalina\n"));
    }
}
