/*
 * Stand-in for the map renderer of Google Play services (a host part, not rebuilt). Without it the
 * real SupportMapFragment never gets a renderer under Robolectric and never calls onMapReady.
 * ready(callback) sets up the camera-update and bitmap-descriptor factories and hands the callback
 * a real GoogleMap over a delegate that draws nothing: it keeps the markers added (until removed)
 * and the camera position the app moved to, which it reports to the camera-change listener on the
 * main looper, as the renderer does; parts (ui settings) are such delegates too, every other call
 * answers null, false or 0.
 */
package jp.co.valvilio.broadband.sim.stub;

import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapHost {

    /** The markers on the map, in the order added. */
    public final List<MarkerOptions> markers = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private volatile zzn cameraListener;

    private MapHost() {
    }

    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    /** Gives the callback a map, as the renderer does once it is up. */
    public static MapHost ready(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(delegate(zzi.class, null));
        MapHost host = new MapHost();
        callback.onMapReady(new GoogleMap(delegate(IGoogleMapDelegate.class, host::map)));
        return host;
    }

    private Object map(String method, Object[] args) {
        switch (method) {
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move((Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                return null;
            case "getCameraPosition":
                return camera;
            case "setOnCameraChangeListener":
                cameraListener = (zzn) args[0];
                return null;
            case "addMarker":
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                return delegate(zzx.class, (name, given) -> {
                    if (name.equals("zzn")) markers.remove(options); // remove()
                    return name.equals("zzi") ? options.getPosition() : null; // getPosition()
                });
            default:
                return null;
        }
    }

    /** Moves the camera by the arguments of the CameraUpdateFactory call and reports it. */
    private void move(Object[] update) {
        CameraPosition.Builder next = CameraPosition.builder(camera);
        for (Object arg : update) {
            if (arg instanceof LatLng) next.target((LatLng) arg);
            if (arg instanceof Float) next.zoom((Float) arg);
        }
        camera = next.build();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (cameraListener != null) cameraListener.zzb(camera);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static <T> T delegate(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object given = answer == null ? null : answer.answer(method.getName(), args);
            if (given != null) return given;
            Class<?> result = method.getReturnType();
            if (result == IObjectWrapper.class) return ObjectWrapper.wrap(args);
            if (IInterface.class.isAssignableFrom(result)) return delegate(result, null);
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            if (result == int.class) return 0;
            return null;
        }));
    }
}
