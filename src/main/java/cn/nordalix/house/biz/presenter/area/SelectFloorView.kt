/*
 * Declares the floor-selection view type, which has no methods.
 */
package cn.nordalix.house.biz.presenter.area

interface SelectFloorView {

}
