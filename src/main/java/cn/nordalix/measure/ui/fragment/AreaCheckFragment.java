/*
 * Shows an area's drawing with region pins, lets the user select a pin and fill in measurement
 * values for its zones, and saves or batch-fills those results. Values reach the focused field
 * from a custom on-screen keyboard or from the BleDataViewModel result. Tab position 0 is for
 * measuring and position 1 opens issue lists; tabPosition, selectedRegion and focusedEditText are
 * the shared state most handlers consult. Selecting a region goes through
 * selectRegionWithCategory, which posts a RegionLoadRunnable; that centres the plan on the pin,
 * PlanLoadCallback then calls loadZones, and ZoneLoadRunnable creates missing zones last.
 * loadRegions recomputes pin states off the main thread and can re-select a given region once the
 * pins are back on screen.
 */
package cn.nordalix.measure.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureRegion;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.BatchFillZoneResultService;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.biz.manager.MeasureDataManager;
import cn.nordalix.measure.biz.manager.MeasureRegionManager;
import cn.nordalix.measure.biz.manager.MeasureSquadManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.biz.manager.MeasureZoneManager;
import cn.nordalix.measure.biz.vm.BleDataViewModel;
import cn.nordalix.measure.databinding.BaseMeasureBinding;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.region.RegionFilterCondition;
import cn.nordalix.measure.domain.rxbus.EditTextClickEvent;
import cn.nordalix.measure.domain.rxbus.ZoneItemRemoveEvent;
import cn.nordalix.measure.autosync.AutoSyncTrigger;
import cn.nordalix.measure.navigation.SelectNavigator;
import cn.nordalix.measure.numberparse.ValueShowItemUtil;
import cn.nordalix.measure.zone.create.CategoryZoneView;
import cn.nordalix.measure.zone.create.ZoneCreator;
import cn.nordalix.measure.ui.activity.biz.IssueListActivity;
import cn.nordalix.measure.ui.activity.biz.PlanLayerActivity;
import cn.nordalix.measure.adapter.MeasureDataAdapter;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.measure.widget.PlanView;
import cn.nordalix.measure.widget.filter.MeasureFilterView;
import cn.nordalix.measure.widget.filter.RegionFilterView;
import cn.nordalix.measure.widget.region.RegionFunctionControlBar;
import cn.nordalix.publicui.util.BleHelper;
import cn.nordalix.util.common.BitmapUtils;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.activity.BaseTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseConditionFilterView3;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.planview.BasePlanView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.display.DensityUtil;
import common.base.util.keyboard.KeyboardUtils;
import common.base.util.log.Logger;
import common.base.util.ui.StorageInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the CategoryZoneView of its ZoneCreator presenter, which calls back through showZones,
 * onCategoriesLoaded and onValidated. As a back-press interceptor it closes an open filter or the
 * current selection first, and only then lets validation decide whether the host activity
 * finishes.
 */
public class AreaCheckFragment extends BaseFragment implements CategoryZoneView, BaseFragment.BackPressInterceptor {
    /**
     * Request codes handled in onActivityResult; each code reads its own extras, and only
     * RESULT_OK results are acted on.
     */
    private static final int REQUEST_CHECK_ZONE_BY_REGION_CATEGORY = 3;
    private static final int REQUEST_NEW_ZONE_BY_CATEGORY = 129;
    private static final int REQUEST_SELECT_MEASURE_CATEGORY = 130;

    private Context context;

    /**
     * 0 is the measuring tab and 1 the issue tab. The value picks the filter view, the pin-state
     * mode used by loadRegions (1 for tab 0, 2 otherwise) and what a pin click does. It is set to
     * 1 when the user lacks the type-one role, because the tab bar is then hidden.
     */
    private int tabPosition = 0;
    /**
     * Starting conditions handed to the two filter views; each is replaced by its view's current
     * condition when that filter is closed with a change.
     */
    private RegionFilterCondition measureFilterCondition = new RegionFilterCondition();
    private RegionFilterCondition regionFilterCondition = new RegionFilterCondition();

    private MeasureFilterView measureFilterView;
    private RegionFilterView regionFilterView;

    private float minScale;

    /**
     * Set when the user picks the "yes, and don't ask again" button in onCategoriesLoaded, one
     * flag for new regions and one for existing ones. Once a flag is set, zones for that kind of
     * region are added without the dialog for the rest of the fragment's life.
     */
    private boolean autoAddExistRegion = false;
    private boolean autoAddNewRegion = false;

    /**
     * Non-null after the first onCreateView; later calls return the same root without rebuilding,
     * so all setup runs once per fragment instance. Package-visible because RegionLoadRunnable
     * reads the plan view through it.
     */
    BaseMeasureBinding binding;
    private BleDataViewModel viewModel;
    /**
     * Target of keyboard keys and incoming device values; hideInputPanel sets it to null, and
     * handleKeyInput ignores keys while it is null.
     */
    private InputControlEditText focusedEditText;
    /**
     * Category of the field last edited with the keyboard; selectRegion passes it on so that a
     * newly selected region focuses the input of the same category.
     */
    private String categoryKey;
    private String drawingPath;
    /**
     * Ratio of the navigator thumbnail width to the source image width, set in fitImageToView. It
     * converts source coordinates to thumbnail pixels and back, and stays 0 until the plan has
     * loaded.
     */
    private float imageScale;
    private float maxScale;

    /**
     * Package-visible so that ZoneLoadRunnable can read the task id and task filter id;
     * taskFilterId is null when no filter id was passed in.
     */
    MeasureTask task;
    Long taskFilterId;
    private Area area;
    private MeasureRegion selectedRegion;
    private boolean editingZone = false;
    private MeasureDataAdapter zoneAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The two bus subscriptions exist only while a region is selected; selectRegionWithCategory
     * disposes and recreates them, and onDestroy disposes them for good.
     */
    private io.reactivex.disposables.Disposable zoneRemoveDisposable;
    private io.reactivex.disposables.Disposable editTextClickDisposable;
    //用于暂时存放上次加载时的时间值。
    private long loadStartTime;

    // Services
    AreaBaseService areaService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    /**
     * Both services are looked up through ARouter when the fragment object is built, before any
     * lifecycle method runs.
     */
    FileResourceService fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
    BatchFillZoneResultService batchFillService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(
            BatchFillZoneResultService.class);

