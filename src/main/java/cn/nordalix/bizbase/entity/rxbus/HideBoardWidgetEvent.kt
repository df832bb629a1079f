package cn.nordalix.bizbase.entity.rxbus

/**
 * 隐藏模块中board widget的事件
 * @param moduleAppName 模块对应的AppName
 */
class HideBoardWidgetEvent(// 模块AppName
        val moduleAppName: String)
