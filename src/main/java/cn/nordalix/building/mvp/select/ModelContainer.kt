/*
 * Marker interface with no members, taken by TaskModelImpl's constructor.
 */
package cn.nordalix.building.mvp.select

interface ModelContainer
