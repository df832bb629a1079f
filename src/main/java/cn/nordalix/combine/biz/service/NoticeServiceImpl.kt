/*
 * Stores and queries notices in the CombineNotice table, with read_status 1 meaning unread and 2
 * meaning read. queryNotices builds a greenDAO query from an optional filter, and returns newest
 * report_at first. getNoticeClassifies groups notices by app_id. For each group it takes the
 * newest notice, resolves its module through getNoticeModule and counts its unread notices. init
 * must run before getNoticeModule is used, because the fallback path reads the stored context.
 */
package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.CombineNoticeDao
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.helper.condition.NoticeFilterCondition
import cn.nordalix.combine.entity.NoticeClassify
import cn.nordalix.combine.entity.NoticeModuleVO
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.greendao.query.WhereCondition

class NoticeServiceImpl : NoticeService {

    /**
     * Resolved once, at construction, through ARouter. It is used only to look up a notice's
     * module by app id.
     */
    private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)
    /**
     * Set only in init. Reading it earlier throws UninitializedPropertyAccessException, which
     * getNoticeModule does when no module is found.
     */
    private lateinit var context: Context

    private val noticeDao: CombineNoticeDao
        get() = DbManager.getInstance().daoSession.combineNoticeDao

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * 保存通知内容
     */
    override fun saveNotices(noticeList: List<CombineNotice>) {
        // An empty list is skipped, so no transaction is opened for it. markNoticesRead also
        // relies on this path.
        if (!ListUtils.isEmpty(noticeList)) {
            noticeDao.insertOrReplaceInTx(noticeList)
        }
    }

    /**
     * 获取通知内容
     */
    override fun getNoticeById(id: Long): CombineNotice? {
        // A primary-key load, which returns null when the id is absent.
        return noticeDao.load(id)
    }

    /**
     * 获取app_id未读通知数
     */
    fun countUnread(appId: Long): Long {
        // Counts rows where app_id matches and read_status is 1, that is, unread. Successive where
        // calls are combined with AND.
        val qb = noticeDao.queryBuilder()
        qb.where(CombineNoticeDao.Properties.App_id.eq(appId))
        qb.where(CombineNoticeDao.Properties.Read_status.eq(1))
        return qb.count()
    }

    /**
     * 查询通知内容列表，返回通知实体列表。
     *
     * @param condition 通知数据过滤规则对象
     */
    override fun queryNotices(condition: NoticeFilterCondition?): List<CombineNotice> {
        val dao = noticeDao
        val qb = dao.queryBuilder()
        //如果过滤规则为空查询所有通知数据，否则根据过滤规则查询
        if (condition == null) {
            qb.orderDesc(CombineNoticeDao.Properties.Report_at)
            return qb.list()
        }
        // 阅读状态：1 未读；2 已读
        if (condition.isOnlyNotRead) {
            // isOnlyNotRead takes precedence. When it is set, integerIds is ignored even if it is
            // non-empty.
            qb.where(CombineNoticeDao.Properties.Read_status.eq(1))
        } else if (!ListUtils.isEmpty(condition.integerIds)) {
            qb.where(CombineNoticeDao.Properties.Read_status.`in`(condition.integerIds))
        }

        // 此处的 CategoryIds 实际上为通知类型
        if (!ListUtils.isEmpty(condition.categoryIds)) {
            // Each non-empty id list adds one more IN condition. The conditions are ANDed, so a
            // notice must match every list supplied, and an empty list adds no filter.
            qb.where(CombineNoticeDao.Properties.Notice_type.`in`(condition.categoryIds))
        }
        if (!ListUtils.isEmpty(condition.userIds)) {
            qb.where(CombineNoticeDao.Properties.App_id.`in`(condition.userIds))
        }
        if (!ListUtils.isEmpty(condition.projectIds)) {
            qb.where(CombineNoticeDao.Properties.Team_id.`in`(condition.projectIds))
        }
        if (!ListUtils.isEmpty(condition.teamIds)) {
            qb.where(CombineNoticeDao.Properties.Project_id.`in`(condition.teamIds))
        }
        if (!ListUtils.isEmpty(condition.groupIds)) {
            qb.where(CombineNoticeDao.Properties.Src_user_id.`in`(condition.groupIds))
        }

        val pageSize = condition.pageSize
        // Each paging value is applied only when it is set. A null leaves that part of paging off.
        if (pageSize != null) {
            qb.offset(pageSize)
        }
        val pageNo = condition.pageNo
        if (pageNo != null) {
            qb.limit(pageNo)
        }
        qb.orderDesc(CombineNoticeDao.Properties.Report_at)
        return qb.list()
    }

    /**
     * 获取通知所属模块信息
     */
    override fun getNoticeModule(notice: CombineNotice): NoticeModuleVO {
        // Uses the module's name and logo when one exists for the app id. Otherwise it falls back
        // to a local system-notify name and drawable, with no icon URL.
        val vo = NoticeModuleVO(notice.app_id)
        val module = moduleService.getModuleByAppId(notice.app_id)
        if (module != null) {
            vo.name = module.name
            vo.iconUrl = module.logo
        } else {
            vo.name = context.getString(R.string.combine_sys_notify)
            vo.iconResId = R.drawable.combine_local_system_module
        }
        return vo
    }

    /**
     * 将选中的相应通知数据批量置为已读
     */
    override fun markNoticesRead(noticeList: List<CombineNotice>) {
        // Changes the passed objects in place before writing them back with insert-or-replace. An
        // empty list changes nothing.
        for (notice in noticeList) {
            // 2 已读
            notice.read_status = 2
        }
        saveNotices(noticeList)
    }

    /**
     * 获取通知分类列表
     */
    override fun getNoticeClassifies(): List<NoticeClassify> {
        val dao = noticeDao
        val qb = dao.queryBuilder()
        // Appends a raw GROUP BY on app_id after a true "1" condition, so the query returns one
        // row per app. SQLite does not define which row of a group is returned, which is why
        // findLatestNotice queries again.
        qb.where(WhereCondition.StringCondition(" 1 GROUP BY ${CombineNoticeDao.Properties.App_id.columnName}"))
        val noticesByClassify = qb.list()
        val classifyList = ArrayList<NoticeClassify>()
        // 封装每个app的所有通知列表信息，每个分类只拿最新的一条通知和模块信息
        for (noticeAll in noticesByClassify) {
            // Example: app 5 has notices reported at 10 and 20, and app 7 has one at 15. The
            // result is two classifies, and app 5's carries the notice reported at 20. Each group
            // costs a latest-notice query, a module lookup and an unread count.
            val notice = findLatestNotice(noticeAll)
            val classify = NoticeClassify(notice.app_id, notice, getNoticeModule(notice))
            classify.noticeCount = countUnread(notice.app_id)
            classifyList.add(classify)
        }
        return classifyList.toList()
    }

    /**
     * Returns the newest notice for the same app_id. It falls back to the given notice if the
     * query returns nothing.
     */
    private fun findLatestNotice(notice: CombineNotice): CombineNotice {
        val dao = noticeDao
        val qb = dao.queryBuilder()
        qb.where(CombineNoticeDao.Properties.App_id.eq(notice.app_id))
        qb.orderDesc(CombineNoticeDao.Properties.Report_at)
        qb.limit(1)
        val latestNotice = qb.list()
        return if (!latestNotice.isEmpty()) {
            latestNotice[0]
        } else {
            notice
        }
    }

    /**
     * 查询传递进来的通知内容是否已经存在
     */
    override fun hasNotice(id: Long): Boolean {
        val notice = getNoticeById(id)
        return notice != null
    }

    /**
     * 将相应的通知数据置为已读
     */
    override fun markNoticeRead(notice: CombineNotice) {
        // Wraps the notice in a one-element list, so marking one notice follows the same path as
        // marking many.
        markNoticesRead(listOf(notice))
    }
}
