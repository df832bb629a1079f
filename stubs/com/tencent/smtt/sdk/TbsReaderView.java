// Stand-in for the Tencent TBS (X5) document reader view (com.tencent.tbs:tbssdk 44286, the only version served,
// throws "Current SDK not support TbsReaderView" when one is made): the reader, an engine of its own, is not rebuilt;
// the view shows the name of the file it is given to open.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context.getApplicationContext());
    }

    /** Whether the reader opens files of the extension: every one, as the file's name. */
    public boolean preOpen(String extension, boolean download) {
        return true;
    }

    public void openFile(Bundle args) {
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(new File(String.valueOf(args.getString("filePath"))).getName());
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onStop() {
    }
}
