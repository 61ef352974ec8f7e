/*
 * Stand-in for the map renderer of Google Play services (a host part, not rebuilt). Without it the
 * real SupportMapFragment never gets a renderer under Robolectric and never calls onMapReady.
 * ready(callback) hands the callback a real GoogleMap whose delegate draws nothing: camera updates
 * wrap their arguments, parts (ui settings, markers) are such delegates too, every other call
 * answers null, false or 0.
 */
package jp.co.valvilio.broadband.sim.stub;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.Proxy;

public final class MapHost {

    private MapHost() {
    }

    /** Gives the callback a map, as the renderer does once it is up. */
    public static GoogleMap ready(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        GoogleMap map = new GoogleMap(nothing(IGoogleMapDelegate.class));
        callback.onMapReady(map);
        return map;
    }

    private static <T> T nothing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (result == IObjectWrapper.class) return ObjectWrapper.wrap(args);
            if (IInterface.class.isAssignableFrom(result)) return nothing(result);
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            if (result == int.class) return 0;
            return null;
        }));
    }
}
