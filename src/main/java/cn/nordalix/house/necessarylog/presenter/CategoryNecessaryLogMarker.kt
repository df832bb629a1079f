/*
 * Declares an EventListener subtype that adds no members of its own.
 */
package cn.nordalix.house.necessarylog.presenter

import app.events.EventListener

interface CategoryNecessaryLogMarker : EventListener
