/*
 * Empty interface; TaskTopCategoryPresenter takes a nullable instance in its constructor.
 */
package cn.nordalix.polling.category

interface TaskPresenterHost {

}
