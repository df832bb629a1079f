package cn.nordalix.keyprocedure.domain.rxbus;

/**
 * Posted on the RxBus when the tasks selected for a batch action change, so the batch bar recounts.
 */
public class BatchSelectCountEvent {
}
