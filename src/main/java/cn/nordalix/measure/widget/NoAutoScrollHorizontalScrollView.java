/*
 * Stops scrolling a focused child into view while an EditTextFocusChangeEvent reports focus, and
 * listens on the RxBus only while attached to a window. Scrolling to a child starts out disabled
 * and is turned on only when an event with focus false arrives.
 */
package cn.nordalix.measure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.widget.HorizontalScrollView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.measure.domain.rxbus.EditTextFocusChangeEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class NoAutoScrollHorizontalScrollView extends HorizontalScrollView {
    private Disposable focusSubscription;
    private boolean scrollEnabled;

    public NoAutoScrollHorizontalScrollView(Context context) {
        super(context);
        scrollEnabled = false;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (!scrollEnabled) {
            return 0;
        }
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeFocusEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeFocusEvents();
    }

    private void subscribeFocusEvents() {
        focusSubscription = RxBus.getInstance()
                .toObservable(EditTextFocusChangeEvent.class)
                .subscribe(new Consumer<EditTextFocusChangeEvent>() {
                    @Override
                    public void accept(EditTextFocusChangeEvent event) {
                        // A focus-gained event turns auto-scroll off, and a focus-lost event turns
                        // it back on.
                        scrollEnabled = !event.isFocus();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Disposing on detach keeps events from the shared bus away from a view that has left the
     * window; a later reattach subscribes again.
     */
    private void unsubscribeFocusEvents() {
        if (focusSubscription != null && !focusSubscription.isDisposed()) {
            focusSubscription.dispose();
        }
    }
}