    // Presenter
    ZoneCreator presenter;
    /**
     * Selected measuring category keys, possibly null. setBatchFillVisible hides batch fill while
     * it is empty, and ZoneLoadRunnable only creates missing zones when it is non-empty.
     */
    ArrayList<String> categoryKeys = null;

    /**
     * The filter id and the category list are stored only when non-null; onCreateView reads a
     * missing filter id back as MeasureDefaults.NO_ID and turns it into null.
     */
    public static Fragment newInstance(long taskId, Long filterId, long areaId, ArrayList<String>
            selectedCategoryKeyList) {
        Fragment fragment = new AreaCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("TASK_ID", taskId);
        if (null != filterId) {
            bundle.putLong("TASK_FILTER_ID", filterId);
        }
        bundle.putLong("AREA_ID", areaId);
        if (selectedCategoryKeyList != null) {
            bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST",
                    selectedCategoryKeyList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the filter action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment whose view is recreated keeps its binding, so this block is skipped and the
        // existing root view is returned.
        if (binding == null) {
            context = getContext();
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.measure_fragment_area_check, null, false);
            BleHelper.INSTANCE.initBleManager(hostActivity.getApplication());

            // A missing filter id reads back as NO_ID and is mapped to null, so later code only
            // sees either a real id or null.
            Long filterId = getArguments().getLong("TASK_FILTER_ID", MeasureDefaults.NO_ID);
            if (filterId.equals(MeasureDefaults.NO_ID)) {
                filterId = null;
            }
            taskFilterId = filterId;
            task = MeasureTaskManager.getInstance().getTask(getArguments().getLong("TASK_ID", 0L));
            area = areaService.getArea(getArguments().getLong("AREA_ID", 0L));
            drawingPath = fileResourceService.getResourcePath(area.getDrawing_md5());

            presenter = new ZoneCreator(this);
            viewModel = ViewModelProviders.of(this).get(BleDataViewModel.class);

            // initView reads task, area, drawingPath, presenter and viewModel and starts loading
            // the plan, so it must follow their setup. showSelectedCategories then stores
            // categoryKeys, and only a non-empty list triggers the filter refresh that clears the
            // selection and reloads pins.
            initView();
            initKeyboard();
            categoryKeys = getArguments().getStringArrayList("CATEGORY_KEY_ARRAY_LIST");
            showSelectedCategories(categoryKeys);
            if (!ListUtils.isEmpty(categoryKeys)) {
                onFilterChanged(true);
            }
        }
        return binding.getRoot();
    }

    /**
     * True only for a selected region whose source type is 2 and whose sync flag is false;
     * getPageName shows the batch function set for such a region.
     */
    private boolean isUnsyncedRegion() {
        return selectedRegion == null ? false : (selectedRegion.getSrc_type().equals(2) && !selectedRegion.getSync_flag());
    }

    /**
     * Builds the custom number keyboard from XML with key previews off. Only onKey does anything,
     * forwarding the key to handleKeyInput. The window's soft input is forced hidden so the system
     * keyboard does not open over the custom one.
     */
    private void initKeyboard() {
        Keyboard keyboard = new Keyboard(getContext(), R.xml.layout_measure_input_keyboard);
        binding.keyboardView.setKeyboard(keyboard);
        binding.keyboardView.setEnabled(true);
        binding.keyboardView.setPreviewEnabled(false);
        binding.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int i, int[] ints) {
                handleKeyInput(i, ints);
            }

            @Override
            public void onPress(int i) {
            }

            @Override
            public void onRelease(int i) {
            }

