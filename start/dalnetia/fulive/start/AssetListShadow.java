package dalnetia.fulive.start;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix, no app logic: Robolectric's AssetManager.list(dir) returns every file below dir with its
 * relative path ("default/a.data"), where Android returns only the direct children ("default"). This
 * shadow gives Android's answer. Set in robolectric.properties for the start and the tests.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) return null;
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : all) names.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        return names.toArray(new String[0]);
    }
}
