package platform;

import android.os.Build;

public final class Sdk {
    public static final int version = Build.VERSION.SDK_INT;
}
