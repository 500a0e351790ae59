/*
 * A launcher trampoline that starts ClawActivity by class name and then finishes itself, so it
 * never stays on the back stack.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ClawRootActivity extends Activity {
    //-------------------------------------------------
    //      Override method
    //-------------------------------------------------
    /*
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        try {
            // The device model is matched lower-cased, and any exception raised here is swallowed.
            if (Build.MODEL.toLowerCase().indexOf("r800") != -1 || Build.MODEL.toLowerCase().indexOf("z1i") != -1) {
            }else if (Build.MODEL.toLowerCase().indexOf("so-01d") != -1){
            }else{ 
            }
        } catch (Exception e) {
        }
            
        Log.i("log", "ClawActivity===============");

        // The target is given as a string, so renaming ClawActivity needs this literal updated
        // too.
        intent.setClassName(this, "com.Nornetia.Android.ClawActivity");

        startActivity(intent);
        finish();
    }
    
}
