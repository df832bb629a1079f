/*
 * Makes TitleActivity inflate R.layout.activity_title_base in onCreate instead of its default
 * layout.
 */
package cn.nordalix.widget.activity;

import cn.nordalix.widget.R;

/**
 * 使用 {@link R.layout#activity_title_base} 布局的页面的基类。
 */
public abstract class BaseTitleActivity extends TitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_title_base;
    }
}
