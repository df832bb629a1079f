/*
 * Static helpers for the X5 reader: one starts the SDK core at application level and logs whether
 * the view side loaded, the other opens a local file in a TbsReaderView. Opening first asks the
 * view whether it supports the file's extension. Only on success does it hide the inner views the
 * reader adds, then pass the path and a temp directory to the view.
 */
package cn.nordalix.tbssdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import common.base.util.log.Logger;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

public class TbsHelper {

    public static void initTbsCore(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Logger.log("tbs 内核加载结果 = " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context.getApplicationContext(), cb);
    }

    public static boolean openFile(TbsReaderView tbsReaderView, String filePath) {
        // On false nothing else happens, and the caller learns this only from the return value.
        boolean isOpened = tbsReaderView.preOpen(getFileExtension(filePath), false);
        if (isOpened) {
            // The listener goes in before openFile so it sees the child views the reader adds
            // while opening.
            hideNewChildViews(tbsReaderView);

            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            // The temp path is the external storage root.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            tbsReaderView.openFile(bundle);
        }
        return isOpened;
    }

    private static String getFileExtension(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole path comes back; for a/b.pdf the result
        // is pdf.
        int lastDotIndex = filePath.lastIndexOf(".");
        return filePath.substring(lastDotIndex + 1);
    }

    private static void hideNewChildViews(final TbsReaderView tbsReaderView) {
        tbsReaderView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only the first child added to the reader is inspected; if it is a FrameLayout,
                // every view added to it later is hidden, while views it already holds stay
                // visible.
                if (child instanceof FrameLayout) {
                    ((FrameLayout) child).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            child.setVisibility(View.GONE);
                            // Reports the visibility change to the analytics agent, alongside the
                            // setVisibility call above.
                            VdsAgent.onSetViewVisibility(child, View.GONE);
                        }

                        @Override
                        public void onChildViewRemoved(View parent, View child) {

                        }
                    });
                }
                // The listener removes itself after the first child, so later direct children of
                // the reader are left alone.
                tbsReaderView.setOnHierarchyChangeListener(null);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }
}
