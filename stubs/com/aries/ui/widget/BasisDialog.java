// Stand-in for AriesHoo UIWidget's BasisDialog (com.aries.ui.widget, not served): the base of its dialogs.
package com.aries.ui.widget;

import android.content.Context;

import android.app.Dialog;

public class BasisDialog<T extends BasisDialog<T>> extends Dialog {
    public BasisDialog(Context context) {
        super(context);
    }
}
