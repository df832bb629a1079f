/*
 * Declares an empty interface with no members to implement.
 */
package cn.nordalix.house.necessarylog.presenter

interface PresenterDependencies {

}
