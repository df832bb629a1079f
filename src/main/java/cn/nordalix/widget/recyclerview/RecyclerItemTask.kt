package cn.nordalix.widget.recyclerview

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView条目显示用的后台任务
 */
abstract class RecyclerItemTask<T>(val recyclerView: RecyclerView, val viewId: Int, val position: Int) {

    /**
     * Holds the loadData result, set on a pool thread. While it is null, showResult is never
     * called.
     */
    var data: T? = null

    /**
     * 设置显示
     * @param textView RecyclerView ViewHolder中的条目
     * @param data 后台获取到的结果
     * @param param 由调用方法传入的任务需要用到的参数
     */
    open fun showResult(textView: TextView, data: T, param: Bundle) {
        // By default the result is shown through toString().
        textView.text = data.toString()
    }

    /**
     * 控制任务(根据参数加载数据)
     */
    abstract fun loadData(param: Bundle): T?
}
