package skin.support.content.res;

import android.graphics.drawable.Drawable;

import com.syveno.android.core.application.IXApplication;

/**
 * Stands in for skin-support's SkinCompatResources (skin.support), which no registry here serves:
 * with no skin loaded it answers from the app's own resources, as the library does.
 */
public class SkinCompatResources {

    private static final SkinCompatResources instance = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public int getColor(int resId) {
        return IXApplication.getIntance().getResources().getColor(resId, null);
    }

    public Drawable getDrawable(int resId) {
        return IXApplication.getIntance().getResources().getDrawable(resId, null);
    }
}
