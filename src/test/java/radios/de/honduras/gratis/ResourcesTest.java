package radios.de.honduras.gratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource apk that the build links is what Robolectric loads: app, library-package and AAR R agree with it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appAndAarResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Radios de Honduras", context.getString(R.string.app_name));
        assertEquals(R.string.app_name, com.garlano.itunerlib.R.string.app_name);

        Context themed = new ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light);
        TypedArray a = themed.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        assertTrue(a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_colorAccent));
        a.recycle();
    }
}