            @Override
            public void onText(CharSequence charSequence) {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeUp() {
            }
        });
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Creates the measure filter view once, builds the tabs according to the user's role, and
     * wires the listeners for the plan view, navigator, zoom buttons, zone list, close card and
     * control bar. It also observes the device result value. The plan load starts here, and pins
     * are first loaded in onLoadSucceeded.
     */
    private void initView() {
        if (measureFilterView == null) {
            measureFilterView = new MeasureFilterView(context);
            measureFilterView.showFragment(getActivity(), task.getId(), measureFilterCondition);
            measureFilterView.setFilterViewChangeListener(new BaseConditionFilterView3.ConditionFilter3ChangeListener() {
                @Override
                public void onHide(boolean changed) {
                    // The filter's category-in-path keys replace the selected categories. They are
                    // copied into a fresh list, so a null or empty list becomes an empty
                    // selection.
                    if (changed) {
                        RegionFilterCondition condition = measureFilterView
                                .getCurrentCondition();
                        if (condition != null) {
                            measureFilterCondition = condition;
                            ArrayList<String> category = new ArrayList<>();
                            if (!ListUtils.isEmpty(measureFilterCondition
                                    .getCategoryKeyInPathList())) {
                                category.addAll(measureFilterCondition.getCategoryKeyInPathList());
                            }
                            showSelectedCategories(category);
                            onFilterChanged(changed);
                        }
                    }
                }
            });
        }

        // The current user's role types in this task decide the layout below; a null task falls
        // back to id 0 for this lookup.
        MeasureTaskContext.getInstance().setTaskTypes(MeasureSquadManager.getInstance().getRoleTypesString(task == null ? 0 : task.getId(),
                UserPreferences.getInstance().getUserId()));

        // With the type-one role two custom tabs are added. The selection listener is attached
        // only after they are added, so the first tab's selected style is set directly in this
        // loop.
        if (MeasureTaskContext.getInstance().containsTypeOne()) {
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.measure_measure));
            titles.add(getString(R.string.measure_break_issue));
            for (int i = 0; i < titles.size(); i++) {
                TabLayout.Tab tab = binding.tabLayout.newTab();
                tab.setCustomView(R.layout.layout_base_tab_view);
                TextView tv = tab.getCustomView().findViewById(R.id
                        .tv_tab_title);
                tv.setText(titles.get(i));
                tv.setSelected(false);
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable
                            .base_tab_selected_layout_bg);
                    tv.getPaint().setFakeBoldText(true);
                    tv.setSelected(true);
                }
                tab.view.setPadding(DensityUtil.dp2px(getContext(), 2), DensityUtil.dp2px
                        (getContext(), 2), DensityUtil.dp2px(getContext(), 2),
                        DensityUtil.dp2px(getContext(), 2));
                binding.tabLayout.addTab(tab);
            }
            binding.pinHintLayout.setVisibility(View.VISIBLE);
            binding.inputLayout.setVisibility(View.GONE);
            binding.finishedCheckText.setVisibility(View.VISIBLE);
            // Asking for visible still depends on the project's fill-by-floor setting and on
            // categoryKeys being non-empty.
            setBatchFillVisible(true);
            setSelectCategoryVisible(true);
            tabPosition = 0;
        } else {
            binding.pinHintLayout.setVisibility(View.GONE);
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.tabLayoutRoot.setVisibility(View.GONE);
            setSelectCategoryVisible(false);
            tabPosition = 1;
        }
        // Switching tabs reloads pins for the new tab's mode and drops the current selection
        // before the control bar is rebuilt. The visibility block repeats the initial layout of
        // each tab.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                tabPosition = tab.getPosition();
                //每一次切换的时候要进行刷新pin
                refreshRegions();
                clearSelectedRegion();
                getPageName();
                if (tab.getPosition() == 0) {
                    binding.pinHintLayout.setVisibility(View.VISIBLE);
                    binding.inputLayout.setVisibility(View.GONE);
                    binding.finishedCheckText.setVisibility(View.VISIBLE);
                    setBatchFillVisible(true);
                    setSelectCategoryVisible(true);
                } else {
                    binding.pinHintLayout.setVisibility(View.GONE);
                    binding.inputLayout.setVisibility(View.VISIBLE);
                    binding.finishedCheckText.setVisibility(View.INVISIBLE);
                    setBatchFillVisible(false);
                    setSelectCategoryVisible(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The loading dialog shown in onLoadStarted is dismissed here on errors. On success,
        // dismissal is left to the loadRegions run started by refreshRegions.
        binding.planView.setLoadPlanListener(new BasePlanView.LoadPlanListener() {
            @Override
            public void onImageError() {
                Logger.warn("onPlanFileNotFound");
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onLoadFailed() {
                Logger.warn("onLoadError");
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onLoadStarted() {
                loadStartTime = System.currentTimeMillis();
                LoadingDialog.getInstance().show(context);
            }

            @Override
            public void onLoadSucceeded() {
                Logger.debug("debug:planview load time:" + (System.currentTimeMillis() - loadStartTime) + "ms");

                // Scale limits and the source size are known only after loading, so the zoom
                // buttons and fitImageToView depend on this callback having run.
                maxScale = binding.planView.getMaxScale();
                minScale = binding.planView.getMinScale();
                fitImageToView();
                refreshRegions();
            }
        });

        binding.planView.setPlanViewListener(new PlanView.OnRegionClickListener() {
            @Override
            public void onRegionClick(MeasureRegion region) {
                // On the measuring tab a pin click selects the region; on the issue tab it opens
                // the issue list filtered to that region.
                if (tabPosition == 0) {
                    selectRegion(region);
                } else {
                    IssueListActivity.start(context, area.getId(), region.getUuid());
                }
            }

            @Override
            public void onPointClick(Point point) {
                // A new region is created at the tapped point only on the measuring tab, for
                // type-one users, with the control bar's select-all option checked. Passing its
                // uuid to loadRegions selects it once the pins have reloaded.
                if (tabPosition == 0 && MeasureTaskContext.getInstance().containsTypeOne()) {
                    if (binding.functionControlBar.isSelectAllChecked()) {
                        MeasureRegion region = MeasureRegionManager.getInstance().createRegion(point, area.getId(), task.getProject_id());
                        loadRegions(region.getUuid(), null);
                    }
                }
            }
        });

        binding.planView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                // At the minimum scale, compared within 1e-8 to absorb float error, the navigator
                // thumbnail is hidden; any larger scale shows it. Each scale change also updates
                // pin transparency and the viewport.
                if (Math.abs(newScale - binding.planView.getMinScale()) < 1.0E-8) {
                    binding.navigateImageView.setVisibility(View.INVISIBLE);
                } else {
                    binding.navigateImageView.setVisibility(View.VISIBLE);
                }

                binding.planView.updatePinAlpha();
                updateOverviewRect(binding.planView.getCenter());
            }

            @Override
            public void onCenterChanged(PointF center, int origin) {
                updateOverviewRect(center);
            }
        });
        binding.planView.setPinAlphaEnabled(true);
        binding.planView.initPaints();
        binding.planView.loadPlan(drawingPath);

        binding.navigateImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dividing thumbnail coordinates by imageScale gives source coordinates; with
                // imageScale 0.1, a touch at (30, 20) centres the plan on source point (300, 200).
                // Every touch event, moves included, starts an animation, and returning true
                // consumes the gesture.
                float x = event.getX() / imageScale;
                float y = event.getY() / imageScale;
                SubsamplingScaleImageView.AnimationBuilder animationBuilder = binding.planView.animateCenter(new PointF(x, y));
                animationBuilder.withEasing(1);
                animationBuilder.start();
                return true;
            }
        });

        binding.zoomInImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doubles the scale and caps it at maxScale; with scale 1.5 and maxScale 2 the
                // target is 2, not 3. Zoom out below halves the scale and stops at minScale. Both
                // do nothing until the plan view is ready.
                if (binding.planView.isReady()) {
                    float newScale = binding.planView.getScale() * 2;
                    newScale = newScale > maxScale ? maxScale : newScale;

                    SubsamplingScaleImageView.AnimationBuilder animationBuilder = binding.planView.animateScale(newScale);
                    animationBuilder.start();
                }
            }
        });

        binding.zoomOutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.planView.isReady()) {
                    float newScale = binding.planView.getScale() / 2;
                    newScale = newScale < minScale ? minScale : newScale;

                    SubsamplingScaleImageView.AnimationBuilder animationBuilder = binding.planView.animateScale(newScale);
                    animationBuilder.start();
                }
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        binding.measureZoneList.setLayoutManager(layoutManager);

        // The adapter starts empty; selecting a region fills it through loadZones, and child-view
        // clicks are passed on to the adapter itself.
        zoneAdapter = new MeasureDataAdapter(getContext(), new ArrayList<MeasureDataItem>());
        binding.measureZoneList.setAdapter(zoneAdapter);
        zoneAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                zoneAdapter.onChildClick(i, view);
            }
        });

        binding.closeInputCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input panel is closed only if it is open, and the selection is cleared
                // either way, which also hides this card.
                if (editingZone) {
                    hideInputPanel();
                }
                clearSelectedRegion();
            }
        });

        binding.functionControlBar.setOnButtonClickListener(new RegionFunctionControlBar.ButtonClickListener() {
            @Override
            public void onDeleteClick() {
                showDeleteRegionDialog();
            }

            @Override
            public void onSelectMeasureCategoryClick() {
                // Opens multi-category selection preloaded with the current categoryKeys for this
                // task.
                SelectNavigator.INSTANCE.openMultiCategorySelect(getActivity(), true, false,
                        true, categoryKeys, task.getId(),
                        getResources().getString(R.string.measure_select_measure_category));
            }

            @Override
            public void onIssueListClick() {
                // Without a selection the issue list covers the whole area; with one it is limited
                // to the selected region.
                if (selectedRegion == null) {
                    IssueListActivity.start(context, area.getId());
                } else {
                    IssueListActivity.start(context, area.getId(), selectedRegion
                            .getUuid());
                }
            }

            @Override
            public void onPlanLayerClick() {
                openPlanLayer();
            }

            @Override
            public void onSelectCategoryClick() {
                markPageStart();
            }

            @Override
            public void onBatchFillClick() {
                showBatchFillHint();
            }
        });

        // Sets the first control bar function set before any region is selected.
        getPageName();

        viewModel.getResultLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String value) {
                // When a value arrives and the focused field already holds text, an add field
                // found in the same RecyclerView is clicked first if the next field is missing or
                // sits in another parent. This gives the following values a new entry to land in.
                if (focusedEditText != null && !TextUtils.isEmpty(focusedEditText.getText())) {
                    EditText editText = focusedEditText.getNextFocusView();
                    if (editText == null) {
                        if (focusedEditText.getParent() instanceof RecyclerView) {
                            EditText et = ValueShowItemUtil.findAddEditText(focusedEditText);
                            if (et != null) {
                                et.performClick();
                            }
                        }
                    } else {
                        if (!focusedEditText.getParent().equals(editText.getParent())) {
                            if (focusedEditText.getParent() instanceof RecyclerView) {
                                EditText et = ValueShowItemUtil.findAddEditText(focusedEditText);
                                if (et != null) {
                                    et.performClick();
                                }
                            }
                        }
                    }
                }

                // Posted to the field's queue, the value replaces the focused field's text with
                // the cursor at the end. Focus then moves on when the next field shares the
                // parent, or sits in another parent unless the current field is in a RecyclerView
                // that still has an add field.
                if (focusedEditText != null) {
                    focusedEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            focusedEditText.setText(value);
                            focusedEditText.setSelection(value.length());

                            EditText edit = focusedEditText.getNextFocusView();
                            if (edit != null) {
                                if (focusedEditText.getParent().equals(edit.getParent())) {
                                    focusedEditText = focusedEditText.focusNextView();
                                } else {
                                    if (focusedEditText.getParent() instanceof RecyclerView) {
                                        if (ValueShowItemUtil.findAddEditText(focusedEditText) == null) {
                                            focusedEditText = focusedEditText.focusNextView();
                                        }
                                    } else {
                                        focusedEditText = focusedEditText.focusNextView();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The screen is kept on only while a device is connected and the input card of a selected
     * region is visible; otherwise the flag is cleared.
     */
    private void updateKeepScreenOn() {
        if (BleHelper.INSTANCE.getConnectedDevice() == null
                || binding.closeInputCard.getVisibility() != View.VISIBLE) {
            KeyboardUtils.setKeepScreenOn(getActivity(),
                    Boolean.valueOf(false));
        } else {
            KeyboardUtils.setKeepScreenOn(getActivity(),
                    Boolean.valueOf(true));
        }
    }

    /**
     * Counts pins whose state is not 0 as the total and pins with state 2 as checked, then shows
     * checked/total as a percentage with at most two decimals; 1 of 3 gives 33.33%. The hint is
     * hidden on tab 1 or when no pin is counted.
     */
    private void updateFinishedHint() {
        if (tabPosition != 0) {
            binding.finishedCheckText.setVisibility(View.INVISIBLE);
        } else {
            int total = 0;
            int checked = 0;
            for (MeasureRegion region : binding.planView.getAreaRegionList()) {
                if (!region.getPin_state().equals(0)) {
                    total = total + 1;
                }
                if (region.getPin_state().equals(2)) {
                    checked = checked + 1;
                }
            }

            if (total > 0) {
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(2);
                String progress = numberFormat.format((double) checked / (double) total);
                binding.finishedCheckText.setText(getString(R.string.measure_hint_finished_check) + progress);
                binding.finishedCheckText.setVisibility(View.VISIBLE);
            } else {
                binding.finishedCheckText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reloads pins without selecting any region afterwards.
     */
    private void refreshRegions() {
        loadRegions(null,null);
    }

    /**
     * Batch fill needs two confirmations: this hint dialog, then showBatchFillConfirm, whose OK
     * button finally runs batchFillZones.
     */
    private void showBatchFillHint() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View inflate = getLayoutInflater().inflate(R.layout
                .measure_layout_dialog_batch_fill_hint, null);
        builder.setView(inflate);
        builder.setPositiveButton(R.string.ok, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showBatchFillConfirm();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showBatchFillConfirm() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setTitle(R.string
                .measure_batch_fill_second_dialog_title);
        builder.setMessage(R.string.measure_batch_fill_second_dialog_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                batchFillZones();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * The thumbnail is 30% of the plan view's width, and its height keeps the source aspect ratio.
     * With a view width of 1000 and a 4000×3000 source: navWidth 300, imageScale 0.075, navHeight
     * 225. The drawing is decoded at that size for the navigator.
     */
    private void fitImageToView() {
        int imageWidth = binding.planView.getSWidth();
        int imageHeight = binding.planView.getSHeight();
        int navWidth = (int) (binding.planView.getWidth() * 0.3f);
        int navHeight = (int) (imageHeight * (imageScale = (float) navWidth / imageWidth));

        StorageInfo.setWidth(binding.navigateImageView, navWidth);
        StorageInfo.setHeight(binding.navigateImageView, navHeight);
        Bitmap image = BitmapUtils.decodeBitmap(drawingPath, navWidth, navHeight);
        binding.navigateImageView.setImageBitmap(image);
    }

    /**
     * Each EditTextClickEvent on the bus opens the input panel for the clicked field; the event's
     * view is cast to InputControlEditText.
     */
    private void subscribeEditTextClick() {
        editTextClickDisposable = RxBus.getInstance().toObservable(EditTextClickEvent
                .class).subscribe(new Consumer<EditTextClickEvent>() {
            @Override
            public void accept(EditTextClickEvent event) throws Exception {
                InputControlEditText editText = (InputControlEditText) event.getView();
                showInputPanel(editText);
            }
        });
    }

    /**
     * When a zone item is removed, the selected region's zones reload without focusing any
     * category.
     */
    private void subscribeZoneRemove() {
        zoneRemoveDisposable = RxBus.getInstance().toObservable(ZoneItemRemoveEvent
                .class).subscribe(new Consumer<ZoneItemRemoveEvent>() {
            @Override
            public void accept(ZoneItemRemoveEvent zoneItemRemoveEvent) {
                loadZones(null,null);
            }
        });
    }

    /**
     * Batch mode is switched on only when an InputControlEditText holds focus; loadZones switches
     * it off again after new items are shown.
     */
    private void clearInputFocus() {
        View v = getActivity().getCurrentFocus();
        if (v != null && v instanceof InputControlEditText) {
            MeasureTaskContext.getInstance().setBatchMode(true);
            v.clearFocus();
        }
    }

    private void disposeEditTextClick() {
        if (editTextClickDisposable != null && !editTextClickDisposable.isDisposed()) {
            editTextClickDisposable.dispose();
        }
    }

    private void disposeZoneRemove() {
        if (zoneRemoveDisposable != null && !zoneRemoveDisposable.isDisposed()) {
            zoneRemoveDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Fetches or prepares the zone for the returned region and category, then reloads
            // pins. Passing both keys re-selects that region and focuses the input of that
            // category.
            case REQUEST_CHECK_ZONE_BY_REGION_CATEGORY:
                String regionUuid = data.getStringExtra("REGION_UUID");
                String categoryKey = data.getStringExtra("CATEGORY_KEY");

                MeasureRegion region = MeasureRegionManager.getInstance().getRegion(regionUuid);
                Category category = CategoryManager.getInstance().getCategory(categoryKey);

                presenter.getZone(task, region, category);

                // 刷新图纸区域状态
                loadRegions(regionUuid,categoryKey);

                break;
            case REQUEST_NEW_ZONE_BY_CATEGORY:
                // Requires a selected region. A zone is created only when none exists yet for this
                // task, region and category; otherwise a toast names the category.
                categoryKey = data.getStringExtra("CATEGORY_KEY");

                category = CategoryManager.getInstance().getCategory(categoryKey);
                if (!presenter.hasZones(task.getId(), selectedRegion.getUuid(), category
                        .getKey())) {
                    presenter.createZone(task, selectedRegion, category);
                } else {
                    ToastUtil.showToast(context, getString(
                            R.string.measure_hint_zone_exist_by_check_item, category.getName()));
                }

                break;
            case REQUEST_SELECT_MEASURE_CATEGORY:
                // The returned list replaces the selected categories and is also pushed into the
                // measure filter as its name filter before the pins refresh.
                final ArrayList<String> selectedCategoryKeys = data.getStringArrayListExtra
                        ("CATEGORY_KEY_ARRAY_LIST");
                showSelectedCategories(selectedCategoryKeys);
                if (measureFilterView != null) {
                    measureFilterView.applyNameFilter(selectedCategoryKeys);
                }
                onFilterChanged(!ListUtils.isEmpty(selectedCategoryKeys));
                break;
        }
    }

    /**
     * Disposes both bus subscriptions and releases the measure filter view and the view model
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeZoneRemove();
        disposeEditTextClick();
        if (measureFilterView != null) {
            measureFilterView.removeFromWindow();
            measureFilterView = null;
        }
        // Pairs with subscribeCharacteristics in onResume.
        viewModel.stopCharacteristics();
    }

    /**
     * The region filter view is released with the view; the measure filter view, built once with
     * the binding, is released in onDestroy. While they are null, getCurrentFilterCondition
     * returns null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (regionFilterView != null) {
            regionFilterView.removeFromWindow();
            regionFilterView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // Returns true even for a throttled click, so the action is consumed either way. Tab 0
            // uses the measure filter built in initView; tab 1 builds the region filter on first
            // use and keeps it until onDestroyView.
            if (!ClickThrottle.isFastClick()) {
                if (tabPosition == 0) {
                    // With a visible navigation bar, the filter's height is limited to the content
                    // height.
                    if (DensityUtil.isNavigationBarVisible(hostActivity)) {
                        measureFilterView.setFilterViewHeight(DensityUtil.getContentHeight(hostActivity));
                    }
                    measureFilterView.show();
                } else if (tabPosition == 1) {
                    if (regionFilterView == null) {
                        regionFilterView = new RegionFilterView(context);
                        regionFilterView.showFragment(getActivity(), task.getId(), regionFilterCondition);
                        regionFilterView.setFilterViewChangeListener(new BaseConditionFilterView3.ConditionFilter3ChangeListener() {
                            @Override
                            public void onHide(boolean changed) {
                                if (changed) {
                                        RegionFilterCondition condition = regionFilterView.getCurrentCondition();
                                        if (condition != null) {
                                            regionFilterCondition = condition;
                                            onFilterChanged(changed);
                                        }
                                }
                            }
                        });
                    }
                    if (DensityUtil.isNavigationBarVisible(hostActivity)) {
                        regionFilterView.setFilterViewHeight(DensityUtil.getContentHeight(hostActivity));
                    }
                    regionFilterView.show();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen is never kept on while paused; onResume recomputes the flag.
        KeyboardUtils.setKeepScreenOn(getActivity(), Boolean.valueOf(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to device values again each time the fragment resumes.
        viewModel.subscribeCharacteristics();
        updateKeepScreenOn();
    }

    private void openPlanLayer() {
        // Without a drawing checksum there is no plan to layer, so only a toast is shown.
        if (TextUtils.isEmpty(area.getDrawing_md5())){
            ToastUtil.showToast(getContext(), R.string.measure_no_plan_photo);
            return;
        }
        PlanLayerActivity.startForArea(getContext(), area.getId());
    }

    /**
     * Runs the batch fill on an I/O thread behind a non-cancellable loading dialog. The filter
     * condition is read from the current tab's filter view when the work runs. On success the pins
     * are reloaded so the new results show on the plan; on failure only a toast appears.
     */
    private void batchFillZones() {
        LoadingDialog.getInstance().showWithResource(getContext(),
                R.string.operating, false);
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                batchFillService.batchFillZoneResults(task.getId(), taskFilterId,
                        area.getId(), getCurrentFilterCondition());
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        ToastUtil.showToast(getContext(), R.string
                                .do_successfully);
                        refreshRegions();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getContext(), R.string
                                .do_unsuccessfully);
                        LoadingDialog.getInstance().dismiss();
                    }

                });
    }

    private void clearSelectedRegion() {
        selectRegion(null);
    }

    /**
     * Both deletes read selectedRegion, so they must run before clearSelectedRegion sets it to
     * null; the pins are reloaded afterwards so the removed pin disappears.
     */
    private void showDeleteRegionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage(R.string.measure_confirm_delete);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MeasureZoneManager.getInstance().deleteZonesByCategoryKey(selectedRegion.getUuid());
                MeasureRegionManager.getInstance().deleteRegion(selectedRegion.getUuid());
                clearSelectedRegion();

                ToastUtil.showToast(context, R.string
                        .measure_delete_region_success);
                refreshRegions();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Reverses showInputPanel: drops focus, which also turns batch mode on, and shows the
     * keyboard-hidden layout with the control bar and toolbar again.
     */
    private void hideInputPanel() {
        clearInputFocus();

        editingZone = false;
        focusedEditText = null;
        binding.customKeyboardRoot.setVisibility(View.GONE);
        binding.functionControlBar.setVisibility(View.VISIBLE);
        if (hostActivity instanceof BaseTitleActivity) {
            ((BaseTitleActivity) hostActivity).getToolbar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null when the current tab's filter view has not been built or has been released.
     */
    private RegionFilterCondition getCurrentFilterCondition() {
        if (tabPosition == 0) {
            return measureFilterView == null ? null : measureFilterView.getCurrentCondition();
        } else if (tabPosition == 1) {
            return regionFilterView == null ? null : regionFilterView.getCurrentCondition();
        } else {
            return null;
        }
    }

    /**
     * Clears the selection before reloading pins, so a region hidden by the new filter is not left
     * selected.
     */
    private void onFilterChanged(boolean consistent) {
        clearSelectedRegion();
        refreshRegions();
    }

    /**
     * The button appears only when the project auto-fills by floor, categories are selected and
     * visible is true; visible true with an empty category list still hides it.
     */
    private void setBatchFillVisible(boolean visible) {
        if (!batchFillService.isAutoFillByFloor(task.getProject_id())) {
            binding.functionControlBar.setBatchFillZoneResultVisible(false);
        } else {
            if (ListUtils.isEmpty(categoryKeys)) {
                binding.functionControlBar.setBatchFillZoneResultVisible(false);
            } else {
                binding.functionControlBar.setBatchFillZoneResultVisible(visible);
            }
        }
    }

    private void setSelectCategoryVisible(boolean visible) {
        View layout = binding.functionControlBar.getSelectMeasureCategoryLayout();
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the control bar's function set. Without a selection it is the category selector for
     * type-one users on tab 0, otherwise the fill-result functions. With a selection it is the
     * batch set for an unsynced region, otherwise the normal set.
     */
    private void getPageName() {
        if (selectedRegion == null) {
            if (tabPosition == 0 && MeasureTaskContext.getInstance().containsTypeOne()) {
                binding.functionControlBar.showCategorySelectLayout();
            } else {
                binding.functionControlBar.showFillResultFunctions();
            }
        } else {
            if (isUnsyncedRegion()) {
                binding.functionControlBar.showBatchFunctions();
            } else {
                binding.functionControlBar.showNormalFunctions();
            }
        }
    }

    /**
     * Opens single-category selection for this task.
     */
    private void markPageStart() {
        SelectNavigator.INSTANCE.openSingleCategorySelect(getActivity(), true, task.getId(), true);
    }

    /**
     * Each back press undoes one layer: an open filter, then the selection. Only when nothing is
     * left does it validate the shown items and return false; the presenter reports through
     * onValidated, which either finishes the host or saves.
     */
    @Override
    public boolean shouldIntercept() {
        if (measureFilterView != null && measureFilterView.dismissIfShowing()) {
            return true;
        } else if (regionFilterView != null && regionFilterView.dismissIfShowing()) {
            return true;
        } else if (selectedRegion != null) {
            clearSelectedRegion();
            return true;
        } else {
            presenter.validateDataItems(zoneAdapter.getData());
            return false;
        }
    }

    @Override
    public void showZones(List<MeasureZone> measureZones) {
        // Each zone becomes a data item built from its own category.
        List<MeasureDataItem> dataItemList = new ArrayList<>();
        for (MeasureZone zone : measureZones) {
            MeasureDataItem dataItem = MeasureDataManager.getInstance()
                    .buildDataItem(zone, null, zone.getCategory(), null, false);
            dataItemList.add(dataItem);
        }

        // New items go in front of existing ones; with [a, b] shown and [c] new, the list becomes
        // [c, a, b]. The adapter is cleared first, and the combined list is set on a later pass of
        // the message queue.
        if (zoneAdapter.getItemCount() > 0) {
            final List<MeasureDataItem> items = new ArrayList<>();
            items.addAll(zoneAdapter.getData());
            items.addAll(0, dataItemList);
            zoneAdapter.setList(null);
            binding.measureZoneList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoneAdapter.setList(items);
                }
            }, 0);
        } else {
            zoneAdapter.addData((Collection<? extends MeasureDataItem>) dataItemList);
        }
    }

    /**
     * Returns the selected category keys as stored, possibly null.
     */
    public ArrayList<String> reportPageView() {
        return categoryKeys;
    }

    /**
     * Does nothing for an empty key. The work is posted so it runs after the adapter's new list
     * has been applied. The first field whose category matches receives focus and a click; if none
     * matches, the first field does.
     */
    private void focusInputByCategory(final String categoryKey) {
        if (TextUtils.isEmpty(categoryKey)) {
            return;
        }

        binding.measureZoneList.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<InputControlEditText> items = zoneAdapter.getEditTexts();
                if (!ListUtils.isEmpty(items)) {
                    InputControlEditText item = items.get(0);
                    if (!TextUtils.isEmpty(categoryKey)) {
                        for (InputControlEditText edit : items) {
                            if (categoryKey.equals(edit.getCategoryKey())) {
                                item = edit;
                                break;
                            }
                        }
                    }
                    item.requestFocus();
                    item.performClick();
                }
            }
        }, 0);
    }

    /**
     * Stores the list as given, null included. The control bar shows the category names joined
     * with "、", or an empty string when nothing is selected.
     */
    private void showSelectedCategories(ArrayList<String> selectedCategoryKeyList) {
        categoryKeys = selectedCategoryKeyList;
        if (ListUtils.isEmpty(selectedCategoryKeyList)) {
            binding.functionControlBar.setSelectMeasureCategoryResult("");
        } else {
            List<Category> categories = CategoryManager.getInstance().getCategoriesByKeys
                    (selectedCategoryKeyList);
            List<String> categoryNames = new ArrayList<>();
            for (Category category : categories) {
                categoryNames.add(category.getName());
            }
            binding.functionControlBar.setSelectMeasureCategoryResult(TextUtils.join("、",
                    categoryNames));
        }
    }

    @Override
    public void onValidated(boolean validated) {
        // A false result saves the adapter's items on an I/O thread behind a non-cancellable
        // dialog and keeps the fragment open; a true result finishes the host activity.
        if (!validated) {
            LoadingDialog.getInstance().showWithResource(getContext(), R.string.measure_saving, false);
            io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
                @Override
                public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                    presenter.saveDataItems(zoneAdapter.getData());
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.CompletableObserver() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            ToastUtil.showToast(context, R.string.save_success);
                            LoadingDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.do_unsuccessfully);
                            LoadingDialog.getInstance().dismiss();
                        }

                    });
        } else {
            hostActivity.finish();
        }
    }

    /**
     * Keeps a tab's background, selected state and bold text in step with its selection.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTitleTv = customView.findViewById(R.id.tv_tab_title);
            tabTitleTv.setBackgroundResource(selected ? R.drawable
                    .base_tab_selected_layout_bg : android.R.color.transparent);
            tabTitleTv.setSelected(selected);
            tabTitleTv.getPaint().setFakeBoldText(selected);
        }
    }

    @Override
    public void onCategoriesLoaded(final boolean isNewRegion, Long taskId, final MeasureRegion region, final List<Category> categories) {
        // A dialog asks first unless the flag for this kind of region is already set. The negative
        // button means yes and stop asking for this kind, the neutral button adds nothing, and the
        // positive button adds once. After the negative button for a new region, later new regions
        // skip the dialog but existing ones still ask.
        if ((isNewRegion && !autoAddNewRegion) || (!isNewRegion && !autoAddExistRegion)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());

            String message, suggestion;
            if (isNewRegion) {
                message = getString(R.string.measure_should_auto_add_measure_zone_to_new_region, CategoryManager.getInstance().formatNames(categories));
                suggestion = getString(R.string.measure_yes_and_no_more_hint_for_other_new_region);
            } else {
                message = getString(R.string.measure_should_auto_add_measure_zone_to_exist_region, CategoryManager.getInstance().formatNames(categories));
                suggestion = getString(R.string.measure_yes_and_no_more_hint_for_other_region);
            }

            builder.setMessage(message);
            builder.setNegativeButton(suggestion, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isNewRegion) {
                        autoAddNewRegion = true;
                    } else {
                        autoAddExistRegion = true;
                    }
                    addZonesToRegion(task, region, categories);
                }
            });
            builder.setNeutralButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addZonesToRegion(task, region, categories);
                }
            });
            builder.show();
        } else {
            addZonesToRegion(task, region, categories);
        }
    }

    private void addZonesToRegion(MeasureTask task, MeasureRegion region, List<Category> categories) {
        // After creating the zones, the pins reload and the region is selected again so its new
        // zones are shown.
        presenter.createZones(task, region, categories);

        loadRegions(region.getUuid(),null);
    }

    private void handleKeyInput(int primaryCode, int[] keyCodes) {
        if (focusedEditText == null) {
            return;
        }
        // Records the field's category for the next selectRegion and relinks the adapter's fields
        // before the key is applied.
        categoryKey = focusedEditText.getCategoryKey();
        zoneAdapter.linkEditTexts();
        Editable editable = focusedEditText.getText();
        int start = focusedEditText.getSelectionStart();

        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideInputPanel();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Deletes the character before the cursor when there is one; "12.5" with the cursor at
            // 4 becomes "12.".
            if (editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == -104) {
            if (editable.length() > 0) {
                editable.clear();
            }
        } else if (primaryCode == -100) {
            // Focus moves to the previous or next field, and the current field stays focused when
            // there is none in that direction.
            InputControlEditText previousEdit = focusedEditText.focusPrevView();
            if (previousEdit != null) {
                focusedEditText = previousEdit;
            }
        } else if (primaryCode == -101) {
            InputControlEditText nextEdit = focusedEditText.focusNextView();
            if (nextEdit != null) {
                focusedEditText = nextEdit;
            }
        } else if (primaryCode == -99) {
            // this key has no action
        } else {
            // Any other code is inserted at the cursor as the character with that code; code 49
            // inserts "1".
            char code = (char) primaryCode;
            editable.insert(start, Character.toString(code));
        }
    }

    private void selectRegion(MeasureRegion region) {
        // An empty category key is passed on as null.
        if (TextUtils.isEmpty(categoryKey)) {
            selectRegionWithCategory(region, null);
        } else {
            selectRegionWithCategory(region, categoryKey);
        }
    }

    private void selectRegionWithCategory(MeasureRegion region, String categoryKey) {
        // Focus is dropped even when the same region is selected again and nothing else changes.
        clearInputFocus();

        MeasureRegion unselectedRegion = selectedRegion;
        if (unselectedRegion != null && region != null && region.getUuid().equals(unselectedRegion.getUuid())) {
            Logger.debug("描点没有改变");
            return;
        }

        selectedRegion = region;
        getPageName();

        // Switching away from a region resets the plan paints and reloads the pins; refreshRegions
        // passes no uuid, so that reload does not select anything again.
        if (unselectedRegion != null) {
            binding.planView.initPaints();
            refreshRegions();
        }

        // Deselecting hides the zone list, keyboard and input card, restores the bars for the
        // current tab, empties the adapter and drops the bus subscriptions before triggering
        // auto-sync for the task.
        if (region == null) {
            binding.scrollView.setVisibility(View.GONE);
            binding.customKeyboardRoot.setVisibility(View.GONE);
            binding.closeInputCard.setVisibility(View.GONE);

            setBatchFillVisible(tabPosition == 0);
            setSelectCategoryVisible(tabPosition == 0);
            binding.functionControlBar.setVisibility(View.VISIBLE);
            binding.filterBarRoot.setVisibility(View.VISIBLE);
            zoneAdapter.setList(new ArrayList<MeasureDataItem>());

            disposeEditTextClick();
            disposeZoneRemove();
            // 执行同步
            AutoSyncTrigger.INSTANCE.triggerAutoSync(task.getId());
        } else {
            // Old subscriptions are disposed before new ones are made, so one region never holds
            // two of each.
            disposeEditTextClick();
            disposeZoneRemove();
            subscribeEditTextClick();
            subscribeZoneRemove();
            binding.closeInputCard.setVisibility(View.VISIBLE);
            setBatchFillVisible(false);
            setSelectCategoryVisible(false);
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.filterBarRoot.setVisibility(View.GONE);

            // Posted so the layout changes above take effect before the plan moves to the region
            // and its zones load.
            binding.scrollView.postDelayed(new RegionLoadRunnable(this, region, categoryKey), 0);
        }
        updateKeepScreenOn();
    }

    /**
     * 显示数据填写页面
     */
    private void showInputPanel(InputControlEditText editText) {
        editingZone = true;
        focusedEditText = editText;
        binding.customKeyboardRoot.setVisibility(View.VISIBLE);
        binding.functionControlBar.setVisibility(View.GONE);
        if (hostActivity instanceof BaseTitleActivity) {
            ((BaseTitleActivity) hostActivity).getToolbar().setVisibility(View.GONE);
        }
        //处理列表原有item选中状态
        zoneAdapter.linkEditTexts();
    }

    /**
     * Maps the centre to view coordinates, shifts the view rectangle by its offset from the view's
     * middle and converts the corners back to source coordinates. With the centre at the view's
     * middle of a 1000×800 view, the rectangle is (0, 0, 1000, 800). The corners are scaled by
     * imageScale for the thumbnail.
     */
    private void updateOverviewRect(PointF center) {
        PointF toCenter = binding.planView.sourceToViewCoord(center);
        float left = binding.planView.getWidth() / 2 - toCenter.x;
        float top = binding.planView.getHeight() / 2 - toCenter.y;
        float right = binding.planView.getWidth() + left;
        float bottom = binding.planView.getHeight() + top;

        PointF leftTop = binding.planView.viewToSourceCoord(left, top);
        PointF rightTop = binding.planView.viewToSourceCoord(right, top);
        PointF leftBottom = binding.planView.viewToSourceCoord(left, bottom);

        binding.navigateImageView.setViewport(leftTop.x * imageScale, leftTop.y * imageScale,
                rightTop.x * imageScale, leftBottom.y * imageScale);
    }

    /**
     * Reads the mode and filter condition on the main thread, then loads the area's regions on a
     * new thread, refreshes their pin states and filters them. On the main thread it shows the
     * pins, updates the progress hint and, when a uuid is given, selects that region with the
     * given category. Errors only dismiss the dialog.
     */
    private void loadRegions(final String newRegionUuid, final String newCategoryKey) {
        LoadingDialog.getInstance().show(getContext());
        final long start = System.currentTimeMillis();
        Logger.debug("Region Loading");

        final int mode = tabPosition == 0 ? 1 : 2;

        final RegionFilterCondition condition = getCurrentFilterCondition();
        io.reactivex.Single.create(new SingleOnSubscribe<List<MeasureRegion>>() {
            @Override
            public void subscribe(SingleEmitter<List<MeasureRegion>> emitter) throws Exception {
                emitter.onSuccess(MeasureRegionManager.getInstance().getRegionsByArea(area.getId()));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<List<MeasureRegion>, List<MeasureRegion>>() {
                    @Override
                    public List<MeasureRegion> apply(List<MeasureRegion> regions) throws Exception {
                        MeasureRegionManager.getInstance().refreshRegionPinStates(regions, task.getId(), taskFilterId, area.getId(), condition, mode);
                        return regions;
                    }
                })
                .map(new Function<List<MeasureRegion>, List<MeasureRegion>>() {
                    @Override
                    public List<MeasureRegion> apply(List<MeasureRegion> regions) throws Exception {
                        MeasureRegionManager.getInstance().filterRegionsByStatus(regions, condition);
                        MeasureRegionManager.getInstance().filterDifferentResultRegions(regions, task.getId(), taskFilterId, condition);
                        return regions;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MeasureRegion>>() {
                    @Override
                    public void accept(List<MeasureRegion> regions) throws Exception {
                        binding.planView.setRegionList(regions);

                        updateFinishedHint();
                        Logger.debug("debug:Region pin load time:" + (System.currentTimeMillis() - start) + "ms size:" + regions.size());
                        LoadingDialog.getInstance().dismiss();
                        if (!TextUtils.isEmpty(newRegionUuid)) {
                            MeasureRegion newRegion = MeasureRegionManager.getInstance().getRegion(newRegionUuid);
                            selectRegionWithCategory(newRegion, newCategoryKey);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Package-visible for PlanLoadCallback; does nothing without a selected region.
     */
    void loadZones(final String categoryKey, final Runnable runnable) {
        if (selectedRegion == null) {
            return;
        }

        LoadingDialog.getInstance().show(getContext());
        io.reactivex.Single.create(new SingleOnSubscribe<List<MeasureDataItem>>() {
            @Override
            public void subscribe(SingleEmitter<List<MeasureDataItem>> emitter) throws Exception {
                // Items are fetched for the selected region and those not matching the current
                // filter are dropped in place through the iterator.
                List<MeasureDataItem> items = MeasureDataManager.getInstance().getDataItems(task.getId(), selectedRegion.getUuid());
                RegionFilterCondition condition = getCurrentFilterCondition();
                Iterator<MeasureDataItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MeasureDataItem item = iterator.next();
                    if (!MeasureDataManager.getInstance().matchesFilter(item, condition)) {
                        iterator.remove();
                    }
                }
                emitter.onSuccess(items);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<MeasureDataItem>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onSuccess(List<MeasureDataItem> dataItems) {
                // Batch mode is switched off only after the new items are shown; then the
                // category's field is focused and the follow-up runnable, if any, runs before the
                // dialog closes.
                zoneAdapter.setList(dataItems);
                MeasureTaskContext.getInstance().setBatchMode(false);
                focusInputByCategory(categoryKey);
                if (runnable != null) {
                    runnable.run();
                }
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }
        });
    }
}
