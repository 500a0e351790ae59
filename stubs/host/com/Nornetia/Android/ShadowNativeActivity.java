// Stand-in for the host's NativeActivity start, written for this project. Under Robolectric,
// NativeActivity.onCreate casts the class loader to BaseDexClassLoader and fails; on a device it loads
// the native code named in the manifest. This shadow runs Activity.onCreate directly and loads no
// native code: ClawNativeActivity loads the engine stand-in itself.
package com.Nornetia.Android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike NativeActivity.onCreate, this does not take the window's surface or input queue,
        // so the activity gets no callbacks for them.
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
