/*
 * RoutingOption pairs a comparison operator and a reference value with an integer target, and
 * matches() tests a caller's value against that pair. Instances are read from JSON by
 * RoutingOptionJsonAdapter and passed between Android components as Parcelables. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. The private list
 * extensions serve only matches().
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class RoutingOption(val comparator: ConditionOperator?, val value: Any, val target: Int) : Parcelable {

    /**
     * Reads the comparator name, then value, then target, mirroring writeToParcel. A null name
     * gives a null comparator, while an unknown name makes Enum.valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?.let { ConditionOperator.valueOf(it) },
        parcel.readAny(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(comparator?.name)
        dest.writeAny(value)
        dest.writeInt(target)
    }

    /**
     * True only when both lists are non-null and this holds every element of list. An empty list
     * passes, since containsAll of nothing is true.
     */
    private fun List<Any>?.containsAllElements(list: List<Any>?) : Boolean {
        return if (this != null && list != null) {
            this.containsAll(list)
        } else {
            false
        }
    }

    /**
     * Stops at the first shared element. An empty list, or a null on either side, gives false.
     */
    private fun List<Any>?.containsAnyElement(list: List<Any>?) : Boolean {
        return if (this != null && list != null) {
            for (element in list) {
                if (this.contains(element)) {
                    return true
                }
            }
            false
        } else {
            false
        }
    }

    /**
     * Compares like sets: each list holds every element of the other, so order and duplicate
     * counts are ignored, e.g. [1, 1, 2] matches [2, 1].
     */
    private fun List<Any>?.containsSameElements(list: List<Any>?) : Boolean {
        return this != null && list != null && this.containsAll(list) && list.containsAll(this)
    }

    /**
     * Returns whether userValue satisfies comparator against value. A null comparator, or a
     * constant not listed below, falls to else and gives false.
     */
    fun matches(userValue: Any) : Boolean {
        // Double values are compared as Int
        val value = if (this.value is Double) {
            // Moshi's Any adapter yields Double for every JSON number, so a reference of 5 arrives
            // as 5.0 and would never equal an Int 5 without this step. toInt truncates, so 3.7
            // becomes 3. Only a top-level Double is converted; elements inside a list value are
            // compared as read.
            this.value.toInt()
        } else {
            this.value
        }
        return when (comparator) {
            ConditionOperator.always -> {
                true
            }
            ConditionOperator.equal -> {
                userValue == value
            }
            ConditionOperator.notEqual -> {
                userValue != value
            }
            ConditionOperator.less, ConditionOperator.lessOrEqual,
            ConditionOperator.greater, ConditionOperator.greaterOrEqual -> {
                // Ordering needs both sides to be Int. For example, 5.0 becomes 5, and userValue 7
                // with greater gives compareTo 1, so the result is true. A Long or String
                // userValue gives false.
                if (userValue is Int && value is Int) {
                    val compareResult = userValue.compareTo(value)
                    when (comparator) {
                        ConditionOperator.greater -> compareResult > 0
                        ConditionOperator.greaterOrEqual -> compareResult >= 0
                        ConditionOperator.less -> compareResult < 0
                        ConditionOperator.lessOrEqual -> compareResult <= 0
                        else -> false
                    }
                } else {
                    false
                }
            }
            ConditionOperator.containsSameElements -> {
                // as? turns a non-list into null, and each helper returns false when either side
                // is null.
                val listOfAny1 = (userValue as? List<Any>)
                val listOfAny2 = (value as? List<Any>)
                listOfAny1.containsSameElements(listOfAny2)
            }
            ConditionOperator.containsAllElements -> {
                val listOfAny1 = (userValue as? List<Any>)
                val listOfAny2 = (value as? List<Any>)
                listOfAny1.containsAllElements(listOfAny2)
            }
            ConditionOperator.containsAnyElement -> {
                val listOfAny1 = (userValue as? List<Any>)
                val listOfAny2 = (value as? List<Any>)
                listOfAny1.containsAnyElement(listOfAny2)
            }
            else -> {
                false
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingOption) return false

        if (comparator != other.comparator) return false
        if (value != other.value) return false
        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal options share a hash.
        var result = comparator?.hashCode() ?: 0
        result = 31 * result + value.hashCode()
        result = 31 * result + target
        return result
    }

    override fun toString(): String {
        return "RoutingOption(comparator=$comparator, value=$value, target=$target)"
    }

    companion object CREATOR : Parcelable.Creator<RoutingOption> {
        override fun createFromParcel(parcel: Parcel): RoutingOption {
            return RoutingOption(parcel)
        }

        override fun newArray(size: Int): Array<RoutingOption?> {
            return arrayOfNulls(size)
        }
    }
}
