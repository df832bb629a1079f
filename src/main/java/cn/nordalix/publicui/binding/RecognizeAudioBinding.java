/*
 * Holds typed references to eight views of the fragment_recognize_audio layout under a
 * RelativeLayout root: waveform, card, result field, save bar, scroll container, hint, timer and
 * recognize button. inflate builds the tree and passes it to bind. bind checks the children in a
 * fixed order and either returns a binding with every field set or throws naming the first absent
 * one. There is only the three-argument inflate, so callers always state the parent and whether to
 * attach.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;
import cn.nordalix.publicui.ui.widget.RecognizeAudioButton;
import cn.nordalix.publicui.ui.widget.SaveRecognizeResultLayout;

import com.nordalix.audiorecordsdk.widget.AudioWaveView;

public final class RecognizeAudioBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout so callers
   * need no cast.
   */
  private final RelativeLayout rootView;

  public final AudioWaveView audioWave;

  public final CardView cvRecordMessage;

  public final EditText etRecognizeResult;

  public final SaveRecognizeResultLayout llSaveActionBar;

  public final ScrollView svInputRoot;

  public final TextView tvNoRecognizeResultHint;

  public final TextView tvTimer;

  public final RecognizeAudioButton viewRecognizeBtn;

  private RecognizeAudioBinding(RelativeLayout rootView, AudioWaveView audioWave,
                                CardView cvRecordMessage, EditText etRecognizeResult,
                                SaveRecognizeResultLayout llSaveActionBar, ScrollView svInputRoot,
                                TextView tvNoRecognizeResultHint, TextView tvTimer,
                                RecognizeAudioButton viewRecognizeBtn) {
    this.rootView = rootView;
    this.audioWave = audioWave;
    this.cvRecordMessage = cvRecordMessage;
    this.etRecognizeResult = etRecognizeResult;
    this.llSaveActionBar = llSaveActionBar;
    this.svInputRoot = svInputRoot;
    this.tvNoRecognizeResultHint = tvNoRecognizeResultHint;
    this.tvTimer = tvTimer;
    this.viewRecognizeBtn = viewRecognizeBtn;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false and then calling addView by hand gives the same result as
   * attaching in the inflater. The root still gets parent-derived layout params. parent must be
   * non-null whenever attachToParent is true.
   */
  public static RecognizeAudioBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recognize_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecognizeAudioBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // Lookups run in field order, and missingId is overwritten before each one. For example,
      // with audioWave present but cv_record_message absent, the exception reads "Missing required
      // view with ID: cvRecordMessage".
      missingId = "audioWave";
      // findViewById searches the root and its descendants. If an id repeats in the tree, the
      // field receives the first match found.
      AudioWaveView audioWave = rootView.findViewById(R.id.audioWave);
      if (audioWave == null) {
        break missingId;
      }

      missingId = "cvRecordMessage";
      CardView cvRecordMessage = rootView.findViewById(R.id.cv_record_message);
      if (cvRecordMessage == null) {
        break missingId;
      }

      missingId = "etRecognizeResult";
      EditText etRecognizeResult = rootView.findViewById(R.id.et_recognize_result);
      if (etRecognizeResult == null) {
        break missingId;
      }

      missingId = "llSaveActionBar";
      SaveRecognizeResultLayout llSaveActionBar = rootView.findViewById(R.id.ll_save_action_bar);
      if (llSaveActionBar == null) {
        break missingId;
      }

      missingId = "svInputRoot";
      ScrollView svInputRoot = rootView.findViewById(R.id.sv_input_root);
      if (svInputRoot == null) {
        break missingId;
      }

      missingId = "tvNoRecognizeResultHint";
      TextView tvNoRecognizeResultHint = rootView.findViewById(R.id.tv_no_recognize_result_hint);
      if (tvNoRecognizeResultHint == null) {
        break missingId;
      }

      missingId = "tvTimer";
      TextView tvTimer = rootView.findViewById(R.id.tv_timer);
      if (tvTimer == null) {
        break missingId;
      }

      missingId = "viewRecognizeBtn";
      RecognizeAudioButton viewRecognizeBtn = rootView.findViewById(R.id.view_recognize_btn);
      if (viewRecognizeBtn == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only after all eight children are found. A root of
      // another type then throws ClassCastException rather than the missing-view error.
      return new RecognizeAudioBinding((RelativeLayout) rootView, audioWave, cvRecordMessage,
          etRecognizeResult, llSaveActionBar, svInputRoot, tvNoRecognizeResultHint, tvTimer,
          viewRecognizeBtn);
    }
    // Reached only through a break, with missingId naming the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
