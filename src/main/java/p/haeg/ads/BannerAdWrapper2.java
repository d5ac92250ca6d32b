package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerAdWrapper2 extends AdFormatWrapper {

    public BannerAdWrapper2(@Nullable JSONObject adObject) {
        super(adObject, "banner");
    }

}
