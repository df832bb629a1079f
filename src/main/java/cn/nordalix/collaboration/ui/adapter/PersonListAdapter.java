/*
 * Binds each PersonSection to one list row: the name, an optional status text, and a dial icon
 * that calls the person's mobile number when one is present. Rows are recycled by the adapter, so
 * each branch in convert sets both the shown and the hidden state.
 */
package cn.nordalix.collaboration.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.nordalix.collaboration.R;
import cn.nordalix.publicui.entity.bo.vo.PersonSection;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.PhoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PersonListAdapter extends BaseQuickAdapter<PersonSection, BaseViewHolder> {

    public PersonListAdapter(List<PersonSection> data) {
        super(R.layout.collaboration_item_issue_person_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonSection personSection) {
        helper.setText(R.id.tv_person_name, personSection.getName());
        // An empty or null status hides the result view entirely; each VdsAgent call reports the
        // visibility change to the instrumentation hooks.
        if (TextUtils.isEmpty(personSection.getStatusStr())) {
            View resultView = helper.getView(R.id.tv_person_result);
            resultView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(resultView, View.GONE);
        } else {
            View resultView = helper.getView(R.id.tv_person_result);
            resultView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(resultView, View.VISIBLE);
            helper.setText(R.id.tv_person_result, personSection.getStatusStr());
        }
        ImageView ivDialPhone = helper.getView(R.id.iv_dial_phone);
        if (TextUtils.isEmpty(personSection.getMobile())) {
            ivDialPhone.setImageResource(R.mipmap.ic_dial_phone_grey);
            // Clearing the listener matters: a recycled row that earlier showed a number would
            // otherwise still dial it.
            ivDialPhone.setOnClickListener(null);
        } else {
            ivDialPhone.setImageResource(R.mipmap.ic_dial_phone);
            ivDialPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Drops taps that ClickThrottle judges too close to the previous one, so a
                    // double tap does not start two calls.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    PhoneUtils.callPhone(getContext(), personSection.getMobile());
                }
            });
        }
    }
}
