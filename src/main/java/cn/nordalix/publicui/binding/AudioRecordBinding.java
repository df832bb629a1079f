/*
 * Binds the audio-record layout, a LinearLayout root holding a tab layout and a view pager, to
 * typed fields. inflate creates the view tree and hands it to bind. bind resolves each required
 * child by id and throws if any is absent, so no binding is built with a null field.
 */
package cn.nordalix.publicui.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.nordalix.publicui.R;
import cn.nordalix.widget.tablayout.CenteringTabLayout;
import cn.nordalix.widget.viewpager.ScrollableViewPager;

public final class AudioRecordBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CenteringTabLayout tabLayoutRecordAudioMode;

    public final ScrollableViewPager vpFragments;

    private AudioRecordBinding(LinearLayout rootView, CenteringTabLayout tabLayoutRecordAudioMode,
            ScrollableViewPager vpFragments) {
        this.rootView = rootView;
        this.tabLayoutRecordAudioMode = tabLayoutRecordAudioMode;
        this.vpFragments = vpFragments;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AudioRecordBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static AudioRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so a parent only supplies layout params. Attaching is done
        // explicitly below and needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_audio_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AudioRecordBinding bind(View rootView) {
        // missingId names the view being looked up; a break reports it as missing
        String missingId;
        // Lookups run in field order. The first id not found breaks out and its name goes into the
        // exception; for example, a layout lacking vp_fragments throws with the name vpFragments.
        missingId: {
            missingId = "tabLayoutRecordAudioMode";
            CenteringTabLayout tabLayoutRecordAudioMode = rootView.findViewById(R.id.tab_layout_record_audio_mode);
            if (tabLayoutRecordAudioMode == null) {
                break missingId;
            }

            missingId = "vpFragments";
            ScrollableViewPager vpFragments = rootView.findViewById(R.id.vp_fragments);
            if (vpFragments == null) {
                break missingId;
            }

            // The cast assumes the root view is a LinearLayout; any other root type throws
            // ClassCastException.
            return new AudioRecordBinding((LinearLayout) rootView, tabLayoutRecordAudioMode, vpFragments);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
