/*
 * Empty type whose class alone is the signal, since it carries no data.
 */
package cn.nordalix.polling.entity.event;

public class SyncSuccessEvent {
}
