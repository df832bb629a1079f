// Stand-in for Share2's FileUtil (gdut.bsx.share2, not served): a content URI other apps may read for a file,
// through the FileProvider the app declares.
package gdut.bsx.share2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {
    public static Uri getFileUri(Context context, String type, File file) {
        return FileProvider.getUriForFile(context, fileProviderAuthority(context), file);
    }

    private static String fileProviderAuthority(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return provider.authority.split(";")[0];
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
