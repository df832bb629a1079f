/*
 * Holds typed references to the fragment_record_audio layout under a RelativeLayout root: waveform
 * view, two cards, timer text and record button. inflate builds the tree and hands it to bind.
 * bind looks up each child in a fixed order and either returns a fully populated binding or throws
 * naming the first view that is absent.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;
import cn.nordalix.publicui.ui.widget.RecordAudioButton;

import com.nordalix.audiorecordsdk.widget.AudioWaveView;

public final class RecordAudioBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AudioWaveView audioWave;

  public final CardView cvRecordWaveAndTime;

  public final CardView cvReleaseCancelHint;

  public final TextView tvTimer;

  public final RecordAudioButton viewRecordBtn;

  private RecordAudioBinding(RelativeLayout rootView, AudioWaveView audioWave,
                             CardView cvRecordWaveAndTime, CardView cvReleaseCancelHint, TextView tvTimer,
                             RecordAudioButton viewRecordBtn) {
    this.rootView = rootView;
    this.audioWave = audioWave;
    this.cvRecordWaveAndTime = cvRecordWaveAndTime;
    this.cvReleaseCancelHint = cvReleaseCancelHint;
    this.tvTimer = tvTimer;
    this.viewRecordBtn = viewRecordBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params for the root even when it is not attached. If attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  public static RecordAudioBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordAudioBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // missingId is assigned before each lookup so that the break reports that view. If only
      // cv_release_cancel_hint and tv_timer were absent, the message would name
      // "cvReleaseCancelHint", the first in this order.
      missingId = "audioWave";
      AudioWaveView audioWave = rootView.findViewById(R.id.audioWave);
      if (audioWave == null) {
        break missingId;
      }

      missingId = "cvRecordWaveAndTime";
      CardView cvRecordWaveAndTime = rootView.findViewById(R.id.cv_record_wave_and_time);
      if (cvRecordWaveAndTime == null) {
        break missingId;
      }

      missingId = "cvReleaseCancelHint";
      CardView cvReleaseCancelHint = rootView.findViewById(R.id.cv_release_cancel_hint);
      if (cvReleaseCancelHint == null) {
        break missingId;
      }

      missingId = "tvTimer";
      TextView tvTimer = rootView.findViewById(R.id.tv_timer);
      if (tvTimer == null) {
        break missingId;
      }

      missingId = "viewRecordBtn";
      RecordAudioButton viewRecordBtn = rootView.findViewById(R.id.view_record_btn);
      if (viewRecordBtn == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; it runs only after every child was found.
      return new RecordAudioBinding((RelativeLayout) rootView, audioWave, cvRecordWaveAndTime,
          cvReleaseCancelHint, tvTimer, viewRecordBtn);
    }
    // Reached only by a break out of the labelled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
