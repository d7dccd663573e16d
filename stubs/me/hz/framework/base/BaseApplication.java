// Stand-in for the me.hz.framework library: the application base with the hooks the app fills in.
package me.hz.framework.base;

import android.app.Application;
import android.content.Intent;

public abstract class BaseApplication extends Application {

    protected abstract Class getInitActivity();

    public abstract void knick();

    protected abstract String getBuglyId();

    public abstract BaseData getBaseData();

    protected abstract Class getErrorActivity();

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is a service here: a crash on the main thread only opens the error screen,
        // then goes on to the default handler.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            startActivity(new Intent(this, getErrorActivity())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            if (next != null) {
                next.uncaughtException(thread, e);
            }
        });
    }
}
