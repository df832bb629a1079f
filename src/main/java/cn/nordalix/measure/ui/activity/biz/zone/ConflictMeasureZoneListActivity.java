/*
 * Shows every stored measure data item in a list so the user can review or remove zones before the
 * list is saved again. onCreate builds the layout, creates the ZoneCreator presenter, sets up the
 * adapter, starts a background load through initToolbar, and then subscribes to
 * ZoneItemRemoveEvent on RxBus. Each remove event edits the adapter's list in place. Pressing back
 * hands that list to the presenter for validation. The presenter answers through onValidated,
 * which either saves the list in the background and then finishes, or finishes at once. onDestroy
 * disposes the event subscription.
 */
package cn.nordalix.measure.ui.activity.biz.zone;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureDataManager;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.rxbus.ZoneItemRemoveEvent;
import cn.nordalix.measure.adapter.MeasureDataAdapter;
import cn.nordalix.measure.zone.create.CategoryZoneView;
import cn.nordalix.measure.zone.create.ZoneCreator;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ConflictMeasureZoneListActivity extends MeasureZoneBaseActivity implements CategoryZoneView {

    private Context activityContext4;
    /**
     * Created in onCreate with this activity as its view; it gets validate and save calls with the
     * adapter's list and reports back through onValidated.
     */
    private ZoneCreator presenter;

    private RecyclerView zoneListView;

    /**
     * Kept so onDestroy can dispose it; until then every ZoneItemRemoveEvent posted on RxBus edits
     * the adapter.
     */
    private Disposable removeEventSubscription;
    private MeasureDataAdapter adapter;

    private void bindViews() {
        zoneListView = findViewById(R.id.rv_measure_zone_list);
    }

    private void setupViews() {
        setToolbarTitleText(getString(R.string.measure_upload_fail_zone_list));
        zoneListView.setLayoutManager(new LinearLayoutManager(ConflictMeasureZoneListActivity.this));

        // Starts with no data; initToolbar's onPostExecute fills it once the background load ends.
        adapter = new MeasureDataAdapter(this, null);
        zoneListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Passes the tapped position and view on to the adapter, which handles the click
                // itself.
                adapter.onChildClick(i, view);
            }
        });

        // Must run after the adapter exists, because the load it starts ends by calling
        // adapter.setList.
        initToolbar();
    }

    private void subscribeZoneItemRemoveEvent() {
        removeEventSubscription = RxBus.getInstance()
                .toObservable(ZoneItemRemoveEvent.class)
                .subscribe(new Consumer<ZoneItemRemoveEvent>() {
                    @Override
                    public void accept(ZoneItemRemoveEvent zoneItemRemoveEvent) {
                        // A null inside index removes the whole row; otherwise only one zone
                        // inside the row goes. For example, position 2 with index 1 drops the
                        // second zone of row 2, then drops row 2 if it has no zones left, or else
                        // redraws it.
                        if (zoneItemRemoveEvent.getInsideZoneIndex() == null) {
                            adapter.removeAt(zoneItemRemoveEvent.getMeasureDataListPos());

                        } else {
                            // intValue() unboxes the index so List.remove(int) removes by position
                            // instead of remove(Object) looking for an equal element.
                            adapter.getData().get(zoneItemRemoveEvent.getMeasureDataListPos()).getZoneDisplayItemList().remove(zoneItemRemoveEvent.getInsideZoneIndex().intValue());
                            if (adapter.getData().get(zoneItemRemoveEvent.getMeasureDataListPos()).getZoneDisplayItemList().isEmpty()) {
                                adapter.removeAt(zoneItemRemoveEvent.getMeasureDataListPos());

                            } else {
                                adapter.notifyItemChanged(zoneItemRemoveEvent.getMeasureDataListPos());
                            }
                        }
                    }
                });

    }

    private void unsubscribeEvents() {
        if (removeEventSubscription != null && !removeEventSubscription.isDisposed()) {
            removeEventSubscription.dispose();
        }
    }

    @Override
    public void showZones(List<MeasureZone> measureZoneList) {

    }

    /**
     * A true flag finishes without saving; false saves the whole list on a background thread
     * first, showing a loading dialog while it runs.
     */
    @Override
    public void onValidated(boolean onlyContinuouslyCreate) {
        if (!onlyContinuouslyCreate) {
            AsyncTask<Void, Void, Void> saveArea = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // Saves the adapter's current list, so rows and zones removed by events are
                    // not saved.
                    presenter.saveDataItems(adapter.getData());
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    LoadingDialog.getInstance().showWithResource(ConflictMeasureZoneListActivity.this, R.string.measure_saving, false);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    ToastUtil.showToast(ConflictMeasureZoneListActivity.this, R.string.save_success);

                    LoadingDialog.getInstance().dismiss();

                    // Runs on the main thread after the save, once the toast is shown and the
                    // dialog dismissed.
                    finish();
                }
            };

            saveArea.execute();

        } else {
            finish();
        }

    }

    @Override
    public void onCategoriesLoaded(boolean isSuccess, Long categoryKey, MeasureRegion region, List<Category> categoryList) {

    }

    /**
     * super is not called, so the screen closes only when the presenter calls onValidated and that
     * path calls finish().
     */
    @Override
    public void onBackPressed() {
        presenter.validateDataItems(adapter.getData());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext4 = this;

        setContentView(R.layout.measure_activity_conflict_measure_zone_list);

        presenter = new ZoneCreator(this);

        bindViews();
        setupViews();
        // Subscribes last, because the handler reads the adapter that setupViews creates.
        subscribeZoneItemRemoveEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops remove events from reaching this activity's adapter after it is destroyed.
        unsubscribeEvents();
    }

    /**
     * Loads all data items from MeasureDataManager off the main thread, with a loading dialog
     * shown until the adapter receives the list.
     */
    public void initToolbar() {
        AsyncTask<Void, Void, List<MeasureDataItem>> listLiveData = new AsyncTask<Void, Void, List<MeasureDataItem>>() {
            @Override
            protected List<MeasureDataItem> doInBackground(Void... voids) {

                return MeasureDataManager.getInstance().getAllDataItems();
            }

            @Override
            protected void onPreExecute() {
                LoadingDialog.getInstance().show(ConflictMeasureZoneListActivity.this);
            }

            @Override
            protected void onPostExecute(List<MeasureDataItem> measureDataItemList) {
                adapter.setList(measureDataItemList);
                LoadingDialog.getInstance().dismiss();
            }
        };

        listLiveData.execute();
    }

    /**
     * Opens this screen from any context; it takes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConflictMeasureZoneListActivity.class);
        context.startActivity(intent);
    }
}
