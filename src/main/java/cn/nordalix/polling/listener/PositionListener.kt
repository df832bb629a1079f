package cn.nordalix.polling.listener

/**
 * Item选中状态监听器
 */
interface PositionListener {

    /**
     * @param position 位置id
     */
    fun onItemSelected(position: Int)

    /**
     * @param position 位置id
     * @param check 是否选中
     */
    fun onItemCheckChanged(position: Int, check: Boolean)
}
