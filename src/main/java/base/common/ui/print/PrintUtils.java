/*
 * Gets the print service from the activity and hands it an adapter that the web view makes under
 * jobName. Nothing is printed if either the service or the view is null.
 */
package base.common.ui.print;

import android.app.Activity;
import android.content.Context;
import android.print.PrintManager;
import android.webkit.WebView;

/**
 * Prints what a web view shows through the system print service.
 */
public final class PrintUtils {

    private PrintUtils() {
    }

    public static void printWebView(Activity activity, String jobName, WebView webView) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager != null && webView != null) {
            printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null);
        }
    }
}
