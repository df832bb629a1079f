/*
 * An empty view contract, passed to TaskPresenterImpl's constructor.
 */
package cn.nordalix.polling.task.presenter

interface TaskView {

}
