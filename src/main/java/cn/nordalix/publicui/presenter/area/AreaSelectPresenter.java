/*
 * Loads a checkable area tree for a selection screen and hands its root areas to an
 * AreaSelectView. searchAreas builds the tree on an RxJava io thread, then on the main thread
 * stores it and updates the view. getChildAreas queries synchronously, filtered by the
 * constructor's area types. onEvent disposes the latest search and releases the view.
 */
package cn.nordalix.publicui.presenter.area;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.area.AreaTreeService;
import cn.nordalix.util.structure.tree.CheckTree;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AreaSelectPresenter implements AreaPresenter {
    AreaBaseService areaBaseService;
    AreaTreeService areaTreeService;
    private AreaSelectView view;
    /**
     * Holds the tree from the latest successful search.
     */
    private CheckTree<Area, Long> areaTree;
    private List<Integer> areaTypes;
    /**
     * Holds only the most recent search, which onEvent disposes.
     */
    private Disposable searchDisposable;

    public AreaSelectPresenter(AreaSelectView view, List<Integer> areaTypes) {
        this.view = view;
        this.areaTypes = areaTypes;
        // the base service is looked up here but not kept in the field
        AreaBaseService service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
        // Because areaTreeService is set here, searchAreas and getChildAreas work even if the
        // inject helper never runs.
        areaTreeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaTreeService.class);
    }

    @Override
    public void searchAreas(final String searchKey, final boolean isShowFailedTree) {
        view.showLoading();
        searchDisposable = Single.create(new SingleOnSubscribe<CheckTree<Area, Long>>() {
            public void subscribe(SingleEmitter<CheckTree<Area, Long>> emitter) throws Exception {
                // An exception thrown by getAreaTree goes to the error consumer, which hides
                // loading and prints the trace.
                emitter.onSuccess(areaTreeService.getAreaTree(searchKey, isShowFailedTree));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckTree<Area, Long>>() {
                    public void accept(CheckTree<Area, Long> areaCheckTree) throws Exception {
                        areaTree = areaCheckTree;
                        view.showAreas(areaCheckTree.getRootData());
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public List<Area> getChildAreas(Long parentId) {
        return areaTreeService.getChildAreasByType(parentId, areaTypes);
    }

    @Override
    public void onEvent() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        this.view = null;
    }
}
