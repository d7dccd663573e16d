// Stand-in for the me.hz.framework library: a Subscriber whose failures are shown as a toast.
package me.hz.framework.http;

import android.content.Context;
import android.widget.Toast;

import rx.Subscriber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private final Context context;

    /** context may be null: then failures are not shown. */
    public BaseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (context != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
    }
}
