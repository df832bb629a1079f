package cn.nordalix.bizcore.sort;

import cn.nordalix.bizcore.db.dataobject.common.User;

import java.util.Comparator;

/**
 * Orders users by id, so a joined id list does not depend on the order users were picked in.
 */
public class UserComparator implements Comparator<User> {

    @Override
    public int compare(User u1, User u2) {
        return u1.getId().compareTo(u2.getId());
    }
}
