/*
 * Holds an ad's width and height in plain public fields, taken either from the size config for an
 * AdFormat or from values the caller passes. The format-based constructor picks sizes by screen
 * orientation. The three-argument constructors start from that result and let each positive caller
 * value replace one side. With no SDK context, every format-based path starts at 0 by 0.
 */
package p.haeg.ads;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdDimensions {

    public int height;
    public int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public AdDimensions(@NonNull AdFormat format) {
        if (MibeFen.getContext() == null) {
            width = 0;
            height = 0;
            return;
        }
        // An orientation below ORIENTATION_LANDSCAPE (undefined or portrait) uses the config sizes
        // as given. Landscape swaps them, so a format configured 320 wide and 50 high becomes 50
        // by 320.
        if (MibeFen.getContext().getResources().getConfiguration().orientation < Configuration.ORIENTATION_LANDSCAPE) {
            width = AdConfigManager.getInstance().getSizeConfig().getWidth(format);
            height = AdConfigManager.getInstance().getSizeConfig().getHeight(format);
        } else {
            width = AdConfigManager.getInstance().getSizeConfig().getHeight(format);
            height = AdConfigManager.getInstance().getSizeConfig().getWidth(format);
        }
    }

    public AdDimensions(@Nullable Integer width, @Nullable Integer height) {
        // A null side becomes 0.
        this.width = width != null ? width : 0;
        this.height = height != null ? height : 0;
    }

    public AdDimensions(@NonNull AdFormat forSize, @Nullable Object width, @Nullable Object height) {
        this(forSize);

        // The values are considered only when both are Integer objects. Each side is then replaced
        // only if it is above zero, so (format, 300, 0) takes width 300 and keeps the config
        // height.
        if (width instanceof Integer && height instanceof Integer) {
            try {
                if ((Integer) width > 0) {
                    this.width = (Integer) width;
                }
                if ((Integer) height > 0) {
                    this.height = (Integer) height;
                }
            } catch (ClassCastException e) {
                MibeFenLogger.reportException(e);
            }
        }
    }

    public AdDimensions(@NonNull AdFormat forSize, @Nullable Integer width, @Nullable Integer height) {
        this(forSize);
        if (width != null && width > 0) {
            this.width = width;
        }
        if (height != null && height > 0) {
            this.height = height;
        }
    }

}
