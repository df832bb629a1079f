/*
 * Turns any stream error into a BizException tagged with the request code (for example "C18") and
 * hands it to the task's reportError. That method acts only on the first error of a run.
 */
package cn.nordalix.bizcore.sync;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;

import io.reactivex.functions.Consumer;

public class SyncErrorConsumer implements Consumer<Throwable> {
    private BaseSyncTask syncTask;
    private String tag;

    public SyncErrorConsumer(BaseSyncTask syncTask, String tag) {
        this.syncTask = syncTask;
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        BizException exception = BizExceptionHelper.toBizException(throwable, this.tag);
        syncTask.reportError(exception);
    }
}
