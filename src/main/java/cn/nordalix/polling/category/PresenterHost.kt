/*
 * Empty interface; MeasureAreaPresenter takes a nullable instance in its constructor.
 */
package cn.nordalix.polling.category

interface PresenterHost {

}
