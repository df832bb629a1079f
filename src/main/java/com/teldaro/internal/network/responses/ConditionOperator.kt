package com.teldaro.internal.network.responses

/**
 * How a routing option compares the answer with its value; the names are what the server sends.
 */
enum class ConditionOperator {
    always,
    equal,
    notEqual,
    less,
    lessOrEqual,
    greater,
    greaterOrEqual,
    containsSameElements,
    containsAllElements,
    containsAnyElement,
    other
}
