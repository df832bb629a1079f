package cn.nordalix.plan.presenter

/**
 * Declares no members; it only serves as a callback type.
 */
interface PresenterCallback {
}
