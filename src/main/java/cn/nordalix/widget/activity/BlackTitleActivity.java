/*
 * Makes TitleActivity inflate R.layout.activity_title_black instead of its default layout.
 */
package cn.nordalix.widget.activity;

import cn.nordalix.widget.R;

/**
 * 使用黑色标题栏布局的页面的基类。
 */
public abstract class BlackTitleActivity extends TitleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_title_black;
    }
}
