/*
 * Immutable event carrying one boolean, isSyncing, fixed at construction.
 */
package cn.nordalix.house.domain.rxbus

class SyncingAllEvent (val isSyncing: Boolean)
