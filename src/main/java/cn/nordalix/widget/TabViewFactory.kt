/*
 * Inflates tab views and gives them selected-state styling. With an icon, the main tab builders
 * use either a two-image StateListDrawable or one image tinted through a ColorStateList, then make
 * the icon visible. The title always gets a text color list built from the same colorRes. Every
 * list here puts state_selected first and an empty state set last, so selected wins and everything
 * else falls to the second entry. setTabTip and setTabHintVisible change a tab view that has
 * already been built.
 */
package cn.nordalix.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object TabViewFactory {
    /**
     * Same steps as createMainTabView, but with its own layout and no default arguments.
     */
    fun createMainTabView2(context: Context, tabIconRes: Int?, tabTitle: String, colorRes: Int, tabIconResSelected: Int?): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_view_2, null)

        if (tabIconRes != null) {
            val tabIcon = tabView.findViewById<ImageView>(R.id.iv_tab_icon)
            if (tabIconResSelected != null) {
                tabIcon.setImageDrawable(createStateIconDrawable(context, tabIconRes, tabIconResSelected))
            } else {
                tabIcon.setImageDrawable(createSelectableDrawable(context, tabIconRes, colorRes))
            }
            tabIcon.visibility = View.VISIBLE
        }

        val tabTitleTxt = tabView.findViewById<TextView>(R.id.tv_tab_title)
        tabTitleTxt.setTextColor(createTextColorList(context, colorRes))
        tabTitleTxt.text = tabTitle

        return tabView
    }

    /**
     * With the defaults, the selected color is selectable_text_selected and the icon is the single
     * tinted image.
     */
    fun createMainTabView(context: Context, tabIconRes: Int?, tabTitle: String, colorRes: Int = R.color.selectable_text_selected, tabIconResSelected: Int? = null): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_view, null)
        if (tabIconRes != null) {
            val tabIcon = tabView.findViewById<ImageView>(R.id.iv_tab_icon)
            // With a second icon, two separate images are used and no tint is applied; otherwise
            // one image is tinted.
            if (tabIconResSelected != null) {
                tabIcon.setImageDrawable(createStateIconDrawable(context, tabIconRes, tabIconResSelected))
            } else {
                tabIcon.setImageDrawable(createSelectableDrawable(context, tabIconRes, colorRes))
            }
            tabIcon.visibility = View.VISIBLE
        }

        val tabTitleTxt = tabView.findViewById<TextView>(R.id.tv_tab_title)
        tabTitleTxt.setTextColor(createTextColorList(context, colorRes))
        tabTitleTxt.text = tabTitle

        return tabView
    }

    /**
     * The first resource is shown in the selected state and the second in every other state.
     */
    private fun createStateIconDrawable(context: Context, dynamicDrawableRes: Int, staticDrawableRes: Int): Drawable {
        val state = arrayOfNulls<IntArray>(2)
        state[0] = intArrayOf(android.R.attr.state_selected)
        // An empty state set matches any state, so it has to come after state_selected;
        // StateListDrawable uses the first entry that matches.
        state[1] = IntArray(0)

        val selectedDrawable: Drawable? = ContextCompat.getDrawable(context, dynamicDrawableRes)
        val notSelectedDrawable: Drawable? = ContextCompat.getDrawable(context, staticDrawableRes)

        val stateListDrawable = StateListDrawable()
        var resultDrawable: Drawable = stateListDrawable
        stateListDrawable.addState(state[0]!!, selectedDrawable)
        stateListDrawable.addState(state[1]!!, notSelectedDrawable)

        // The drawable is rebuilt from its constant state when there is one, then wrapped and
        // mutated so later changes stay on this copy.
        val constantState = stateListDrawable.constantState
        if (constantState != null)
            resultDrawable = constantState.newDrawable()

        return DrawableCompat.wrap(resultDrawable).mutate()
    }


    /**
     * Icon-only tab with no title; the icon keeps whatever visibility the layout gives it.
     */
    fun createIconTabView(context: Context, tabIconRes: Int?): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_view_3, null)
        if (tabIconRes != null) {
            val tabIcon = tabView.findViewById<ImageView>(R.id.iv_tab_icon)
            tabIcon.setImageResource(tabIconRes)
        }
        return tabView
    }

    /**
     * An empty tip uses GONE, so the tip view takes no space.
     */
    fun setTabTip(tabView: View, tabTip: String) {
        val tabTipTxt = tabView.findViewById<TextView>(R.id.tv_tab_tip)
        if (!TextUtils.isEmpty(tabTip)) {
            tabTipTxt.text = tabTip
            tabTipTxt.visibility = View.VISIBLE
        } else {
            tabTipTxt.visibility = View.GONE
        }
    }

    /**
     * Null counts as false, so the hint is shown only when true is passed.
     */
    fun setTabHintVisible(tabView: View, hintVisible: Boolean?) {
        val tabHint = tabView.findViewById<ImageView>(R.id.iv_tab_hint)
        if (hintVisible == true) {
            tabHint.visibility = View.VISIBLE
        } else {
            tabHint.visibility = View.GONE
        }
    }

    /**
     * Without colorRes, the title keeps the layout's own text color.
     */
    fun createCommonTabView(context: Context, tabTitle: String, colorRes: Int? = null): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_common_tab_view, null)

        val tabTitleTxt = tabView.findViewById<View>(R.id.tv_tab_title) as TextView
        if (colorRes != null) {
            tabTitleTxt.setTextColor(createTextColorList(context, colorRes))
        }
        tabTitleTxt.text = tabTitle

        return tabView
    }

    private fun createSelectableDrawable(context: Context, drawableRes: Int, colorRes: Int): Drawable {
        // colors[i] pairs with state[i]: colorRes when selected, selectable_text_normal otherwise.
        val colors = intArrayOf(ContextCompat.getColor(context, colorRes), ContextCompat.getColor(context, R.color.selectable_text_normal))
        val state = arrayOfNulls<IntArray>(2)
        state[0] = intArrayOf(android.R.attr.state_selected)
        state[1] = IntArray(0)

        val colorStateList = ColorStateList(state, colors)
        val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)

        val stateListDrawable = StateListDrawable()
        var resultDrawable: Drawable = stateListDrawable
        stateListDrawable.addState(state[0]!!, drawable)
        // Both states hold the same image; the selected look comes only from the tint list set
        // below.
        stateListDrawable.addState(state[1]!!, drawable)

        val constantState = stateListDrawable.constantState
        if (constantState != null)
            resultDrawable = constantState.newDrawable()

        val newDrawable = DrawableCompat.wrap(resultDrawable).mutate()
        DrawableCompat.setTintList(newDrawable, colorStateList)
        return newDrawable
    }

    /**
     * Uses the same state order as the tinted icons, so title and tinted icon change color
     * together on selection.
     */
    private fun createTextColorList(context: Context, colorRes: Int): ColorStateList {
        val colors = intArrayOf(ContextCompat.getColor(context, colorRes), ContextCompat.getColor(context, R.color.selectable_text_normal))
        val state = arrayOfNulls<IntArray>(2)
        state[0] = intArrayOf(android.R.attr.state_selected)
        state[1] = IntArray(0)
        return ColorStateList(state, colors)
    }

    /**
     * Shortcut with the default colorRes and no separate second icon.
     */
    fun createTabView(context: Context, tabIconRes: Int?, tabTitle: String): View {
        return createMainTabView(context, tabIconRes, tabTitle)
    }

    /**
     * Shortcut without colorRes, so the title keeps the layout's text color.
     */
    fun createTitleTabView(context: Context, title: String): View {
        return createCommonTabView(context, title)
    }
}
