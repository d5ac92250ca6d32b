package com.calsavex.ads.ads.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class Utils
{
    /**
     * For getting the memory which is currently available on the system.
     *
     * @param context Any Context
     * @return memory in megabytes
     */
    public static int getMemorySizeMB(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo ();
        manager.getMemoryInfo (memInfo);
        return (int) (memInfo.availMem / 1048576D);
    }


    /**
     * Converts an inputStream to a String data
     *
     * @param stream  the stream to read; it is closed afterwards
     * @param charset the charset used to decode the stream
     * @return a String with the text inside the stream, or an empty String if reading failed
     */
    public static String getStringFromStream(InputStream stream, Charset charset)
    {
        StringBuilder sb = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(stream, charset));

        try
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append (line);
            }
        } catch (IOException e) {
            return "";
        } finally {
            try
            {
                br.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }


    /**
     * Subtracts the offset from the rectangle to create relative coordinates.
     *
     * @param rectangle the rectangle to be offset
     * @param offSet    the offset for the calculation
     * @return the computed rectangle
     */
    public static Rect subsRectOffset(final Rect rectangle, final Point offSet)
    {
        return new Rect(rectangle.left - offSet.x,
                rectangle.top - offSet.y,
                rectangle.right - offSet.x,
                rectangle.bottom - offSet.y);
    }




}
