package com.bridalin.weather;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's phone has no Google Play services. install() puts them on it as a phone has them:
 * the Play services and Play Store packages, up to date and signed with Google's release
 * certificate (the public certificate the library itself checks against, read from it), so the
 * library's unchanged check, as the app calls it, finds them present. No shadow: a shadow would
 * need a sandbox of its own, and the backend replacement runs in the first one.
 */
final class PlayServices {

    private PlayServices() {
    }

    static void install() {
        Signature google = new Signature(googleCertificate());
        for (String pkg : new String[]{GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE,
                GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The first Google certificate of the library's list (com.google.android.gms.common.zzh). */
    private static byte[] googleCertificate() {
        try {
            Field list = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
            list.setAccessible(true);
            Object certs = list.get(null);
            Object first = Array.get(certs, 0);
            Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            return (byte[]) bytes.invoke(first);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("play-services-basement 16 keeps its certificates elsewhere", e);
        }
    }
}
