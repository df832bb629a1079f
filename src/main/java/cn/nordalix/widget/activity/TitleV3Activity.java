/*
 * Makes TitleActivity inflate R.layout.activity_title_v3 in onCreate in place of its default
 * layout.
 */
package cn.nordalix.widget.activity;

import cn.nordalix.widget.R;

/**
 * 使用 {@link R.layout#activity_title_v3} 布局的页面的基类。
 */
@Deprecated
public abstract class TitleV3Activity extends TitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_title_v3;
    }
}
