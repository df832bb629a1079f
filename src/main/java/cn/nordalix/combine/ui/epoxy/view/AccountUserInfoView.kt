/*
 * Shows the signed-in user's display name, phone and email from UserPreferences in a vertical
 * padded card. Init inflates the layout into this view before refreshUserInfo runs its
 * findViewById lookups. The texts are filled only once, so later preference changes appear only in
 * a newly built view.
 */
package cn.nordalix.combine.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.combine.R

class AccountUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.combine_view_account_user_info, this)

        orientation = LinearLayout.VERTICAL
        // Sets equal left and right padding from one dimension while keeping whatever top and
        // bottom padding the view already has.
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        (findViewById(R.id.tv_user_name) as TextView).text = UserPreferences.getInstance().displayName

        // TextUtils.isEmpty covers both null and empty, so either case shows the none string after
        // the label and three spaces; the email below follows the same rule.
        val phoneNumStr = if (TextUtils.isEmpty(UserPreferences.getInstance().userPhoneNumber))
            context.getString(R.string.none)
        else
            UserPreferences.getInstance().userPhoneNumber
        (findViewById(R.id.tv_tel_num) as TextView).text = context.getString(R.string.phone) + "   " + phoneNumStr

        val emailAddressStr = if (TextUtils.isEmpty(UserPreferences.getInstance().userEmailAddress))
            context.getString(R.string.none)
        else
            UserPreferences.getInstance().userEmailAddress
        (findViewById(R.id.tv_email_address) as TextView).text = context.getString(R.string.email) + "   " + emailAddressStr
   }
}
