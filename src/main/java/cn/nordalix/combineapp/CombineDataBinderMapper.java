/*
 * Supplies the app module's data-binding mapper, which binds none of its own layouts and instead
 * lists the mappers of the data-binding library and of the feature modules for the runtime to
 * consult. Its layout table is empty, so both getDataBinder overloads read 0 for any layout id,
 * skip the tag check and return null, leaving every binding to the listed dependencies.
 */
package cn.nordalix.combineapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.BuildingDataBinderMapper;
import cn.nordalix.house.HouseDataBinderMapper;
import cn.nordalix.keyprocedure.KeyProcedureDataBinderMapper;
import cn.nordalix.measure.MeasureDataBinderMapper;
import cn.nordalix.plan.PlanDataBinderMapper;
import cn.nordalix.polling.DataBinderMapperImpl;
import cn.nordalix.schedule.ScheduleDataBinderMapper;
import cn.nordalix.widget.WidgetDataBinderMapper;
import com.nordalix.bizbase.BizBaseDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class CombineDataBinderMapper extends DataBinderMapper {


    /**
     * Created empty with capacity 0 and never filled; any lookup returns SparseIntArray's default
     * of 0, which the id > 0 guards below treat as a layout this mapper does not own.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty root array has no first view to read a tag from, so it yields null
        // before any lookup.
        if (view == null || view.length == 0) {
            return null;
        }
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 12 equals the number of add calls that follow, so the list does not need
        // to grow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new BuildingDataBinderMapper());
        result.add(new HouseDataBinderMapper());
        result.add(new KeyProcedureDataBinderMapper());
        result.add(new MeasureDataBinderMapper());
        result.add(new PlanDataBinderMapper());
        result.add(new DataBinderMapperImpl());
        result.add(new ScheduleDataBinderMapper());
        result.add(new WidgetDataBinderMapper());
        result.add(new cn.nordalix.polling.DataBinderMapperImpl());
        result.add(new cn.nordalix.polling.DataBinderMapperImpl());
        result.add(new BizBaseDataBinderMapper());
        return result;
    }
}
