/*
 * Supplies a server-aligned clock from the offset stored in UserPreferences, plus the UI built on
 * it. getServerTimeMillis applies the offset only when isTimeDeviated reports a gap of more than
 * one hour. formatRelativeDate labels dates against that clock, and showTimeCalibrationDialog
 * sends the user to the system date settings.
 */
package cn.nordalix.bizcore.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import common.base.app.BaseApplication;
import common.base.util.log.Logger;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.util.common.DateUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nordalix.bizbase.R;

import java.util.Calendar;
import java.util.Date;

public class ServerTimeHelper {

    public static long getServerTimeMillis() {
        // Offsets of an hour or less are ignored, so small drift returns the plain device time.
        if (isTimeDeviated()) {
            long timeDif = UserPreferences.getInstance().getTimeDifWithServer();
            return System.currentTimeMillis() + timeDif;
        } else {
            return System.currentTimeMillis();
        }
    }

    public static boolean isTimeDeviated() {
        long timeDif = UserPreferences.getInstance().getTimeDifWithServer();
        // Integer division truncates to whole minutes before comparing: 3,660,000 ms is 61 minutes
        // and counts as deviated, while 3,659,999 ms truncates to 60 and does not. The sign is
        // dropped, so a fast and a slow device clock are treated alike.
        return Math.abs(timeDif / 1000 / 60) > 60L;
    }

    public static void showTimeCalibrationDialog(final Context context, DialogInterface.OnClickListener cancelClickListener) {
        long timeDif = UserPreferences.getInstance().getTimeDifWithServer();
        String diffTimeTxt = BaseApplication.getContext().getString(R.string.msg_set_time);
        // The minute gap is only logged; the dialog message is a fixed string and does not include
        // it.
        Logger.debug("(误差" + timeDif / 1000 / 60 + "分钟)");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.time_calibration);
        builder.setMessage(diffTimeTxt);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                ((Activity)context).startActivityForResult(intent, 100);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, cancelClickListener);
        Dialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public static String formatRelativeDate(Context context, Date date) {
        // Today and yesterday are judged against the server-aligned clock, with yesterday being
        // that instant minus one calendar day. Any other date falls through to
        // DateUtil.formatDate.
        if (DateUtil.isSameDay(new Date(getServerTimeMillis()), date)) {
            return context.getString(R.string.today);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
            calendar.add(Calendar.DATE, -1);
            if (DateUtil.isSameDay(calendar.getTime(), date)) {
                return context.getString(R.string.yesterday);
            }
            return DateUtil.formatDate(date);
        }
    }
}
