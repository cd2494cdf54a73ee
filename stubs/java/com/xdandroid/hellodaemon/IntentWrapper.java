// Stand-in for HelloDaemon's IntentWrapper (com.xdandroid.hellodaemon): back leaves for the home screen instead of
// closing the activity, so the app keeps running.
package com.xdandroid.hellodaemon;

import android.app.Activity;
import android.content.Intent;

public class IntentWrapper {
    public static void onBackPressed(Activity a) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        a.startActivity(home);
    }
}
