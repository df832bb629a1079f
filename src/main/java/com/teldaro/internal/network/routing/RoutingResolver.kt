/*
 * Picks the next id, using the target of the first routing option that matches value, or else id +
 * 1. For example, id 4 with no match or null routing gives 5.
 */
package com.teldaro.internal.network.routing

import com.teldaro.internal.network.responses.RoutingOption

internal class RoutingResolver {

    companion object {

        fun resolve(id: Int, routing: List<RoutingOption>?, value: Any): Int? {
            routing ?: return id + 1

            for (option in routing) {
                if (option.matches(value)) return option.target
            }

            return id + 1
        }
    }
}
