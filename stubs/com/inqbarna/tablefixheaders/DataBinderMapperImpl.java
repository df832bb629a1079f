// Stand-in for com.inqbarna.tablefixheaders.DataBinderMapperImpl, the data binding mapper of the inqbarna TableFixHeaders fork (not served; it has no data binding layouts): it binds no layout.
package com.inqbarna.tablefixheaders;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
