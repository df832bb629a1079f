/*
 * Overrides the layout chosen by BaseTitleActivity, so TitleActivity inflates
 * R.layout.activity_title_transparent instead.
 */
package cn.nordalix.widget.activity;

import cn.nordalix.widget.R;

/**
 * 使用 {@link R.layout#activity_title_transparent} 布局的页面的基类。
 */
public abstract class TransparentTitleActivity extends BaseTitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_title_transparent;
    }
}
