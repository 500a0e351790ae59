// The host's part of a start, written for this project: Robolectric stands in for the device. It
// launches the game as the launcher does, gives the GL view's renderer one surface as the device's GL
// thread would, and presses back. Run: mvn -q test -Dtest=GameStart -Drobolectric.logging=stdout
package com.Nornetia.Android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ClawRootActivity root = Robolectric.buildActivity(ClawRootActivity.class, launch).setup().get();
        Intent next = shadowOf(root).getNextStartedActivity();

        ClawActivity game = Robolectric.buildActivity(ClawActivity.class, next)
                .create().start().resume().visible().windowFocusChanged(true).get();

        ClawRenderer renderer = ((ClawGLSurfaceView) ClawActivityCommon.mLayout.getChildAt(0)).mRenderer;
        // Every GL10 call on this proxy does nothing and returns null, unlike a real GL context; a
        // method returning a primitive, such as glGetError, then throws NullPointerException.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> null);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, ClawActivity.initWidth, ClawActivity.initHeight);
        renderer.onDrawFrame(gl);

        game.onBackPressed();
        // On the device back ends in the activity's own finish(); Robolectric's back only marks the
        // activity finished, so the host makes that call here.
        if (game.isFinishing())
            game.finish();
    }
}
