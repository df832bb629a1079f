/*
 * Has no fields or methods; only its type carries meaning.
 */
package cn.nordalix.combine.entity

class ClearDataEvent
