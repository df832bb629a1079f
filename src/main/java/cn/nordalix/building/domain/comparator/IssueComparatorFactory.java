/*
 * Picks a BuildingIssue comparator from a greenDAO Property by matching its ordinal:
 * Client_create_at sorts newest creation first, Plan_end_on sorts earliest first, and a null or
 * any other property falls back to newest update_at first.
 */
package cn.nordalix.building.domain.comparator;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;

import java.util.Comparator;

import org.greenrobot.greendao.Property;

public class IssueComparatorFactory {

    public static Comparator<BuildingIssue> createIssueComparator(Property property) {
        if (property == null) {
            return new ComparatorByUpdateAt();
        }

        // Only the ordinal is compared, not the Property object, so any Property whose ordinal
        // equals one of these two selects that comparator.
        int propertyIndex = property.ordinal;
        if (propertyIndex == BuildingIssueDao.Properties.Client_create_at.ordinal) {
            return new ComparatorByClientCreateAt();
        } else if (propertyIndex == BuildingIssueDao.Properties.Plan_end_on.ordinal) {
            return new ComparatorByPlanEndOn();
        } else {
            return new ComparatorByUpdateAt();
        }
    }

    private static class ComparatorByUpdateAt implements Comparator<BuildingIssue> {
        @Override
        public int compare(BuildingIssue o1, BuildingIssue o2) {
            // The sign of the difference is inverted on return, giving descending order: update_at
            // 100 against 200 gives -100, returns 1, and the 200 issue sorts first.
            long result = o1.getUpdate_at() - o2.getUpdate_at();
            if (result < 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private static class ComparatorByClientCreateAt implements Comparator<BuildingIssue> {
        @Override
        public int compare(BuildingIssue o1, BuildingIssue o2) {
            long result = o1.getClient_create_at() - o2.getClient_create_at();
            if (result < 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private static class ComparatorByPlanEndOn implements Comparator<BuildingIssue> {
        @Override
        public int compare(BuildingIssue o1, BuildingIssue o2) {
            // Unlike the other two, the sign is kept, so plan_end_on sorts ascending and the
            // earliest date comes first.
            long result = o1.getPlan_end_on() - o2.getPlan_end_on();
            if (result > 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
