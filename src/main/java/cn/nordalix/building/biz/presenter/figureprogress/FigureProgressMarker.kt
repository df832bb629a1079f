/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package cn.nordalix.building.biz.presenter.figureprogress

interface FigureProgressMarker
