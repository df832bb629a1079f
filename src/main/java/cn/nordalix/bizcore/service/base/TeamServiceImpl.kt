/*
 * Reads and writes team rows through a DAO taken from the DbManager session on every call. The
 * current team is the row whose parent team id is 0, and its id falls back to
 * BizConstant.LONG_INVALID_NUMBER when no such row exists. Other lookups filter by parent id, by
 * permission value, or not at all. saveTeams replaces the whole table, so callers must pass the
 * complete set each time. Several queries call detachAll first, so their results are built fresh
 * from the database rather than reusing entities the DAO already holds.
 */
package cn.nordalix.bizcore.service.base

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.TeamDao
import cn.nordalix.bizcore.db.dataobject.common.Team

import common.base.constant.BizConstant
import common.base.constant.ParcelValues

class TeamServiceImpl : TeamService {

    /**
     * The DAO is fetched from the DbManager singleton on every call, so no DAO reference is
     * kept between calls.
     */
    private fun getTeamDao(): TeamDao {
        return DbManager.getInstance().daoSession.teamDao
    }

    /**
     * If several rows have parent id 0, the first row the query returns is used, and no ordering
     * is applied.
     */
    override val currentTeam: Team?
        get() {
            val queryBuilder = getTeamDao().queryBuilder()
            queryBuilder.where(TeamDao.Properties.Parent_team_id.eq(0))
            val teamList = queryBuilder.list()
            return if (teamList.isEmpty()) {
                null
            } else teamList[0]
        }

    /**
     * Returns only direct children, not the whole subtree, and an empty list when none match.
     */
    override fun getSubTeams(parentTeamId: Long): List<Team> {
        val queryBuilder = getTeamDao().queryBuilder()
        queryBuilder.where(TeamDao.Properties.Parent_team_id.eq(parentTeamId))
        return queryBuilder.list()
    }

    override fun getTeamById(teamId: Long): Team? {
        // Loads by primary key, so it returns null when no row has this id.
        return getTeamDao().load(teamId)
    }

    override fun saveTeams(inputList: List<Team>) {
        // The delete runs before the empty check, so an empty list still clears every team; the
        // delete and the insert are separate steps, not one transaction.
        getTeamDao().deleteAll()
        if (inputList.isEmpty()) {
            return
        }
        getTeamDao().insertOrReplaceInTx(inputList)
    }

    override fun getTeams(): List<Team> {
        getTeamDao().detachAll()
        val queryBuilder = getTeamDao().queryBuilder()
        // Keeps non-root teams with ParcelValues.Permission.first, while getAllTeams uses
        // Permission.second with the same parent filter.
        queryBuilder.where(TeamDao.Properties.Permission.eq(ParcelValues.Permission.first))
        queryBuilder.where(TeamDao.Properties.Parent_team_id.notEq(0))
        return queryBuilder.list()
    }

    override fun getAllTeams(): MutableList<Team> {
        getTeamDao().detachAll()
        val queryBuilder = getTeamDao().queryBuilder()
        queryBuilder.where(TeamDao.Properties.Permission.eq(ParcelValues.Permission.second))
        queryBuilder.where(TeamDao.Properties.Parent_team_id.notEq(0))
        return queryBuilder.list()
    }

    override fun getActiveTeams(): MutableList<Team> {
        // No filter is applied, so the root team is included along with every other row.
        return getTeamDao().loadAll()
    }

    override fun getOwnedTeams(): MutableList<Team> {
        getTeamDao().detachAll()
        val queryBuilder = getTeamDao().queryBuilder()
        // Either permission value matches, and there is no parent filter here, so the root team is
        // returned if its permission matches.
        queryBuilder.whereOr(TeamDao.Properties.Permission.eq(ParcelValues.Permission.first),
                TeamDao.Properties .Permission.eq(ParcelValues.Permission.second)
        )
        return queryBuilder.list()
    }

    override fun getCurrentTeamId(): Long {
        val team = currentTeam
        return if (team != null) team.id else BizConstant.LONG_INVALID_NUMBER
    }

    /**
     * Nothing is set up here because each call fetches its DAO when it runs.
     */
    override fun init(context: Context) {

    }

}
